/*
 * Receives the reply to the request sent by EpgCheckTask and decides whether the channel goes on.
 * When it does, it posts message 11 to the activity's handler, carrying the task's setup and play
 * URLs in a Bundle. Progress reports are ignored; only the final response matters.
 */
package com.braranex.mitv;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

class EpgCheckCallback implements HttpCallback
{

private static final String TAG = "MiTV/MainActivity";
private static final int EVENT_EPG_CHECKED = 11;

EpgCheckTask task;

EpgCheckCallback(EpgCheckTask task0)
{
	task = task0;
}

@Override
public void onProgress(int totalSize, int currentSize)
{
	/* nothing */
}

@Override
public void onResponse(int responseStatus, String setCookie, byte[] data)
{
	// A null body is logged without a length; for example, status 200 with 5 bytes logs "end of
	// request: 200, 5bytes".
	String populated = ((data == null) ? "" : ", " +data.length+ "bytes");
	Log.d(TAG, "end of request: " + responseStatus + populated);
	// The engine is started only when the reply is empty or contains '|'. Otherwise nothing is
	// posted.
	Boolean err1 = true;

	if ((data != null) && (data.length > 0)) {
		String output1 = new String(data);
		int ndx1 = output1.indexOf("|");
		if (ndx1 == -1) {
			err1 = false;
		}
	}

	if (err1) {
		// The handler gets both URLs in the bundle so it can start the next step.
		Bundle bundle = new Bundle();
		bundle.putString("setupUrl", task.setupUrl);
		bundle.putString("playUrl", task.playUrl);
		// obtainMessage ties the message to the activity's handler, which was built on the main
		// looper, so sendToTarget delivers it on the UI thread.
		Message message1 = task.act1.handler.obtainMessage(EVENT_EPG_CHECKED);
		message1.setData(bundle);
		message1.sendToTarget();
	}
}

} // class EpgCheckCallback
