/*
 * Walks through the app as a user first meets it, under Robolectric. It starts WelcomeActivity,
 * waits for its alert and prints it. It then starts MainActivity, enters the key sample, presses
 * login and waits for the EPG view. print walks the visible view tree and writes each text, hint
 * and list row to standard output, so a run shows every screen as text.
 */
package com.braranex.mitv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fengbaomiv.mtw.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start (README): the launcher, then the player logged in with the sample account,
 * printing what each screen shows. It asserts nothing; the tests do.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// until pumps the main looper for up to ten seconds until the dialog exists.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		print("WelcomeActivity", welcome);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("  alert: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());

		// The licence check refuses every account, so the player is opened directly.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		print("MainActivity", main);
		((EditText) main.findViewById(R.id.key)).setText("sample");
		main.findViewById(R.id.login).performClick();
		// Login has finished once the EPG view is shown.
		until(() -> main.epgView.isShown());
		print("MainActivity, logged in", main);
	}

	static void print(String title, Activity act) {
		System.out.println("== " + title);
		print(act.getWindow().getDecorView());
	}

	static void print(View view) {
		// A hidden view is skipped with all its children, since isShown is false for anything
		// under a hidden parent.
		if (!view.isShown()) {
			return;
		}
		// ListView is checked before ViewGroup, so list rows are printed from the adapter rather
		// than by walking the child views.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int ii = 0; ii < list.getCount(); ii++) {
				// Each adapter item is a channel row map, so name and logo are read straight from
				// it; a row with a logo path is marked.
				Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(ii);
				System.out.println("  row " + ii + ": " + row.get("name") + (row.get("logo") != null ? " [logo]" : "") + (list.getCheckedItemPosition() == ii ? " (current)" : ""));
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets; an empty field with no hint prints
			// nothing.
			CharSequence shown = (text.length() > 0) ? text.getText() : (text.getHint() != null) ? "(" + text.getHint() + ")" : null;
			if (shown != null) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
			}
		} else if (view instanceof ViewGroup) {
			for (int ii = 0; ii < ((ViewGroup) view).getChildCount(); ii++) {
				print(((ViewGroup) view).getChildAt(ii));
			}
		}
	}
}
