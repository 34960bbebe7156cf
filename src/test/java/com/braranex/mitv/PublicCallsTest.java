/*
 * Calls the helpers and engines directly, without MainActivity. HttpHelper's typed reads, hex, MD5
 * and file calls get fixed inputs. Its httpRequest and seHttpUtils.httpPostMethod run against
 * small HttpServer instances that echo back what they receive. FisrtRun is checked by capturing
 * System.out. FisrtRun.URL and URL2 are static, so the addresses set here stay set after the test.
 */
package com.braranex.mitv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.braranex.tool.seHttpUtils;
import com.drarilin.android.ForceUF;
import com.example.hello.FisrtRun;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elletra.ElleTra;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The public calls: HttpHelper by purpose, seHttpUtils, the engines and FisrtRun. */
public class PublicCallsTest extends AppTestBase {

	@Test
	public void typedReadsFallBackToTheDefault() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
		prefs.edit().putString("text", "x").putInt("number", 5).commit();
		assertEquals(5, HttpHelper.getIntPref(prefs, "number", 0));
		// A stored value of another type gives the default rather than an error: "text" holds a
		// String, so the int read returns 7, and the int under "number" gives the defaults of the
		// boolean and string reads.
		assertEquals(7, HttpHelper.getIntPref(prefs, "text", 7));
		assertEquals(true, HttpHelper.getBooleanPref(prefs, "number", true));
		assertEquals("d", HttpHelper.getStringPref(prefs, "number", "d"));
		assertEquals("x", HttpHelper.getStringPref(prefs, "text", "d"));

