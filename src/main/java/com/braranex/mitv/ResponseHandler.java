/*
 * Callback for a RequestTask that posts message 18 with the task's label to the activity's handler
 * for any status; the body and progress are ignored.
 */
package com.braranex.mitv;

import android.util.Log;

class ResponseHandler implements HttpCallback{
	final RequestTask task;
	
	ResponseHandler(RequestTask _task){
		task = _task;
	}

	@Override
	public void onResponse(int status, String setCookie, byte[] data) {
		Log.d("MiTV/MainActivity", "end of request: " + status);
		task.activity.handler.obtainMessage(18, task.label).sendToTarget();
	}

	@Override
	public void onProgress(int totalSize, int currentSize) {
	}

}
