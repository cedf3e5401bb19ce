/*
 * Switches mobile data by reflection: it calls the ConnectivityManager method when present,
 * otherwise reads its private mContext field to reach TelephonyManager.
 */
package com.obnerel.commonsurport.gprs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

/**
 * 打开或关闭移动数据: 旧系统上是 ConnectivityManager 隐藏的 setMobileDataEnabled,
 * Android 5.0 起这一开关在 TelephonyManager 中
 */
public class ConnectivityUtil {

	public static void setMobileDataEnabled(ConnectivityManager connectivityManager, boolean enabled)
			throws Exception {
		try {
			ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class).invoke(connectivityManager,
					enabled);
		} catch (NoSuchMethodException e) {
			Field contextField = ConnectivityManager.class.getDeclaredField("mContext");
			contextField.setAccessible(true);
			Context context = (Context) contextField.get(connectivityManager);
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
		}
	}
}
