/*
 * Touch listener that hands every view touch to the activity's onTouchEvent and returns its result
 * as whether the touch was consumed.
 */
package com.braranex.mitv;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
	final MainActivity activity;

	TouchForwarder(MainActivity _activity) {
		activity = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.onTouchEvent(event);
	}
	
}
