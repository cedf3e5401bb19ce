/*
 * Entry point for payment statistics: init stores the context and server address and creates one
 * shared PayTracer, collect records events through it, and sendStatisticsLog flushes and starts a
 * background upload. Before init, collect and sendStatisticsLog do nothing.
 */
package com.fentenix.service.logs;

import android.content.Context;

import com.fentenix.apppaysystem.Global;
import com.fentenix.service.protocol.AppInfo;
import com.fentenix.service.protocol.Header;
import com.fentenix.service.protocol.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付统计日志: 事件经 PayTracer 记录到文件, sendStatisticsLog 把记录上传到统计服务器
 */
public class PayLog {
	public static final String DEFAULT_SERVER_URL = "http://appserver.example:9090/GameServer/postdata!paylog.action";

	private static PayTracer sTracer;
	private static String sServerUrl = DEFAULT_SERVER_URL;

	/**
	 * @param serverUrl 统计服务器的地址, null 为默认地址
	 */
	public static synchronized void init(Context context, String serverUrl, Header header, AppInfo appInfo,
			UserInfo userInfo) {
		Global.setContext(context);
		if (serverUrl != null) {
			sServerUrl = serverUrl;
		}
		// Repeated init calls keep the first tracer; only the URL and a new init record change.
		if (sTracer == null) {
			sTracer = new PayTracer();
			PayTracer.setInstance(sTracer);
		}
		Map<String, String> info = new HashMap<String, String>();
		// String.valueOf writes "null" for an absent object instead of failing.
		info.put("header", String.valueOf(header));
		info.put("app", String.valueOf(appInfo));
		info.put("user", String.valueOf(userInfo));
		sTracer.trace("init", "", info);
	}

	public static void collect(String key, String groupID, Map<String, String> eventData) {
		if (sTracer != null) {
			sTracer.trace(key, groupID, eventData);
		}
	}

	public static void sendStatisticsLog() {
		if (sTracer != null) {
			// Flushing first lets the upload thread see buffered records in the log files; no
			// handler is passed, so no result is reported.
			sTracer.flush();
			new StatisticsUpload(sServerUrl, null).start();
		}
	}
}
