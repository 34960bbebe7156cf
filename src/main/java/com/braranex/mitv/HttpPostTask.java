/*
 * Calls httpRequest with the stored body and the caller's callback, adding a fixed browser-style
 * User-Agent and a fixed Cookie header. A non-null body makes it a POST; a null body gives a GET.
 */
package com.braranex.mitv;

import java.util.ArrayList;

class HttpPostTask implements Runnable
{

MainActivity activity;
String url;
byte[] body;
HttpCallback callback;

HttpPostTask(MainActivity act1, String url1, byte[] data1, HttpCallback call1)
{
	activity = act1;
	url = url1;
	body = data1;
	callback = call1;
}

@Override
public void run() {
	ArrayList headers = new ArrayList();

	headers.add("User-Agent: Mozilla/5.0 (QtEmbedded; N; Linux) AppleWebKit/534.34 (KHTML, like Gecko) Qt/4.8.0");
	headers.add("Cookie: __test=YOUR_TEST_COOKIE");

	HttpHelper.httpRequest(url, headers, body, callback);
}

} // class HttpPostTask
