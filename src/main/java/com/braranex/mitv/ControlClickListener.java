package com.braranex.mitv;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
	final MainActivity activity;

	ControlClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.hideEpgView();
		activity.showSettings();
	}
}
