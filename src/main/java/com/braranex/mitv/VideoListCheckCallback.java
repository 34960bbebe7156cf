/*
 * Handles the reply to VideoListCheckTask's request. It posts message 15 with the task's setup and
 * play URLs only when the reply is missing, empty or contains the text videolist. Any other reply
 * posts nothing.
 */
package com.braranex.mitv;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

class VideoListCheckCallback implements HttpCallback{
	final VideoListCheckTask request;
	VideoListCheckCallback(VideoListCheckTask _request){
		request = _request;
	}

	@Override
	public void onResponse(int status, String setCookie, byte[] data) {
		Log.d("MiTV/MainActivity", "end of request: " + status + (data==null?"":(", " + data.length + "bytes")));
		if(data==null || data.length<=0 || (new String(data)).indexOf("videolist")!=-1){
			Bundle bundle = new Bundle();
			bundle.putString("setupUrl", request.setupUrl);
			bundle.putString("playUrl", request.playUrl);
			// The message is bound to the activity's main-looper handler, so it is handled on the
			// UI thread.
			Message msg = request.act1.handler.obtainMessage(15);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

	@Override
	public void onProgress(int totalSize, int currentSize) {
	}

}
