/*
 * Runnable that issues a plain GET for one channel URL, with no headers and no body, and hands the
 * reply to a ChannelDownloadCallback that reports back to the activity.
 */
package com.braranex.mitv;

class ChannelDownloadTask implements Runnable
{

MainActivity act1;
String url;
int channelID;
String cachePath;

ChannelDownloadTask(MainActivity act0, String url0, int chidx0, String path0)
{
	act1 = act0;
	url = url0;
	channelID = chidx0;
	cachePath = path0;
}

@Override
public void run() {
	HttpHelper.httpRequest(url, null, null, new ChannelDownloadCallback(this));
}

} // class ChannelDownloadTask
