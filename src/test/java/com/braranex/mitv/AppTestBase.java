/*
 * Base for the app tests. Before each test it makes sure the provider and licence servers are
 * running, then points the licence base URL and MainActivity.configUrl at them. until and login
 * let tests wait on work that finishes by posting to the main looper.
 */
package com.braranex.mitv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.braranex.tool.seHttpUtils;
import com.fengbaomiv.mtw.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.LicenceServer;
import stubs.ProviderServer;

/** Starts the stand-in servers once and points the app's settings at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static ProviderServer provider;
	static String licenceUrl;

	@Before
	public void pointAtStandIns() throws Exception {
		// The servers are static and start only while provider is null, so later tests in the same
		// JVM reuse them.
		if (provider == null) {
			provider = new ProviderServer(new File("stubs/data"));
			licenceUrl = LicenceServer.start();
		}
		// Reassigned before every test, so a value changed in one test does not carry over to the
		// next.
		seHttpUtils.baseurl = licenceUrl;
		MainActivity.configUrl = provider.base + "/config.php";
	}

	/** Runs the main looper until done holds (background requests post into it), 10 s at most. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// 1000 rounds of 10 ms give the 10 s limit; on timeout it returns without failing and
		// leaves the caller's assertions to fail.
		for (int ii = 0; (ii < 1000) && !done.getAsBoolean(); ii++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs messages posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MainActivity with the key typed and login pressed, once the start-up has ended. */
	static MainActivity login(String key) throws InterruptedException {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) act.findViewById(R.id.key)).setText(key);
		act.findViewById(R.id.login).performClick();
		// Waits for either outcome: the EPG view for an accepted key, or the login panel again
		// when no config comes back.
		until(() -> act.epgView.isShown() || act.findViewById(R.id.login_panel).isShown());
		return act;
	}
}
