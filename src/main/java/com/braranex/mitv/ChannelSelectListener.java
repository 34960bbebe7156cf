/*
 * Each change of selection in the channel list restarts the ten-second wait for message 20 through
 * sendNotifyDelay; clearing the selection does nothing.
 */
package com.braranex.mitv;

import android.view.View;
import android.widget.AdapterView;

class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	ChannelSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		activity.sendNotifyDelay(10000);
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
