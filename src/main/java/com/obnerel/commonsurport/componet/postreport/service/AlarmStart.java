/*
 * Schedules a repeating alarm on the elapsed-realtime clock that starts PostDataService, taking
 * the first delay and the repeat interval from the strategy held by YJRAnalysis. setAlarm stores
 * the manager and pending intent in fields, so stopAlarm can cancel only an alarm that setAlarm
 * set on the same instance.
 */
package com.obnerel.commonsurport.componet.postreport.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.componet.postreport.bean.Strategy;
import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;

public class AlarmStart {
	private static final String TAG = "AlarmStart";

	private AlarmManager aManager;
	private PendingIntent mPendingIntent = null;

	public void setAlarm(Context c) {
		MLog.i(TAG, "setAlarm() ");
		aManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		mPendingIntent = getPI(c);

		// On the first call this can be a newly constructed Strategy whose network load has not
		// finished, so delaytime and interval then hold its initial values.
		Strategy strategy = YJRAnalysis.initStrategy(c);
		// 使用AlarmManager
		aManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + strategy.delaytime, strategy.interval,
				mPendingIntent);
	}

	private PendingIntent getPI(Context c) {
		Intent intent = new Intent(c, PostDataService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getService(c, 0, intent, 0);
	}

	public void stopAlarm() {
		if (aManager != null && mPendingIntent != null) {
			aManager.cancel(mPendingIntent);
		}
	}
}
