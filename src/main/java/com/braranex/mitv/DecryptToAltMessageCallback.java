/*
 * Runs the response body through MainActivity.decrypt, whatever the status, and posts the result
 * to the activity's handler under the alternate decrypt-completed code. Progress, status and
 * cookie are ignored.
 */
package com.braranex.mitv;

import android.os.Message;

class DecryptToAltMessageCallback implements HttpCallback
{

private static final int EVENT_DECRYPT_ALT_COMPLETED = 3;

MainActivity act1;

DecryptToAltMessageCallback(MainActivity act0) {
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
	Message message1 = act1.handler.obtainMessage(EVENT_DECRYPT_ALT_COMPLETED, content1);
	message1.sendToTarget();
}

} // class DecryptToAltMessageCallback
