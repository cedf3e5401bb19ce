/*
 * Wraps one download. The constructor builds a listener that, unless the task is quiet, posts
 * begin, progress and failure events to the main thread as a toast or DownUI calls. startDownload
 * creates and starts a DownThread with that listener. stopDownload and getDownloadState act on
 * that thread, so they must come after startDownload.
 */
package com.sybera.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obnerel.commonsurport.util.UIUtil;

public class DownTaskItem {
	private final static String TAG = DownTaskItem.class.getSimpleName();
	private DownThread mDownThread;	//下载线程
	private DownListener mDownListener;
	/**
	 * Always overwritten in the constructor by the next value of the shared counter.
	 */
	private int mNotifyID = 10001;//通知ID
	/**
	 * Bound to the main looper so UI work runs on the main thread, whichever thread calls the
	 * listener.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private String mName;
	private DownUI mDownUI;
	private View mView;
	private boolean bQuietDownload = true;

	public DownTaskItem(Context context, View view, String name,boolean quiet) {
		mContext = context;
		mView = view;
		mName = name;
		bQuietDownload = quiet;
		// Consecutive tasks get distinct IDs, e.g. 100001 then 100002.
		mNotifyID = DownConstants.notifyID++;
		mDownUI = new DownUI(mContext, mView,mName);
		mDownListener = new DownListener() {

			@Override
			public void onProgress(String url, long downloadSize, long fileSize,
					final String filePathName) {
				if(bQuietDownload == false){
					// The percent is truncated to an int and only multiples of 5 are posted. For
					// example, 512 of 1024 gives 50 and is shown, while 333 of 1000 gives 33 and
					// is dropped.
					final int percent = (int) (downloadSize / (float) fileSize * 100);
					if(percent % 5 != 0){
						return;
					}
					mHandler.post(new Runnable() {
						public void run() {
							mDownUI.showProgress(percent,filePathName,mNotifyID);
						}
					});
				}
			}

			@Override
			public void onFailed(final String url,final String filepathName) {
				if(bQuietDownload == false){
					//下载失败 
					mHandler.post(new Runnable() {
						public void run() {
							mDownUI.showFailed(url,filepathName,mNotifyID);
						}
					});
				}
			}

			@Override
			public void onBeginDownload(String url, String filepathName) {
				if(bQuietDownload== false){
					mHandler.post(new Runnable() {
						public void run() {
							UIUtil.showToast(mContext, "正在打开,请稍候...");
						}
					});
				}
			}
		};
	}
	
	public void startDownload(String urlStr, String suffix){
		mDownThread = new DownThread(mContext, urlStr,suffix,mDownListener);
		mDownThread.start();
	}
	
	public void stopDownload(){
		// mDownThread is null until startDownload runs.
		mDownThread.setDownloadState(DownThread.DOWN_STATE_CANCEL);
	}
	
	public int getDownloadState(){
		return mDownThread.getDownloadState();
	}
	

}
