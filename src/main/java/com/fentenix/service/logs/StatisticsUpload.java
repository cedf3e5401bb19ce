/*
 * Background thread that posts each file in the tracer's log directory as an HTTP body and deletes
 * files the server accepts. Files that fail stay for a later attempt, and the overall result goes
 * to an optional Handler.
 */
package com.fentenix.service.logs;

import android.os.Handler;

import com.fentenix.apppaysystem.Global;
import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.http.HttpClientManager;
import com.obnerel.commonsurport.util.FileUtil;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 上传统计日志的线程: 把日志目录中的文件逐个发送到服务器, 发送成功的文件删除;
 * 结果通知给Handler: 1026 成功(或没有要上传的), 1027 失败
 */
public class StatisticsUpload extends Thread {
	private static final String TAG = "StatisticsUpload";
	public static final int MSG_UPLOAD_SUCCESS = 1026;
	public static final int MSG_UPLOAD_FAILED = 1027;

	protected String serverUrl;
	private Handler mHandler;

	public StatisticsUpload(String svrApiUrl, Handler handler) {
		serverUrl = svrApiUrl;
		mHandler = handler;
	}

	@Override
	public void run() {
		File dir = PayTracer.getLogFilePath();
		// A missing directory or failed listing leaves logs null and reports success.
		File[] logs = dir == null ? null : dir.listFiles();
		boolean success = true;
		if (logs != null) {
			for (File log : logs) {
				String data = FileUtil.readFile(log.getAbsolutePath());
				// Empty files are neither sent nor deleted and do not affect success. Example: one
				// empty, one accepted and one rejected file deletes only the accepted one and
				// reports MSG_UPLOAD_FAILED.
				if (data.length() > 0 && sendPassiveData(data.getBytes())) {
					log.delete();
				} else if (data.length() > 0) {
					success = false;
				}
			}
		}
		sendMessage(success ? MSG_UPLOAD_SUCCESS : MSG_UPLOAD_FAILED);
	}

	/**
	 * 发送一段数据, 服务器答复200为成功
	 */
	protected boolean sendPassiveData(byte[] data) {
		HttpClient client = HttpClientManager.getInstance(Global.getContext()).getHttpClient();
		try {
			HttpPost post = new HttpPost(serverUrl);
			// getBytes uses the platform default charset.
			post.setEntity(new ByteArrayEntity(data));
			HttpResponse response = client.execute(post);
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			MLog.e(TAG, "sendPassiveData() " + serverUrl, e);
			return false;
		} finally {
			// Each call gets a new client, so shutting down its connection manager here frees it
			// whether the request succeeded or threw.
			client.getConnectionManager().shutdown();
		}
	}

	protected void sendMessage(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}
}
