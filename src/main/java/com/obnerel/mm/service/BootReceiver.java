/*
 * Schedules a repeating wake-up alarm that starts StartService once the boot-completed broadcast
 * arrives, so the service keeps running on its cycle after each reboot without the app being
 * opened.
 */
package com.obnerel.mm.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnerel.commonsurport.MLog;
import com.obnerel.mm.Constants;

public class BootReceiver extends BroadcastReceiver {

	private static final String TAG = "BootReceiver";
	
	private AlarmManager aManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the boot-completed action schedules the alarm; any other broadcast reaching this
		// receiver does nothing.
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			setAlarm(context);
		}

	}
	
	/**
	 * With ELAPSED_REALTIME_WAKEUP the trigger time counts from device boot, so passing
	 * Constants.DELAY_TIME makes the first run fire that many milliseconds after boot and wakes
	 * the device if it is asleep.
	 */
	private void setAlarm(Context context){
		MLog.i(TAG, "setAlarm()");
		//1分钟后启动，之后每3天重复一次
		aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, Constants.DELAY_TIME, Constants.CYCLE_TIME, getPI(context));
	}
	
	private PendingIntent getPI(Context context){
		Intent intent = new Intent(context, StartService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and flags 0 return the same PendingIntent for an equal intent, so
		// scheduling again replaces the existing alarm rather than adding a second one.
		PendingIntent pIntent = PendingIntent.getService(context, 0, intent, 0);
		return pIntent;
	}
	

}
