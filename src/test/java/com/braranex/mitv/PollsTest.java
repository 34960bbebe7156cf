/*
 * Checks that the polls a login queues on MainActivity's handler, messages 12, 14 and 16, queue
 * themselves again each time they run against the provider server, and that 12 and 16 stop doing
 * so once their addresses answer from denied.txt; reschedules runs a single poll on its own and
 * reports the result.
 */
package com.braranex.mitv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

/** The background polls reschedule themselves every 5 minutes while their answer says so. */
public class PollsTest extends AppTestBase {

	/** Runs the poll and tells whether it rescheduled itself. */
	static boolean reschedules(MainActivity act, int what, String path) throws InterruptedException {
		act.handler.removeMessages(what);
		int requests = provider.requests.size();
		act.handler.sendEmptyMessage(what);
		// The wait ends on either a requeued message or the poll's path among the requests made
		// since the count taken above, so a poll that does not queue itself again still ends the
		// wait.
		until(() -> act.handler.hasMessages(what) || provider.requests.subList(requests, provider.requests.size()).contains(path));
		// The pause and the idle give the poll's answer time to be handled on the main looper
		// before hasMessages is read for the result.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		return act.handler.hasMessages(what);
	}

	@Test
	public void pollsRescheduleWhileTheirAnswerSaysSo() throws Exception {
		MainActivity act = login("sample");
		until(() -> act.handler.hasMessages(12) && act.handler.hasMessages(14) && act.handler.hasMessages(16));
		assertTrue(act.handler.hasMessages(12) && act.handler.hasMessages(14) && act.handler.hasMessages(16));

		assertTrue(reschedules(act, 12, "/epg.txt"));
		assertTrue(reschedules(act, 16, "/videolist.txt"));
		assertTrue(reschedules(act, 14, ""));

		act.prefs.edit().putString("epg_url", provider.base + "/denied.txt?id=").commit();
		act.videoListUrl = provider.base + "/denied.txt";
		assertFalse(reschedules(act, 12, "/denied.txt"));
		assertFalse(reschedules(act, 16, "/denied.txt"));
	}
}
