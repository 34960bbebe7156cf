/*
 * Checks WelcomeActivity's licence login through its views against the licence server. That server
 * refuses every account. Each step clears the alert state, fills the name and password fields,
 * clicks login and waits for the expected alert text. The steps cover a refusal, empty input, an
 * unreachable address set in the static seHttpUtils.baseurl, and zhuxiao clearing the saved name.
 */
package com.braranex.mitv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.braranex.tool.Utils;
import com.braranex.tool.seHttpUtils;
import com.fengbaomiv.mtw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The licence login screen against the licence stand-in, which refuses every account. */
public class WelcomeActivityTest extends AppTestBase {

	/** The screen once its network-time check has ended (there is no network time here). */
	static WelcomeActivity open() throws InterruptedException {
		WelcomeActivity act = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		until(() -> "请检查连接网络！".equals(alertMessage()));
		return act;
	}

	static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null until an alert has been shown, so the waits keep going instead of failing.
		return (alert == null) ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	static void login(WelcomeActivity act, String name, String password, String expected) throws InterruptedException {
		// Clearing the earlier alert stops an old message from ending the wait for this one.
		ShadowAlertDialog.reset();
		((EditText) act.findViewById(R.id.fname_edit)).setText(name);
		((EditText) act.findViewById(R.id.ordertitle_edit)).setText(password);
		act.findViewById(R.id.button_login).performClick();
		until(() -> expected.equals(alertMessage()));
		assertEquals(expected, alertMessage());
	}

	@Test
	public void loginIsRefusedByTheLicenceServer() throws Exception {
		WelcomeActivity act = open();
		// The MAC field shows what Utils.getLocalMacAddressFromIp returns for this context.
		assertEquals(Utils.getLocalMacAddressFromIp(act), ((TextView) act.findViewById(R.id.wmac)).getText().toString());
		login(act, "user", "secret", "认证失败,用户名不存在");
	}

	@Test
	public void errorPaths() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("key", Context.MODE_PRIVATE).edit()
				.putString("name", "saved").putString("password", "pw").commit();
		WelcomeActivity act = open();
		EditText name = (EditText) act.findViewById(R.id.fname_edit);
		// The name saved in the "key" prefs fills the name field when the screen opens.
		assertEquals("saved", name.getText().toString());

		login(act, "", "pw", "用户名或密码不能为空");

		// Port 1 is not expected to accept connections, so the post fails and shows the connection
		// error.
		seHttpUtils.baseurl = "http://127.0.0.1:1/login.php";
		login(act, "user", "pw", "链接服务器失败");

		act.zhuxiao(null);
		assertEquals("", name.getText().toString());
		// zhuxiao empties both the field and the stored name, and leaves the name key holding an
		// empty string rather than removing it.
		assertEquals("", act.getSharedPreferences("key", Context.MODE_PRIVATE).getString("name", null));
	}
}
