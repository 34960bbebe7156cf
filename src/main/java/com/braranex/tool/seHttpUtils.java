/*
 * HTTP helpers built on Apache HttpClient. GET requests through doget share one process-wide
 * client that is created lazily on top of a thread-safe connection manager. Each instance
 * remembers its last HttpGet, so close can abort it and prune expired pooled connections.
 * httpPostMethod builds a new client for every call, posts a JSON body and reports the reply to a
 * Handler with the body under the key res.
 */
package com.braranex.tool;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * http请求工具类
 */
public class seHttpUtils {

	public static String baseurl = "https://login.example/login.php";
	private static HttpClient httpClient;
	/**
	 * Holds only the most recent GET of this instance, so one instance tracks one request at a
	 * time for close to abort.
	 */
	private HttpGet hg = null;

	/**
	 * Null until getHttpClient first builds the shared client, which is why close checks it.
	 */
	private static ThreadSafeClientConnManager conManager;

	private Context context = null;

	public seHttpUtils(Context context) {
		this.context = context;
	}

	public seHttpUtils() {

	}

	/**
	 * Exceptions are logged and swallowed, so close never throws out of the finally block in
	 * doget.
	 */
	public void close() {
		try {
			if (hg != null)
				Log.i("tvinfo", "isAborted _" + hg.isAborted());
			if (hg != null && !hg.isAborted())
				hg.abort();
			if (conManager != null)
				conManager.closeExpiredConnections();
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	public String doget(String url) throws Throwable {
		try {
			Log.i("tvinfo", url);
			hg = new HttpGet(url);
			HttpResponse hr = getHttpClient().execute(hg);
			// A status other than 200 returns null without reading the entity, and the finally
			// block still aborts that request.
			if (hr.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			String body = EntityUtils.toString(hr.getEntity(), "UTF-8");

			Log.i("tvinfo", body);

			return body.trim();
		} finally {
			close();
		}
	}

	public static HttpClient getHttpClient() throws Throwable {
		// Locking on the class keeps two threads from both building the client, so the first
		// caller's settings stay in place for every later caller.
		synchronized (seHttpUtils.class) {
			try {
				if (httpClient == null) {
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					// 设置编码格式
					HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
					HttpProtocolParams.setUseExpectContinue(params, true);
					// 设置超时
					ConnManagerParams.setTimeout(params, 10000);
					HttpConnectionParams.setConnectionTimeout(params, 10000);// 设置连接超时.
					HttpConnectionParams.setSoTimeout(params, 10000);// 设置服务器响应超时时间
					// 注册 http &&https
					SchemeRegistry schemRegistry = new SchemeRegistry();
					// 网络端口号
					schemRegistry.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schemRegistry.register(new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443));
					conManager = new ThreadSafeClientConnManager(params,
							schemRegistry);
					httpClient = new DefaultHttpClient(conManager, params);
				}

				return httpClient;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	public void download() {

	}


	public String getUserInfo(String info) {
		String ru = "";
		String json = "";
		if (info == null || "".equals(info))
			return ru;
		try {

			json = new String(Base64.decode(info, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			Log.i("tvinfo", json);

			ru = "test";

		} catch (Exception e) {
		}

		return ru;

	}


	public static void httpPostMethod(String url, JSONObject param,
			Handler handler) throws UnsupportedEncodingException, IOException,
			ClientProtocolException {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		// This client has its own connection manager and never touches the shared one, so close in
		// this class does not affect it.
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost request = new HttpPost(url);
		StringEntity se = new StringEntity(param.toString(), "UTF-8");
		se.setContentEncoding("UTF-8");
		se.setContentType("application/json");
		request.setEntity(se);
		HttpResponse response = client.execute(request);
		// Both branches read the body and send it under res; only what differs, 0 for status 200
		// and -1 for anything else.
		if (response.getStatusLine().getStatusCode() == 200) {
			String res = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i("Result", res);
			Message msg = new Message();
			msg.what = 0;
			Bundle b = new Bundle();
			b.putString("res", res);
			msg.setData(b);
			handler.sendMessage(msg);
		} else {
			String res = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i("Result", res);
			Message msg = new Message();
			msg.what = -1;
			Bundle b = new Bundle();
			b.putString("res", res);
			msg.setData(b);
			handler.sendMessage(msg);
		}
		// Shutting down the per-call manager closes the connection this call opened.
		client.getConnectionManager().shutdown();
	}
}
