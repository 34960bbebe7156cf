/*
 * Checks MainActivity's start-up after a login against the provider server. It covers the channel
 * list and its cached logos, the EPG address from the config, and the channel panel that hides
 * itself. The branches cover an unknown key, a config without EPG, and a second start that logs in
 * by itself with a remembered key. logoRequests counts logo downloads so the test can show that
 * the second start downloaded none.
 */
package com.braranex.mitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fengbaomiv.mtw.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's start-up against the provider stand-in: login, config, EPG config, logos. */
public class StartUpTest extends AppTestBase {

	static long logoRequests() {
		return provider.requests.stream().filter(path -> path.startsWith("/logo")).count();
	}

	@Test
	public void loginFillsTheChannelListWithLogos() throws Exception {
		MainActivity act = login("sample");
		assertEquals(3, act.channels.size());
		assertEquals("Sports", act.channels.get(1).get("name"));
		assertEquals(provider.base + "/epg.txt?id=", act.prefs.getString("epg_url", null));
		for (int ii = 0; ii < 2; ii++) {
			String logo = act.channels.get(ii).get("logo");
			// Each logo is saved in the cache folder under the lowercase hex MD5 of its address,
			// so channels 0 and 1 map to logo1.png and logo2.png.
			assertEquals(new File(act.getCacheDir(), HttpHelper.toHex(HttpHelper.md5(provider.base + "/logo" + (ii + 1) + ".png"), true)).getPath(), logo);
			assertTrue(new File(logo).isFile());
		}
		// The third channel has no logo entry at all.
		assertNull(act.channels.get(2).get("logo"));

		// The panel opens on the current channel and hides after 10 s without use.
		ListView list = (ListView) act.findViewById(R.id.channel_list);
		assertEquals(0, list.getCheckedItemPosition());
		// Worked timing: the touch at 8 s restarts the 10 s count. At 16 s the panel is still
		// shown, only 8 s after the touch. At 19 s, 11 s after the touch, it is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertTrue(act.epgView.isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(act.epgView.isShown());
	}

	@Test
	public void startUpBranches() throws Exception {
		// A key the provider does not know brings the login panel back.
		MainActivity unknown = login("nobody");
		assertTrue(unknown.findViewById(R.id.login_panel).isShown());
		// A refused key fills no channels.
		assertEquals(0, unknown.channels.size());

		// No EPG config: the list fills without logos.
		MainActivity basic = login("basic");
		assertEquals("Music", basic.channels.get(0).get("name"));
		assertNull(basic.channels.get(0).get("logo"));
		assertEquals("", basic.prefs.getString("epg_url", ""));

		// A remembered key logs in by itself at the next start, with the logos from the cache.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		((CheckBox) first.get().findViewById(R.id.remember_me)).setChecked(true);
		((EditText) first.get().findViewById(R.id.key)).setText("sample");
		first.get().findViewById(R.id.login).performClick();
		until(() -> first.get().channels.size() == 3 && first.get().epgView.isShown());
		// Destroying the first activity before building the second means the auto-login can only
		// come from what the first one stored.
		first.pause().stop().destroy();
		long requests = logoRequests();

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(second.findViewById(R.id.login_panel).isShown());
		until(() -> second.epgView.isShown());
		assertEquals(3, second.channels.size());
		assertTrue(new File(second.channels.get(1).get("logo")).isFile());
		// An unchanged count shows the second start downloaded no logo and used the cached files.
		assertEquals(requests, logoRequests());
	}
}
