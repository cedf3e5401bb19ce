/*
 * Answers whether any active network is connected, or whether the mobile network specifically is
 * connected.
 */
package com.obnerel.commonsurport.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接检查
 */
public class ConnectChecker {
	private static ConnectChecker instance = null;

	public static ConnectChecker getInstance() {
		// Lazily creates one shared instance; the class holds no state, so every instance behaves
		// alike.
		if (instance == null) {
			instance = new ConnectChecker();
		}
		return instance;
	}

	public boolean isConnected(Context context) {
		NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 移动数据(2G/3G)是否已连接
	 */
	public static boolean isGprsEnable(Context context) {
		// Looks at the mobile network type rather than the active network.
		NetworkInfo info = getConnectivityManager(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
