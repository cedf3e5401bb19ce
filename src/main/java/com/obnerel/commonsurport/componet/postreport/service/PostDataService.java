/*
 * A started service that creates an SPDataUtil from the application context when it is created,
 * then on each start request runs a network connectivity check through ConnectChecker on a new
 * background thread.
 */
package com.obnerel.commonsurport.componet.postreport.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.http.ConnectChecker;
import com.obnerel.commonsurport.util.SPDataUtil;

public class PostDataService extends Service {
	private static final String TAG = "PostDataService";

	private SPDataUtil mSpDataUtil;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only through start
		// requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		MLog.d(TAG, "onCreate()");

		mSpDataUtil = new SPDataUtil(getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		MLog.d(TAG, "onStart()");

		// The check runs off the main thread because onStart is called on it.
		new Thread() {
			public void run() {
				// 目前只检查网络能否连接，不提交数据
				if (ConnectChecker.getInstance().isConnected(getApplicationContext())) {
				}
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
