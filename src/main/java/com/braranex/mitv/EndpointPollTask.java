/*
 * Fetches the URL built by the activity's buildEpgUrl as a GET, with an empty header list and no
 * body. The retry decision is left to EndpointPollCallback.
 */
package com.braranex.mitv;

import java.util.ArrayList;

class EndpointPollTask implements Runnable
{

MainActivity act1;

EndpointPollTask(MainActivity act0) {
	super();
	act1 = act0;
}

@Override
public void run() {
	String url = act1.buildEpgUrl();
	ArrayList headers = new ArrayList();
	HttpCallback callback = new EndpointPollCallback(this);
	HttpHelper.httpRequest(url, headers, null, callback);
}

} // class EndpointPollTask
