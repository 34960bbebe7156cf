/*
 * Runnable that sends an HTTP request to url through HttpHelper and passes the outcome to a
 * ResponseHandler that carries this task's activity and label.
 */
package com.braranex.mitv;

import android.util.Log;

class RequestTask implements Runnable{
	final MainActivity activity;
	final String url;
	final String label;
	
	RequestTask(MainActivity _activity, String _url, String _label){
		activity = _activity;
		url = _url;
		label = _label;
	}
	
	@Override
	public void run() {
		Log.d("MiTV/MainActivity", "request url " + url);
		HttpHelper.httpRequest(url, null, null, new ResponseHandler(this));
	}
}
