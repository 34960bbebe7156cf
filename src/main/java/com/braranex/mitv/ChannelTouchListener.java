/*
 * Any touch on the channel list restarts the ten-second wait for message 20; returning false
 * leaves the event to the list, so scrolling and clicks still work.
 */
package com.braranex.mitv;

import android.view.MotionEvent;
import android.view.View;

class ChannelTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	ChannelTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.sendNotifyDelay(10000);
		return false;
	}
}
