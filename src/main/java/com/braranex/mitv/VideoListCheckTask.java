/*
 * Runs on its own thread from playChannel for forceuf channels. It reads videoListUrl when it
 * runs, so it uses the value parseConfig set last.
 */
package com.braranex.mitv;

import java.util.ArrayList;

/**
 * Requests videoListUrl with only a User-Agent header, keeping setupUrl and playUrl for the
 * callback.
 */
class VideoListCheckTask implements Runnable
{

MainActivity act1;
String setupUrl;
String playUrl;

VideoListCheckTask(MainActivity act0, String setupUrl0, String playUrl0)
{
	super();
	act1 = act0;
	setupUrl = setupUrl0;
	playUrl = playUrl0;
}

@Override
public void run() {
	// This is null when the config had no videolist entry; the request is made with it as it is.
	String url = act1.videoListUrl;
	ArrayList headers = new ArrayList();
	headers.add("User-Agent: Mozilla/5.0 (QtEmbedded; N; Linux) AppleWebKit/534.34 (KHTML, like Gecko) Qt/4.8.0");
	HttpCallback callback = new VideoListCheckCallback(this);
	HttpHelper.httpRequest(url, headers, null, callback);

}

} // class VideoListCheckTask
