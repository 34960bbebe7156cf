/*
 * Copies the settings panel's fields into the activity's preferences when clicked, then restarts
 * playback if a stream URL is set. Spinners are saved by selected position, not by label, so
 * reordering a spinner's entries changes what the saved values mean.
 */
package com.braranex.mitv;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.fengbaomiv.mtw.R;

class SettingsSaveListener implements View.OnClickListener {
	final MainActivity activity;

	SettingsSaveListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.hideSettings();

		String url;
		boolean check;
		Spinner spinner;

		SharedPreferences.Editor editor = activity.prefs.edit();

		url = ((EditText)activity.findViewById(R.id.epg_url)).getText().toString();
		editor.putString("epg_url", url);

		url = ((EditText)activity.findViewById(R.id.network_caching)).getText().toString();
		// Text that does not parse as an int, such as an empty field or "abc", is stored as -1.
		int caching = -1;
		try {
			caching = Integer.parseInt(url);
		} catch (NumberFormatException e) {
		}
		editor.putInt("network_caching", caching);

		spinner = (Spinner)activity.findViewById(R.id.hardware_acceleration);
		editor.putInt("hardware_acceleration", spinner.getSelectedItemPosition());

		spinner = (Spinner)activity.findViewById(R.id.dev_hardware_decoder);
		editor.putInt("dev_hardware_decoder", spinner.getSelectedItemPosition());

		spinner = (Spinner)activity.findViewById(R.id.deblocking);
		editor.putInt("deblocking", spinner.getSelectedItemPosition());

		spinner = (Spinner)activity.findViewById(R.id.aout);
		editor.putInt("aout", spinner.getSelectedItemPosition());

		spinner = (Spinner)activity.findViewById(R.id.chroma_format);
		editor.putInt("chroma_format", spinner.getSelectedItemPosition());

		spinner = (Spinner)activity.findViewById(R.id.subtitle_text_encoding);
		editor.putInt("subtitle_text_encoding", spinner.getSelectedItemPosition());

		check = ((CheckBox)activity.findViewById(R.id.enable_frame_skip)).isChecked();
		editor.putBoolean("enable_frame_skip", check);

		check = ((CheckBox)activity.findViewById(R.id.enable_time_stretching_audio)).isChecked();
		editor.putBoolean("enable_time_stretching_audio", check);

		// commit writes synchronously, so the new values are stored before startPlayback is called
		// below.
		editor.commit();

		// With currentUrl null, the values are only stored and playback is not started.
		if (activity.currentUrl != null) {
			activity.startPlayback();
		}
	}
}