		JSONObject json = new JSONObject("{\"number\": \"12\", \"flag\": true, \"text\": \"y\"}");
		// A JSON string of digits is read as a number, so "12" gives 12, while "y" cannot be read
		// as a number and gives the default 3.
		assertEquals(12, HttpHelper.getIntFromJson(json, "number", 0));
		assertEquals(3, HttpHelper.getIntFromJson(json, "text", 3));
		assertEquals(true, HttpHelper.getBooleanFromJson(json, "flag", false));
		assertEquals(false, HttpHelper.getBooleanFromJson(json, "text", false));
		assertEquals("z", HttpHelper.getStringFromJson(json, "missing", "z"));
	}

	@Test
	public void memoryHexAndMd5() {
		long free = HttpHelper.getFreeMemoryBytes();
		// The free memory comes back as a whole number of kilobytes expressed in bytes, hence the
		// check for a multiple of 1024.
		assertTrue((free > 0) && (free % 1024 == 0));
		// Each byte becomes two digits with its leading zero kept, so 0xab and 1 give AB and 01;
		// with true, toHex gives lowercase, as the MD5 of "abc" below shows.
		assertEquals("AB01", HttpHelper.toHexUpper(new byte[] {(byte) 0xab, 1}));
		assertEquals("", HttpHelper.toHex(new byte[0], true));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HttpHelper.toHex(HttpHelper.md5("abc"), true));
	}

	@Test
	public void filesAreWrittenWholeAndReadBack() throws Exception {
		File folder = RuntimeEnvironment.getApplication().getCacheDir();
		String path = folder + "/a/b/data.bin";
		// The missing folders a and b are created, and 0 means success.
		assertEquals(0, HttpHelper.writeBytesToFile(path, new byte[] {1, 2, 3}));
		assertEquals(0, HttpHelper.writeBytesToFile(path, new byte[] {4}));
		// The second write replaces the whole file, so only {4} is read back and not {4, 2, 3}.
		assertArrayEquals(new byte[] {4}, HttpHelper.readFileBytes(path));
		assertNull(HttpHelper.readFileBytes(folder + "/missing"));
		// A path whose parent is a file cannot be written and gives -1 instead of throwing.
		assertEquals(-1, HttpHelper.writeBytesToFile(path + "/under-a-file", new byte[] {1}));
	}

	@Test
	public void httpRequestSendsHeadersAndBodyAndReadsStatusCookieAndProgress() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.getResponseHeaders().add("Set-Cookie", "id=42; Path=/");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		List<String> seen = new ArrayList<String>();
		HttpCallback callback = new HttpCallback() {
			public void onResponse(int responseStatus, String setCookie, byte[] data) {
				seen.add(responseStatus + " " + setCookie + " " + ((data == null) ? null : new String(data)));
			}

			public void onProgress(int totalSize, int currentSize) {
				seen.add(totalSize + "/" + currentSize);
			}
		};
		try {
			// Without a body the request goes out as GET. The "no colon" line gives no header, and
			// the space after the colon in "X-Test: one" does not reach the value.
			HttpHelper.httpRequest(base + "/", new ArrayList<String>(Arrays.asList("X-Test: one", "no colon")), null, callback);
			HttpHelper.httpRequest(base + "/", new ArrayList<String>(Arrays.asList("X-Test:two")), "body".getBytes(), callback);
			HttpHelper.httpRequest(base + "/missing", null, null, callback);
			HttpHelper.httpRequest("not a url", null, null, callback);
		} finally {
			server.stop(0);
		}
		// Progress comes before the response with both sizes equal to the body length: "GET one "
		// is 8 bytes and "POST two body" is 13. A 404 still passes the cookie but null data and no
		// progress, and an address that cannot be parsed gives status -1 and nulls.
		assertEquals(Arrays.asList("8/8", "200 id=42 GET one ", "13/13", "200 id=42 POST two body", "404 id=42 null", "-1 null null"), seen);
	}

	@Test
	public void seHttpUtilsGetsAndPosts() throws Throwable {
		assertEquals("videolist ok", new seHttpUtils().doget(provider.base + "/videolist.txt"));
		// A 404 makes doget return null.
		assertNull(new seHttpUtils().doget(provider.base + "/missing.txt"));

		List<Message> messages = new ArrayList<Message>();
		// A Message is recycled after it is handled, so a copy is kept for the asserts below.
		Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(Message.obtain(message)));
		seHttpUtils.httpPostMethod(licenceUrl, new JSONObject("{\"UserName\": \"u\"}"), handler);
		seHttpUtils.httpPostMethod(provider.base + "/missing.php", new JSONObject(), handler);
		// The login goes in the body alone: no header repeats it.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestHeaders().get("json") + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			seHttpUtils.httpPostMethod("http://127.0.0.1:" + server.getAddress().getPort() + "/", new JSONObject("{\"PassWord\": \"pw\"}"), handler);
		} finally {
			// The server is stopped right after the call, so the test relies on httpPostMethod
			// finishing its request before it returns. Its result message then waits on the main
			// looper until the idle below.
			server.stop(0);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, messages.get(0).what);
		// what 0 carries the server's answer under "res". Here that is the licence server's
		// refusal with status -1, while the 404 of missing.php gives what -1.
		assertEquals("-1", new JSONObject(messages.get(0).getData().getString("res")).getString("status"));
		assertEquals(-1, messages.get(1).what);
		assertEquals("null {\"PassWord\":\"pw\"}", messages.get(2).getData().getString("res"));
	}

	@Test
	public void enginesStartAndStop() {
		com.drarilin.android.ForceTV forceTv = new com.drarilin.android.ForceTV();
		assertEquals(0, forceTv.start());
		assertEquals(0, forceTv.stop());
		com.brinoren.iptv.standard.ForceTV forceTv2 = new com.brinoren.iptv.standard.ForceTV();
		assertEquals(0, forceTv2.startForceTV2());
		assertEquals(0, forceTv2.stop());
		ForceUF forceUf = new ForceUF();
		assertEquals(0, forceUf.start());
		assertEquals(0, forceUf.stop());

		ElleTra elleTra = new ElleTra();
		elleTra.start("src", "md5", "");
		// An empty param and a list of three servers are both accepted; only a shorter list fails.
		elleTra.start("src", "md5", "stun.test,track.test,frame.test");
		// The param needs all three servers.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> elleTra.start("src", "md5", "stun.test,track.test"));
		elleTra.stop();
	}

	/** What FisrtRun prints, once the second address has been followed. */
	static String fisrtRunPrints() throws InterruptedException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Output is captured until FisrtRun has printed the second address's answer. The finally
		// restores the real stream even when the wait fails.
		System.setOut(new PrintStream(out, true));
		try {
			FisrtRun.run();
			until(() -> out.toString().contains("videolist ok"));
		} finally {
			System.setOut(stdout);
		}
		return out.toString();
	}

	@Test
	public void fisrtRunFollowsBothAddresses() throws Exception {
		FisrtRun.URL = provider.base + "/extitv.txt";
		FisrtRun.URL2 = provider.base + "/extitv1.txt";
		// Each followed address is printed, then the text it answers, and the output ends with an
		// empty line.
		assertEquals(provider.base + "/playkey.txt\nplaykey ok\n" + provider.base + "/videolist.txt\nvideolist ok\n\n", fisrtRunPrints());

		// A first address that can't be reached still leaves the second one followed.
		FisrtRun.URL = "http://127.0.0.1:1/extitv.php";
		assertEquals(provider.base + "/videolist.txt\nvideolist ok\n\n", fisrtRunPrints());
	}
}
