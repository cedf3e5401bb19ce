/*
 * Holds the application Context for the payment module; setContext must run before the getters,
 * which dereference it.
 */
package com.fentenix.apppaysystem;

import android.content.Context;

import java.io.File;

/**
 * 支付统计模块的全局环境(应用的Context)
 */
public class Global {
	private static Context sContext;

	public static void setContext(Context context) {
		// Storing the application context keeps an Activity from being held here.
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

	public static String getPackageName() {
		return sContext.getPackageName();
	}

	public static File getFilesDir() {
		return sContext.getFilesDir();
	}
}
