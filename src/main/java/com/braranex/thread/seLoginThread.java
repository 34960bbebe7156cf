/*
 * Background thread that sends a login request. It builds a JSON body of mac, UserName and
 * PassWord and passes it, with the caller's Handler, to seHttpUtils.httpPostMethod. That method
 * reports replies itself: what 0 for status 200 and -1 otherwise. Failures caught here are
 * reported as what -1 for network errors and -3 for JSON errors.
 */
package com.braranex.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.braranex.tool.seHttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录线程
 */
public class seLoginThread extends Thread {
	private seHttpUtils hu;
	private Context context;
	private Handler handler;
	private String name;
	private String pwd;
	private String mac;

	public seLoginThread(Context context, Handler handler, String name,
                         String pwd, String mac) {
		super();

		this.context = context;
		this.handler = handler;

		this.pwd = pwd;
		this.name = name;
		this.mac = mac;

		hu = new seHttpUtils(context);
	}

	@Override
	public void run() {
		// The message starts as -1, so the network-error catches can send it unchanged.
		Message msg = new Message();
		msg.what = -1;
		super.run();
		try {
			JSONObject json1 = new JSONObject();
			json1.put("mac", mac);
			json1.put("UserName", name);
			json1.put("PassWord", pwd);
			seHttpUtils.httpPostMethod(seHttpUtils.baseurl, json1,
					handler);
		} catch (JSONException e) {
			msg.what = -3;
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendMessage(msg);
			e.printStackTrace();
		}

	}
}
