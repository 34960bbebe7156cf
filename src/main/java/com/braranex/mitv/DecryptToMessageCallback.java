/*
 * Runs the response body through MainActivity.decrypt and posts the output as the object of a
 * handler message with code 1. Status, cookie and progress reports are dropped.
 */
package com.braranex.mitv;

import android.os.Message;

class DecryptToMessageCallback implements HttpCallback
{

private static final int EVENT_DECRYPT_COMPLETED = 1;

MainActivity act1;

DecryptToMessageCallback(MainActivity act0) {
	super();
	act1 = act0;
}

@Override
public void onProgress(int totalSize, int currentSize)
{
	/* nothing */
}

@Override
public void onResponse(int responseStatus, String setCookie, byte[] out1)
{
	byte[] content1 = MainActivity.decrypt(out1);
	Message message1 = act1.handler.obtainMessage(EVENT_DECRYPT_COMPLETED, content1);
	message1.sendToTarget();
}

} // class DecryptToMessageCallback
