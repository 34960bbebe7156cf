/*
 * Turns a finished channel download into a message on the activity's handler. The response bytes
 * travel as the message object. The owning task's channel ID and cache path travel in its data
 * bundle.
 */
package com.braranex.mitv;

import android.os.Bundle;
import android.os.Message;

class ChannelDownloadCallback implements HttpCallback
{

private static final int EVENT_CHANNEL_DOWNLOAD_COMPLETED = 6;

ChannelDownloadTask task;

ChannelDownloadCallback(ChannelDownloadTask task0)
{
	task = task0;
}

@Override
public void onProgress(int totalSize, int currentSize)
{
	/* nothing */
}

@Override
public void onResponse(int responseStatus, String setCookie, byte[] data)
{
	Bundle bundle1 = new Bundle();
	bundle1.putInt("channelID", task.channelID);
	bundle1.putString("cachePath", task.cachePath);

	Message message1 = task.act1.handler.obtainMessage(EVENT_CHANNEL_DOWNLOAD_COMPLETED, data);
	message1.setData(bundle1);
	message1.sendToTarget();
}

} // class ChannelDownloadCallback
