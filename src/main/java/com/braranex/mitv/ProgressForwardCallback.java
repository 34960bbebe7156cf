/*
 * Relays an upgrade download to the activity's handler. Each progress call becomes a message with
 * the total size in arg1 and the bytes so far in arg2. The final response becomes one message with
 * the status in arg1 and the body, possibly null, as obj.
 */
package com.braranex.mitv;

import android.os.Message;

class ProgressForwardCallback implements HttpCallback
{

private static final int EVENT_UPGRADE_RESPONSE = 23;
private static final int EVENT_UPGRADE_PROGRESS = 24;

UpgradeDownloadTask task;

ProgressForwardCallback(UpgradeDownloadTask task0) {
	super();
	task = task0;
}

@Override
public void onProgress(int totalSize, int currentSize)
{
	Message message1 = task.act1.handler.obtainMessage(EVENT_UPGRADE_PROGRESS, totalSize, currentSize);
	message1.sendToTarget();
}

@Override
public void onResponse(int responseStatus, String setCookie, byte[] data)
{
	Message message1 = task.act1.handler.obtainMessage(EVENT_UPGRADE_RESPONSE, responseStatus, 0, data);
	message1.sendToTarget();
}

} // class ProgressForwardCallback
