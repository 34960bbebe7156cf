/*
 * The control button closes the EPG view, cancelling its timer, then opens the settings panel
 * filled from the stored preferences.
 */
package com.braranex.mitv;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final MainActivity activity;

	SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.hideEpgView();
		activity.showSettings();
	}
}
