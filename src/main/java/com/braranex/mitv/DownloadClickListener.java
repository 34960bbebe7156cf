/*
 * A click on the download button hands over to MainActivity.startDownload, which dismisses the
 * upgrade prompt and starts the download.
 */
package com.braranex.mitv;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final MainActivity activity;

	DownloadClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startDownload();
	}
}
