/*
 * Runs on its own thread from playChannel for force channels when the config gave no playkey URL.
 * It builds the URL from the stored epg_url and the current channel's id, and sends the request
 * with no headers and no body.
 */
package com.braranex.mitv;

import java.util.ArrayList;

/**
 * Requests the EPG URL. The callback uses setupUrl and playUrl to decide what to load next.
 */
class EpgCheckTask implements Runnable
{

MainActivity act1;
/**
 * setupUrl and playUrl are only carried through to the callback; this task never requests them.
 */
String setupUrl;
String playUrl;

EpgCheckTask(MainActivity act0, String setupUrl0, String playUrl0)
{
	super();
	act1 = act0;
	setupUrl = setupUrl0;
	playUrl = playUrl0;
}

@Override
public void run() {
	String url = act1.buildEpgUrl();
	ArrayList headers = new ArrayList();
	HttpCallback callback = new EpgCheckCallback(this);
	HttpHelper.httpRequest(url, headers, null, callback);
}

} // class EpgCheckTask
