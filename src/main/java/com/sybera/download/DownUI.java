/*
 * Turns download progress into UI: an optional progress bar inside a given view, system
 * notifications under a caller-supplied ID, and a toast or the system installer at completion. The
 * owner calls showProgress with each percent and the current file path, and the notification
 * builders read those stored values. With notifications enabled through setNotifyVisible, each
 * progress call posts a downloading or complete notification under the same ID, replacing the last
 * one; otherwise only completion is posted. A failure always posts a notification and shows a
 * toast.
 */
package com.sybera.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.resource.ResUtil;
import com.obnerel.commonsurport.util.AppUtil;
import com.obnerel.commonsurport.util.UIUtil;

import java.io.File;

public class DownUI {
	private static final String TAG = DownUI.class.getSimpleName();
	private Context mContext;
	private String mName;//显示的名字
	private NotificationManager mNotifyMng;//通知管理
	private int mPercent = 0;//下载进度
	private View mView;
	private ProgressBar mProgressBar = null;
	private String mFilePathName;
	private boolean bNotifyVisible = false;

	public DownUI(Context context,View view,String name) {
		mNotifyMng = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mName = name;
		mContext = context;
		mView = view;
		// The view is optional. Without it, progress shows only through notifications.
		if (null != mView) {
			// The id is looked up by resource name through ResUtil at run time.
			mProgressBar = (ProgressBar) mView.findViewById(ResUtil.getId(mContext,"noti_bar"));
		}
	}

	public void setNotifyVisible(boolean bShow) {
		bNotifyVisible = bShow;
	}
	
	/**
	 * percent is treated on a 0–100 scale, and any value at or above 100 counts as finished.
	 */
	public void showProgress(int percent,String filePathName,int notifyID) {
		mFilePathName = filePathName;
		mPercent = percent;
		if(bNotifyVisible){
			showNotification(notifyID,false);
		}else{
			// Quiet mode posts no progress notifications, but still posts the completion one so
			// the user can tap to open the file.
			if (mPercent >= 100) {
				Notification completeNotification = getCompleteNotify();
				mNotifyMng.notify(notifyID, completeNotification);
			}
		}
		
		// Runs on each call whose percent is at or above 100, before the bar is updated.
		if (mPercent >= 100) {
			//下载完成，安装应用的事情等。
			showSuccess();
		}
		showProgressView(percent);
	}

	public void showFailed(String url, String filepathName,int notifyID) {
		// Uses the same notifyID, so the failure notice replaces the progress one. mPercent keeps
		// its last value, so the bar stays where the download stopped.
		showNotification(notifyID,true);
		UIUtil.showToast(mContext,mName+"下载失败!");
	}

	public void showSuccess() {
		MLog.d(TAG, "showSuccess()");
		// An .apk goes to the system installer instead of a success toast.
		if(mFilePathName.endsWith(".apk")){
			AppUtil.sysInstall(mContext,mFilePathName);
		}
		else{
			UIUtil.showToast(mContext,mName+"下载成功!");
		}
	}

	private void showProgressView(int percent) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(percent);
		}
	}

	private void showNotification(int notifyID,boolean failed) {
		Notification notification = null;
		if(failed){
			notification = getFailedNotify();
		}else{
			if (mPercent >= 100) {
				notification = getCompleteNotify();
			} else {
				notification = getDownloadingNotify();
			}
		}
		mNotifyMng.notify(notifyID, notification);
	}

	private Notification getDownloadingNotify() {
		String tickerText = "下载" + mName;
		RemoteViews contentView = null;
		// Uses the old Notification constructor with a custom RemoteViews layout. FLAG_AUTO_CANCEL
		// makes a tap dismiss the notification.
		Notification notification = new Notification(ResUtil.getDrawableId(mContext,"ic_launcher"), tickerText,System.currentTimeMillis());
		notification.icon = ResUtil.getDrawableId(mContext,"ic_launcher");
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		contentView = new RemoteViews(mContext.getPackageName(),ResUtil.getLayoutId(mContext,"notify_layout"));
		// 显示下载百分比
		contentView.setTextViewText(ResUtil.getId(mContext,"noti_text"), mPercent + "%");
		contentView.setTextViewText(ResUtil.getId(mContext,"noti_name_TV"), mName);
		//设置默认图片
		contentView.setImageViewResource(ResUtil.getId(mContext,"noti_img"), ResUtil.getDrawableId(mContext,"ic_launcher"));
		// 下载进度条设置
		contentView.setProgressBar(ResUtil.getId(mContext,"download_progress_bar"), 100,mPercent, false);
		notification.contentView = contentView;
		Intent backIntent = new Intent();
		// The empty intent only dismisses the notification on tap. All three builders use request
		// code 1 with FLAG_CANCEL_CURRENT, so each new pending intent cancels the one before it.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1,backIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		return notification;
	}

	private Notification getFailedNotify() {
		String tickerText = "下载" + mName;
		RemoteViews contentView = null;
		Notification notification = new Notification(ResUtil.getDrawableId(mContext,"ic_launcher"), tickerText,System.currentTimeMillis());
		notification.icon = ResUtil.getDrawableId(mContext,"ic_launcher");
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		contentView = new RemoteViews(mContext.getPackageName(),ResUtil.getLayoutId(mContext,"notify_layout"));
		contentView.setTextViewText(ResUtil.getId(mContext,"noti_text"), "失败");
		contentView.setTextViewText(ResUtil.getId(mContext,"noti_name_TV"), mName);
		contentView.setImageViewResource(ResUtil.getId(mContext,"noti_img"), ResUtil.getDrawableId(mContext,"ic_launcher"));
		contentView.setProgressBar(ResUtil.getId(mContext,"download_progress_bar"), 100,mPercent, false);
		notification.contentView = contentView;
		Intent backIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1,backIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		return notification;
	}

	private Notification getCompleteNotify() {
		String tickerText = mName + "下载完成";
		RemoteViews contentView = null;
		Notification notification = new Notification(ResUtil.getDrawableId(mContext,"ic_launcher"), tickerText,System.currentTimeMillis());
		notification.icon = ResUtil.getDrawableId(mContext,"ic_launcher");
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// FLAG_NO_CLEAR keeps it through clear-all, while FLAG_AUTO_CANCEL still removes it when
		// tapped.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		contentView = new RemoteViews(mContext.getPackageName(),ResUtil.getLayoutId(mContext,"notify_layout"));
		contentView.setTextViewText(ResUtil.getId(mContext,"noti_text"), "完成");
		contentView.setTextViewText(ResUtil.getId(mContext,"noti_name_TV"), mName);
		contentView.setImageViewResource(ResUtil.getId(mContext,"noti_img"), ResUtil.getDrawableId(mContext,"ic_launcher"));
		contentView.setProgressBar(ResUtil.getId(mContext,"download_progress_bar"), 100,mPercent, false);
		notification.contentView = contentView;
		Intent successfullyIntent = new Intent(Intent.ACTION_VIEW);
		successfullyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// .apk files get the package-archive MIME type so ACTION_VIEW opens the installer. Other
		// files are typed from their extension through MimeTypeMap, which returns null for an
		// unknown extension.
		String type = mFilePathName.endsWith(".apk") ? "application/vnd.android.package-archive"
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mFilePathName));
		Uri uri = Uri.fromFile(new File(mFilePathName));
		successfullyIntent.setDataAndType(uri, type);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1,successfullyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		return notification;

	}

}
