/*
 * startDownload runs this on its own thread; ProgressForwardCallback receives both the progress
 * reports and the final bytes.
 */
package com.braranex.mitv;

import java.util.ArrayList;

/**
 * Sends a GET to upgradeUrl and forwards progress and the result to the handler.
 */
class UpgradeDownloadTask implements Runnable
{

MainActivity act1;

UpgradeDownloadTask(MainActivity act0) {
	super();
	act1 = act0;
}

@Override
public void run() {
	// httpRequest takes each header as a complete "Name: value" line.
	ArrayList headers = new ArrayList();
	headers.add("User-Agent: Mozilla/5.0 (QtEmbedded; N; Linux) AppleWebKit/534.34 (KHTML, like Gecko) Qt/4.8.0");
	headers.add("Cookie: __test=YOUR_TEST_COOKIE");

	HttpCallback callback = new ProgressForwardCallback(this);
	HttpHelper.httpRequest(act1.upgradeUrl, headers, null, callback);
}

} // class UpgradeDownloadTask
