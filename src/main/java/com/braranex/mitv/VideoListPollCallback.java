/*
 * Decides whether the video-list poll must repeat. A reply is accepted only when it is non-empty
 * and lacks the word "videolist". A null, empty or failed response, or one containing that word,
 * schedules another poll message on the activity's handler five minutes later.
 */
package com.braranex.mitv;

import android.util.Log;

class VideoListPollCallback implements HttpCallback
{

private static final String TAG = "MiTV/MainActivity";
private static final int EVENT_VIDEOLIST_POLL = 16;

VideoListPollTask task;

VideoListPollCallback(VideoListPollTask task0)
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
		int ndx1 = output1.indexOf("videolist");
		if (ndx1 == -1) {
			err1 = false;
		}
	}

	if (err1) {
		/* wait 5 minutes then poll again. */
		task.act1.handler.sendEmptyMessageDelayed(EVENT_VIDEOLIST_POLL, 300000);
	}
}

} // class VideoListPollCallback
