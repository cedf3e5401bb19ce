package com.obnerel.commonsurport.gprs;

import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * 打开或关闭移动数据: 调用系统 ConnectivityManager 隐藏的 setMobileDataEnabled
 */
public class ConnectivityUtil {

	public static void setMobileDataEnabled(ConnectivityManager connectivityManager, boolean enabled)
			throws Exception {
		Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
		method.setAccessible(true);
		method.invoke(connectivityManager, enabled);
	}
}
