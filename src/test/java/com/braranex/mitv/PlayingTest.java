/*
 * Checks each path from a channel click to the URL the player got, using the sample and basic
 * accounts the provider serves. The paths are plain URLs, force channels through the playkey check
 * and ForceTV, forceuf channels through the video-list check and ForceUF, the EPG check when there
 * is no playkey URL, and keypad selection. playerEvents drives the player event listener to check
 * the wake lock, the buffering text and teardown.
 */
package com.braranex.mitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.fengbaomiv.mtw.R;

import java.time.Duration;

import org.junit.Test;
import org.videolan.libvlc.MediaPlayer;

/** Playing a channel of each kind, from the click to the URL the player got, and its events. */
public class PlayingTest extends AppTestBase {

	static void click(MainActivity act, int position) throws InterruptedException {
		ListView list = (ListView) act.findViewById(R.id.channel_list);
		// performItemClick goes through the list's item click listener, the same path as a tap;
		// click then waits until a player exists.
		list.performItemClick(null, position, position);
		until(() -> act.player != null);
	}

	static void press(MainActivity act, int keyCode) {
		// Calls onKeyDown directly with no key-up, since only key-down is handled.
		act.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void plainUrlPlaysAsItIs() throws Exception {
		MainActivity act = login("sample");
		click(act, 0);
		// Channel 0's url is plain, so the player gets it unchanged.
		assertEquals(provider.base + "/live/news.ts", act.player.url);
		assertEquals(0, act.prefs.getInt("last_channel", -1));
		assertFalse(act.epgView.isShown());
	}

	@Test
	public void forceChannelPlaysThroughThePlaykeyCheckAndForceTv() throws Exception {
		MainActivity act = login("sample");
		click(act, 1);
		// The play URL is the local engine port followed by the channel id and .ts.
		assertEquals("http://127.0.0.1:9002/2.ts", act.player.url);
		assertNotNull(act.forceTv);
		assertEquals("Sports", ((TextView) act.findViewById(R.id.epg_title)).getText().toString());
		assertEquals(1, act.prefs.getInt("last_channel", -1));
	}

	@Test
	public void forceUfChannelPlaysThroughTheVideoListCheckAndForceUf() throws Exception {
		MainActivity act = login("sample");
		click(act, 2);
		assertEquals("http://127.0.0.1:9003/3.ts", act.player.url);
		assertNotNull(act.forceUf);
	}

	@Test
	public void playingBranches() throws Exception {
		// Without a play-key URL the EPG check decides; a reply without '|' plays nothing.
		MainActivity act = login("basic");
		// buildEpgUrl appends the channel id to this prefix, so the request path is /denied.txt.
		act.prefs.edit().putString("epg_url", provider.base + "/denied.txt?id=").commit();
		// Counting requests first lets the wait look only at requests made after this click.
		int requests = provider.requests.size();
		((ListView) act.findViewById(R.id.channel_list)).performItemClick(null, 0, 0);
		until(() -> provider.requests.subList(requests, provider.requests.size()).contains("/denied.txt"));
		// Once the request is seen, a short sleep and an idle give the callback time to post, so a
		// null player shows that no message 11 was sent.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(act.player);

		act.prefs.edit().putString("epg_url", provider.base + "/epg.txt?id=").commit();
		click(act, 0);
		// With a reply the check accepts, channel 0 of this account plays as id 7 on the ForceTV
		// port.
		assertEquals("http://127.0.0.1:9002/7.ts", act.player.url);

		// Keypad digits pick a channel by its id after a pause; an unknown id plays nothing.
		MainActivity sample = login("sample");
		press(sample, KeyEvent.KEYCODE_9);
		// Two seconds of looper time fire message 17 for the typed 9, which matches no id and
		// leaves channelInput empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(sample.player);
		assertEquals("", sample.channelInput);
		press(sample, KeyEvent.KEYCODE_1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The typed 1 matches the first channel's id, so its plain URL plays.
		until(() -> sample.player != null);
		assertEquals(provider.base + "/live/news.ts", sample.player.url);
	}

	@Test
	public void playerEvents() throws Exception {
		MainActivity act = login("sample");
		click(act, 1);
		// Playing holds the wake lock and shows the buffering text at 100.
		assertTrue(act.wakeLock.isHeld());
		assertEquals(act.getString(R.string.buffering, 100), act.infoText.getText().toString());
		// Half a second later the overlay is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(act.infoText.isShown());

		// A replaced player's stop does not stop the new one.
		MediaPlayer first = act.player;
		// startPlayback replaces the player; releasePlayer detaches the old listener first, so the
		// old player's stop tears down neither the new player nor the engine.
		act.startPlayback();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, act.player);
		assertNotNull(act.player);
		assertNotNull(act.forceTv);

		// The stream stops: the engines stop and the player goes.
		act.player.stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(act.player);
		assertNull(act.forceTv);
		assertFalse(act.wakeLock.isHeld());

		click(act, 0);
		// A fresh listener on the same activity acts on it just as the player's own listener
		// would.
		PlayerEventListener listener = new PlayerEventListener(act);
		// Paused releases the wake lock; EncounteredError ends the player with the
		// invalid_location message.
		listener.onEvent(new MediaPlayer.Event(MediaPlayer.Event.Paused, 0));
		assertFalse(act.wakeLock.isHeld());
		listener.onEvent(new MediaPlayer.Event(MediaPlayer.Event.Playing, 0));
		listener.onEvent(new MediaPlayer.Event(MediaPlayer.Event.EncounteredError, 0));
		assertNull(act.player);
		assertFalse(act.wakeLock.isHeld());
		assertEquals(act.getString(R.string.invalid_location), act.titleText.getText().toString());

		click(act, 0);
		// EndReached also ends the player.
		listener.onEvent(new MediaPlayer.Event(MediaPlayer.Event.EndReached, 0));
		assertNull(act.player);
	}
}
