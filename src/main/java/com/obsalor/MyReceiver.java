/*
 * Handles JPush broadcasts by action: registration, unregistration and rich-push callbacks are
 * only logged. Custom messages become a notification, and an opened notification starts ActMain. A
 * custom message is a ";"-separated list of key=value items. parseMsg stores them in instance
 * fields and persists the other, recommend and update_host values through SPDataUtil. showNotify
 * then builds a notification whose tap views the parsed url with ACTION_VIEW.
 */
package com.obsalor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cc.briralix.A1949.R;

import cn.jpush.android.api.JPushInterface;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.mm.ui.ActMain;

public class MyReceiver extends BroadcastReceiver {
	final static private String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			MLog.d(TAG, "接收Registration Id : " + regId);
						
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			MLog.d(TAG, "接收UnRegistration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			MLog.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
			showNotify(context,bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			MLog.d(TAG, "接收到推送下来的通知");
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
						
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			MLog.d(TAG, "用户点击打开了通知");			
			// 打开自定义的Activity
			Intent i = new Intent(context, ActMain.class);
			// A receiver context has no activity task, so NEW_TASK is needed to start an activity
			// from here.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		} else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){
			MLog.d(TAG,"用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			MLog.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Static so notification ids keep rising from 100 across receiver instances, and each message
	 * gets its own notification instead of replacing the last.
	 */
	static int msgID = 100;
	/**
	 * Hold the last parsed values; a key absent from a message leaves the field at its previous
	 * value, initially "".
	 */
	String mContentStr = "";
	String mTitleStr = "";
	String mDownloadUrl = "";
	String mOtherStr = "";
	String mUpdate = "";
	String mRecommend = "";

	private void showNotify(final Context context,String msgStr) {
		parseMsg(context,msgStr);

		MLog.d(TAG, "mContent=" + mContentStr + " mTitle=" + mTitleStr + " mDownloadUrl=" + mDownloadUrl);

		Uri url=Uri.parse(mDownloadUrl);
		Intent it=new Intent(Intent.ACTION_VIEW,url);
		// The request code is the fixed app_name resource id, so with FLAG_UPDATE_CURRENT a
		// matching existing PendingIntent is updated rather than a new one created.
		PendingIntent pi=PendingIntent.getActivity(context, R.string.app_name, it,
				PendingIntent.FLAG_UPDATE_CURRENT);
	
		
		Notification notification=new Notification();
		notification.icon = R.drawable.notice_weibo;         
		notification.tickerText = mTitleStr;
		notification.setLatestEventInfo(context, mTitleStr, mContentStr, pi);
		NotificationManager ntfManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		ntfManager.notify(msgID++, notification);
	}

	private void parseMsg(final Context context,String strMsg) {
		SPDataUtil spDataUtil = new SPDataUtil(context);
		
		// Example: "title=Hi;content=Sale;other=x" sets title "Hi" and content "Sale" and saves
		// "x" under "other". Items with no known prefix are ignored, and a repeated key keeps its
		// last value.
		String[] msgs = strMsg.split(";");
		int size = msgs.length;
		for (int i = 0; i < size; i++) {
			if (msgs[i].startsWith("content=")) {
				mContentStr = msgs[i].substring("content=".length());
			}

			if (msgs[i].startsWith("title=")) {
				mTitleStr = msgs[i].substring("title=".length());
			}

			if (msgs[i].startsWith("url=")) {
				mDownloadUrl = msgs[i].substring("url=".length());
			}

			if (msgs[i].startsWith("other=")) {
				mOtherStr = msgs[i].substring("other=".length());
				spDataUtil.saveStringValue("other",mOtherStr);
			}
			
			if (msgs[i].startsWith("recommend=")) {
				mRecommend = msgs[i].substring("recommend=".length());
				spDataUtil.saveStringValue("recommend",mRecommend);
			}
			
			if (msgs[i].startsWith("update_host=")) {
				mUpdate = msgs[i].substring("update_host=".length());
				spDataUtil.saveStringValue("update_host",mUpdate);
			}
		}
	}
}
