/*
 * Schedules a repeating wakeup alarm that starts the app's service by its package-plus-suffix
 * action, first after one minute and then every three days. stopAlarm only acts after setAlarm has
 * run on the same instance, since it needs the manager and pending intent that setAlarm stores.
 */
package com.sybera.downback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.obnerel.commonsurport.MLog;

/**
 * 定时启动应用的检查服务(1分钟后, 之后每3天); 服务在清单中以 包名 + ".action.START_SERVICE" 注册
 */
public class DownAlarmStart {
	private static final String TAG = "DownAlarmStart";
	public static final String ACTION_SUFFIX = ".action.START_SERVICE";
	private static final long DELAY_TIME = 60 * 1000;
	/**
	 * Three days is 3*24*3600*1000 = 259200000 ms.
	 */
	private static final long CYCLE_TIME = 3 * 24 * 3600 * 1000L;

	private AlarmManager aManager;
	private PendingIntent mPendingIntent = null;

	public void setAlarm(Context c) {
		MLog.i(TAG, "setAlarm()");
		aManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(c.getPackageName() + ACTION_SUFFIX);
		// Restricting the intent to this package means only the app's own service matches the
		// action.
		intent.setPackage(c.getPackageName());
		// With request code 0 and no flags, a later call with an equal intent gets the same
		// pending intent, so setRepeating replaces the earlier alarm.
		mPendingIntent = PendingIntent.getService(c, 0, intent, 0);
		// The elapsed-realtime clock keeps counting during sleep and wakes the device when due.
		aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + DELAY_TIME,
				CYCLE_TIME, mPendingIntent);
	}

	public void stopAlarm() {
		if (aManager != null && mPendingIntent != null) {
			aManager.cancel(mPendingIntent);
		}
	}
}
