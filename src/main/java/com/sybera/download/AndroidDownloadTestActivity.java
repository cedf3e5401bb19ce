/*
 * Starts one system DownloadManager download the first time the activity resumes and keeps its id
 * in the default shared preferences, so later resumes don't enqueue it again. While resumed, the
 * activity listens for the download-complete broadcast, then looks up the stored id's status and
 * logs it. A failed download is removed and the preferences are cleared, so the next onResume
 * enqueues it again.
 */
package com.sybera.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class AndroidDownloadTestActivity extends Activity {
	
	private DownloadManager downloadManager;
	/**
	 * Preference key for the id returned by enqueue. Whether this key is present is all that
	 * decides if onResume enqueues.
	 */
	private final static String DL_ID = "dowload_id";
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration at the end of onResume, so each pause unregisters exactly the
		// one registration made by the preceding resume.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!prefs.contains(DL_ID)) {
			Uri uri = Uri.parse("http://downloads.example:8810/egogo_wifi.apk");
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(true);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			request.setDestinationInExternalPublicDir("/download/", "egogo_wifi.apk");
			request.setTitle("egogo_wifi下载");
			// The id returned by enqueue is the one queryDownloadStatus later filters on.
			long id = downloadManager.enqueue(request);

			// 保存id
			prefs.edit().putLong(DL_ID, id).commit();
		}
		// Registered on every resume, even when nothing was enqueued this time, so the completion
		// of a download enqueued earlier is still seen.
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's id is only logged. The query below uses the stored id, so completion
			// of any other download also triggers a status check.
			long myDwonloadID = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			Log.v("intent", myDwonloadID + "");
			queryDownloadStatus();
		}
	};

	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		// Falls back to 0 when the key is missing.
		query.setFilterById(prefs.getLong(DL_ID, 0));
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			// PAUSED and PENDING have no break, so a paused download logs all three messages and a
			// pending one logs two, stopping at RUNNING's break.
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				Log.v("down", "STATUS_PAUSED 暂停");
			case DownloadManager.STATUS_PENDING:
				Log.v("down", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				// 正在下载，不做任何事情
				Log.v("down", "STATUS_RUNNING 不做任何事情");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				Log.v("down", "下载完成");
				break;
			case DownloadManager.STATUS_FAILED:
				Log.v("down", "STATUS_FAILED");
				downloadManager.remove(prefs.getLong(DL_ID, 0));
				// clear() wipes every key in the default preferences, not just DL_ID. With DL_ID
				// gone, the next onResume enqueues a new download.
				prefs.edit().clear().commit();
				break;
			}
		}
		// Closed on both paths, including when the query returned no row.
		c.close();
	}
}
