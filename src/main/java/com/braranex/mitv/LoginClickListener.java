/*
 * Handles the login button. It reads the key field, substituting "mitv" when it is empty, and
 * saves the key, the remember-me flag and, only while the MAC field is editable, the MAC text. The
 * synchronous commit completes before hideLogin, the logging-in message and loadInitialConfig run.
 */
package com.braranex.mitv;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fengbaomiv.mtw.R;

class LoginClickListener implements View.OnClickListener
{

MainActivity act1;

LoginClickListener(MainActivity act0) {
	super();
	act1 = act0;
}

@Override
public void onClick(View v) {
	EditText text1 = (EditText) act1.findViewById(R.id.key);
	String inKey = text1.getText().toString();
	if ((inKey == null) || inKey.isEmpty()) {
		inKey = "mitv";
	}

	CheckBox cb1 = (CheckBox) act1.findViewById(R.id.remember_me);
	Boolean remember_me = cb1.isChecked();

	SharedPreferences.Editor editr1 = act1.prefs.edit();
	text1 = (EditText) act1.findViewById(R.id.mac);
	if (text1.isEnabled()) {
		editr1.putString("mac", text1.getText().toString());
	}
	editr1.putString("key", inKey);
	editr1.putBoolean("remember_me", remember_me);
	editr1.commit();

	act1.hideLogin();
	act1.showMessage(R.string.logging_in);
	act1.loadInitialConfig();
}

} // class LoginClickListener
