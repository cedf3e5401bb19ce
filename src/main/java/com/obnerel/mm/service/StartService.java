/*
 * Implements a started service whose start handler launches an empty background thread and does no
 * other work, plus showNotify, which posts a status-bar notification that reopens the app's launch
 * activity when tapped. The one id field serves as the notification id, the PendingIntent request
 * code and an intent extra.
 */
package com.obnerel.mm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.MLog;

public class StartService extends Service {

	private static final String TAG = "StartService";
	/**
	 * Because the same id is reused, each showNotify call replaces the notification posted by the
	 * previous call instead of adding another.
	 */
	private int id = 20121125;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service; it can only be started.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
		new Thread(){
			public void run(){
			}
		}.start();
	}
	
	public void showNotify(CharSequence title, CharSequence content){
		MLog.d(TAG, "showNotify()");
		//获取一个通知管理对象
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		//创建一个Notification对象
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		//状态栏下拉时显示的标题和内容， 以及设置点击时的动作
		//设置flag，点击时自动删除这条消息
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("id", id);
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
		// request code.
		PendingIntent pendIntent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(getApplicationContext(), title, content, pendIntent);
		notificationManager.notify(id, notification);
	}
}
