/*
 * Drives MainActivity's settings panel and upgrade prompt through its views after a login with the
 * "sample" key. A save is checked in the prefs and in the option list of the player. A download is
 * checked in the installer intent it starts, in the file it saves and in the progress text. The
 * branches cover an empty or too large caching value, dismissing the prompt, a download that
 * fails, and a config that brings no prompt.
 */
package com.braranex.mitv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.fengbaomiv.mtw.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;

/** The settings panel, saved and applied on the next play, and the upgrade download. */
public class SettingsUpgradeTest extends AppTestBase {

	static EditText caching(MainActivity act) {
		return (EditText) act.findViewById(R.id.network_caching);
	}

	@Test
	public void settingsAreSavedAndAppliedOnTheNextPlay() throws Exception {
		MainActivity act = login("sample");
		PlayingTest.click(act, 0);
		act.findViewById(R.id.control).performClick();
		assertTrue(act.findViewById(R.id.settings_panel).isShown());
		assertFalse(act.epgView.isShown());
		// The EPG field shows the address stored from the login config.
		assertEquals(provider.base + "/epg.txt?id=", ((EditText) act.findViewById(R.id.epg_url)).getText().toString());

		caching(act).setText("500");
		((Spinner) act.findViewById(R.id.aout)).setSelection(1);
		((CheckBox) act.findViewById(R.id.enable_frame_skip)).setChecked(true);
		act.findViewById(R.id.save).performClick();
		assertFalse(act.findViewById(R.id.settings_panel).isShown());
		// The spinner's position is stored as is, and position 1 becomes the option
		// --aout=audiotrack.
		assertEquals(1, act.prefs.getInt("aout", 0));
		// Right after the save, the player's options already hold the three new values.
		assertTrue(act.player.options.contains("--network-caching=500"));
		assertTrue(act.player.options.contains("--aout=audiotrack"));
		assertTrue(act.player.options.contains("--enable_frame_skip=true"));

		act.findViewById(R.id.control).performClick();
		// Opening the panel again fills it from the saved values, not from the defaults.
		assertEquals("500", caching(act).getText().toString());
		assertEquals(1, ((Spinner) act.findViewById(R.id.aout)).getSelectedItemPosition());
	}

	@Test
	public void upgradeDownloadsAndOpensTheInstaller() throws Exception {
		MainActivity act = login("sample");
		assertTrue(act.upgradeView.isShown());
		act.findViewById(R.id.download).performClick();
		// The download runs off the main thread, and the wait ends when the installer intent is
		// started.
		until(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertFalse(act.upgradeView.isShown());

		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		byte[] expected = Files.readAllBytes(new File("stubs/data/upgrade.apk").toPath());
		// The file the intent points at must match the served APK byte for byte.
		assertArrayEquals(expected, Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
		// When the download ends, the progress text shows the full size as both the current and
		// the total size.
		assertEquals(act.getString(R.string.downloading, expected.length, expected.length), act.downloadView.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Within 3 seconds of the end, the progress view is hidden.
		assertFalse(act.downloadView.isShown());
	}

	@Test
	public void settingsAndUpgradeBranches() throws Exception {
		// An empty or too large network caching is stored as -1 and gives the player no caching option.
		MainActivity act = login("sample");
		act.findViewById(R.id.control).performClick();
		caching(act).setText("");
		act.findViewById(R.id.save).performClick();
		assertEquals(-1, act.prefs.getInt("network_caching", 0));
		act.findViewById(R.id.control).performClick();
		// 99999999999 is larger than 2147483647, the largest int, so it counts as too large and is
		// stored as -1.
		caching(act).setText("99999999999");
		act.findViewById(R.id.save).performClick();
		assertEquals(-1, act.prefs.getInt("network_caching", 0));
		PlayingTest.click(act, 0);
		// With -1 stored, no option starting with --network-caching is passed at all.
		assertFalse(act.player.options.stream().anyMatch(option -> option.startsWith("--network-caching")));

		// A click on the prompt dismisses it; a failed download saves nothing.
		act.upgradeView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(act.upgradeView.isShown());
		act.upgradeUrl = provider.base + "/missing.apk";
		act.startDownload();
		until(() -> act.getString(R.string.download_failed).equals(act.downloadView.getText().toString()));
		assertEquals(act.getString(R.string.download_failed), act.downloadView.getText().toString());
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(new File(act.getExternalCacheDir(), "upgrade.apk").exists());

		// A config that is not newer shows no prompt.
		assertFalse(login("basic").upgradeView.isShown());
	}
}
