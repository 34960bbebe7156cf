/*
 * Plays the channel at the tapped list position after hiding the EPG view.
 */
package com.braranex.mitv;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	ItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.hideEpgView();
		// Cancels a pending message 17, whose handler would run findChannelById on the typed
		// channelInput after this tap.
		activity.handler.removeMessages(17);
		activity.channelInput = "";
		activity.playChannel(position);
	}
}
