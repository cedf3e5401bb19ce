/*
 * Hands out a new DefaultHttpClient per call with 20-second connect and read timeouts, routed
 * through the JVM's default ProxySelector; the singleton itself holds no client.
 */
package com.obnerel.commonsurport.http;

import android.content.Context;

import java.net.ProxySelector;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 提供HttpClient: 每次一个新的客户端(用完由调用者关闭), 遵从系统的代理设置
 */
public class HttpClientManager {
	private static final int TIMEOUT = 20 * 1000;
	private static HttpClientManager instance = null;

	private HttpClientManager(Context context) {
	}

	public static HttpClientManager getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClientManager(context);
		}
		return instance;
	}

	public HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(params);
		// The route planner shares the client's scheme registry, so proxied routes resolve the
		// same schemes as direct ones.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault()));
		// Nothing is cached, so two calls never share connections.
		return client;
	}
}
