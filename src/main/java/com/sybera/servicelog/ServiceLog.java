/*
 * Forwards logging events to PayLog under the shared group id, and for keys in seven hundred-wide
 * ranges it appends a running counter to that group id. init passes PayLog a header, the app's
 * package name, version code and install time, and a default user record. exit sends the collected
 * statistics and then clears the group id and counter. All state is static, so every caller shares
 * one group id and one counter.
 */
package com.sybera.servicelog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fentenix.service.protocol.AppInfo;
import com.fentenix.service.protocol.Header;
import com.fentenix.service.protocol.UserInfo;
import com.obnerel.commonsurport.util.PhoneParams;

import java.util.HashMap;
import java.util.Map;

public class ServiceLog {
	private static String mGroupID;
	/**
	 * Shared across every collect call; only collect increments it and only resetGroupID zeroes
	 * it.
	 */
	private static int mPayTick;
	private static int[] eventID;
	static {
		mPayTick = 0;
		eventID = new int[] { 22100, 22200, 22300, 22400, 22500, 22600, 22700 };
	}

	public static void collect(String key, Map<String, String> value) {
		// A non-numeric key throws NumberFormatException here before anything is logged.
		int eventKey = Integer.parseInt(key);
		for (int i = 0; i < eventID.length; i++) {
			// Ranges are compared by hundreds: key 22150 gives 221, which equals 22100/100, so it
			// is tagged with the current counter but not counted; key 22100 matches exactly and
			// bumps the counter first, so 22100 then 22150 both carry "_1_".
			if (eventKey / 100 != eventID[i] / 100)
				continue;
			if (eventKey == eventID[i])
				mPayTick++;
			com.fentenix.service.logs.PayLog.collect(key, mGroupID + "_" + mPayTick + "_", value);
			return;
		}
		// Keys outside every range get the bare group id with no counter.
		com.fentenix.service.logs.PayLog.collect(key, mGroupID, value);
	}

	public static void collect(String key, String key_type, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key_type, value);
		com.fentenix.service.logs.PayLog.collect(key, mGroupID, map);
	}

	public static void resetGroupID() {
		mGroupID = "";
		mPayTick = 0;
	}

	public static void exit() {
		com.fentenix.service.logs.PayLog.sendStatisticsLog();
		resetGroupID();
	}

	public static void init(Context context) {

		Header id = new Header("" + PhoneParams.getAppSelfVersionCode(context), "1.0", "egogo", "1", "egogo");

		PackageManager packageMgr = context.getPackageManager();
		ApplicationInfo appInfo = null;
		AppInfo info = null;
		PackageInfo packInfo = null;
		try {
			appInfo = packageMgr.getApplicationInfo(context.getPackageName(), 0);
			packInfo = packageMgr.getPackageInfo(context.getPackageName(), 0);
			String installtime = "";
			// firstInstallTime exists only from API level 9, so older devices send an empty
			// install time.
			if (Build.VERSION.SDK_INT > 8)
				installtime += packInfo.firstInstallTime;
			info = new AppInfo(appInfo.name, appInfo.packageName, packInfo.versionCode + "", installtime, "");
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure info stays null and is still passed to PayLog.init.
			e.printStackTrace();
		}

		UserInfo ui = new UserInfo("", "0", "1", "0", "", "");
		com.fentenix.service.logs.PayLog.init(context, null, id, info, ui);
	}
}
