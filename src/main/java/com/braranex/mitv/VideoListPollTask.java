/*
 * Sends a GET for the activity's videoListUrl with a fixed browser-style User-Agent and no body.
 * The retry decision is left to VideoListPollCallback.
 */
package com.braranex.mitv;

import java.util.ArrayList;

class VideoListPollTask implements Runnable
{

MainActivity act1;

VideoListPollTask(MainActivity act0) {
	super();
	act1 = act0;
}

@Override
public void run() {
	String url = act1.videoListUrl;
	ArrayList headers = new ArrayList();
	headers.add("User-Agent: Mozilla/5.0 (QtEmbedded; N; Linux) AppleWebKit/534.34 (KHTML, like Gecko) Qt/4.8.0");
	HttpCallback callback = new VideoListPollCallback(this);
	HttpHelper.httpRequest(url, headers, null, callback);
}

} // class VideoListPollTask
