/*
 * Checks whether a package is installed and hands an APK file to the system installer.
 */
package com.obnerel.commonsurport.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class AppUtil {
	public static final int APP_STATE_NOT_INSTALLED = 0;
	public static final int APP_STATE_INSTALLED = 1;

	/**
	 * 应用状态: 1 已安装, 0 未安装
	 */
	public static int getAppState(String pkgName, Context context) {
		try {
			// A successful lookup means installed. Only the not-found exception maps to the
			// not-installed state.
			context.getPackageManager().getPackageInfo(pkgName, 0);
			return APP_STATE_INSTALLED;
		} catch (PackageManager.NameNotFoundException e) {
			return APP_STATE_NOT_INSTALLED;
		}
	}

	/**
	 * 调用系统安装apk
	 */
	public static void sysInstall(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the file to the system's installer.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Starting an activity from a context that is not an activity requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
