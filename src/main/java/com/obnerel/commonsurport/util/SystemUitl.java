/*
 * Static helpers that open a URL in a viewer, offer a text share chooser through intents, or sleep
 * the current thread.
 */
package com.obnerel.commonsurport.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obnerel.commonsurport.MLog;

public class SystemUitl {
	private static final String TAG = "SystemUitl";

	/**
	 * 打开浏览器
	 */
	public static void gotoBrowser(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets a non-Activity Context start the viewer. A failure, such as no app to
			// handle the URL, is only logged.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			MLog.e(TAG, "gotoBrowser() url=" + url, e);
		}
	}

	/**
	 * 分享文字
	 */
	public static void share(Activity activity, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	public static void sleepNsecond(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			MLog.w(TAG, "", e);
			// Restores the interrupt flag that the catch cleared, so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 从startTime起共等待millis毫秒(已用的时间不再等待)
	 */
	public static void sleepNsecond(long millis, long startTime, long nowTime) {
		// For example, millis 1000 with 300 ms already gone sleeps for 700 ms; at or past millis
		// it returns at once.
		long left = millis - (nowTime - startTime);
		if (left > 0) {
			sleepNsecond(left);
		}
	}
}
