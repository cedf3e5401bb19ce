/*
 * Runs the shared update check with type "platform"; the two-argument form is the automatic,
 * non-manual check.
 */
package com.obnerel.commonsurport.componet.update;

import android.app.Activity;

/**
 * 检查平台的更新; 手动检查时没有新版本也会提示
 */
public class PlatformUpdateInfoGetter {

	public static void checkUpdate(Activity activity, String appoid) {
		checkUpdate(activity, appoid, false);
	}

	public static void checkUpdate(Activity activity, String appoid, boolean bManual) {
		UpdateInfoGetter.checkUpdate(activity, appoid, "platform", bManual);
	}
}
