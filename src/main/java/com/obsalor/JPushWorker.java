/*
 * Starts the push client with debug output off, using the context given at construction.
 */
package com.obsalor;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 启动推送服务
 */
public class JPushWorker {
	private Context mContext;

	public JPushWorker(Context context) {
		mContext = context;
	}

	public void initPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(mContext);
	}
}
