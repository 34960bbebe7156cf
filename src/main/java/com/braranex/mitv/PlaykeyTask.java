/*
 * Sends a header-less GET to the activity's playkeyUrl. The setup and play URLs are kept on the
 * task so PlaykeyCallback can forward them to the handler.
 */
package com.braranex.mitv;

import java.util.ArrayList;

class PlaykeyTask implements Runnable
{

MainActivity act1;
String setupUrl;
String playUrl;

PlaykeyTask(MainActivity act0, String setupUrl0, String playUrl0)
{
	super();
	act1 = act0;
	setupUrl = setupUrl0;
	playUrl = playUrl0;
}

@Override
public void run() {
	String url = act1.playkeyUrl;
	ArrayList headers = new ArrayList();
	HttpCallback callback = new PlaykeyCallback(this);
	HttpHelper.httpRequest(url, headers, null, callback);

}

} // class PlaykeyTask
