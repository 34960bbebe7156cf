/*
 * Decides whether the EPG endpoint poll must be retried. A reply is accepted only when it is
 * non-empty and contains no "|" character. A null, empty or failed response, or one containing
 * "|", makes the activity's handler receive another poll message five minutes later.
 */
package com.braranex.mitv;

import android.util.Log;

class EndpointPollCallback implements HttpCallback
{

private static final String TAG = "MiTV/MainActivity";
private static final int EVENT_ENDPOINT_POLL = 12;

EndpointPollTask task;

EndpointPollCallback(EndpointPollTask task0)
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
	Log.d(TAG, "end of request: " + responseStatus);
	Boolean err1 = true;

	if ((data != null) && (data.length > 0)) {
		String output1 = new String(data);
		Log.d(TAG, "return: " + output1);
		int ndx1 = output1.indexOf("|");
		if (ndx1 == -1) {
			err1 = false;
		}
	}

	if (err1) {
		/* wait 5 minutes then poll again. */
		task.act1.handler.sendEmptyMessageDelayed(EVENT_ENDPOINT_POLL, 300000);
	}
}

} // class EndpointPollCallback
