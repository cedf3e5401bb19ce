/*
 * Shows a paged two-column waterfall of app entries, with a pull header that reloads and a footer
 * that loads the next page. Each load runs the network fetch on a new worker thread and mixes ads
 * into non-empty results. It then posts back through mHandler to add the page and close the pull
 * UI on the main thread. refresh() clears the columns and resets mPage to 0, while footer loads
 * advance mPage first. When offline, both paths show a toast and close the UI at once.
 */
package com.obnerel.mm.ui;

import android.os.Bundle;
import android.os.Handler;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.http.ConnectChecker;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.UIUtil;
import com.obnerel.mm.ad.AdUtil;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.http.NetDataGetter;
import com.obnerel.mm.ui.waterfall.ActWaterBase;
import com.sybera.Ad.AdDataHttp;
import com.sybera.Ad.AdStroeDatas;
import com.sybera.widget.pullrefreshview.PullRefreshView;

import java.util.ArrayList;

public class ActWaterFallNew extends ActWaterBase {
	private static final String TAG = ActWaterFallNew.class.getSimpleName();
	private int mPage = 0;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread so runnables posted from worker threads run there; it must
		// exist before refresh() below starts a worker that posts to it.
		mHandler = new Handler();

		refresh();
	}

	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		showProgressBar();
		refresh();
	}

	private void refresh() {
		// Clearing the columns first makes the reloaded first page replace the old items instead
		// of being appended below them.
		removeAllImages();
		mPage = 0;
		if (ConnectChecker.getInstance().isConnected(this)) {
			new Thread() {
				public void run() {
					super.run();
					// Blocking network call, kept off the main thread; mPage was just reset, so
					// this always requests page 0.
					final ArrayList<ZMApp> onePageAppInfos = NetDataGetter
							.getZMAppList(ActWaterFallNew.this, mPage);
					if (!NullUtil.isNull(onePageAppInfos)) {
						// The first page gets the first-show ad set and position type, which
						// differ from the ones used for later pages.
						AdUtil.insertAdPos(onePageAppInfos,
								AdStroeDatas.getFirstShowAds(), AdDataHttp.AD_POS_TYPE_FIRST);
					}
					// addPage and the toasts touch views, so they are posted back to the main
					// thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (!NullUtil.isNull(onePageAppInfos)) {
								addPage(onePageAppInfos);
							} else {
								UIUtil.showToast(ActWaterFallNew.this, "没有数据!"); // no
																				// data!
							}
							// Runs whether or not data came back, so the pull header leaves its
							// refreshing state in both cases.
							endRefreshUi();
							showPullRefreshView();
						}
					});
				}
			}.start();
		} else {
			UIUtil.showToast(this, "网络未连接!");
			endRefreshUi();
			showPullRefreshView();
		}

	}

	@Override
	public void onFooterRefresh(PullRefreshView view) {
		if (ConnectChecker.getInstance().isConnected(this)) {
			new Thread() {
				public void run() {
					super.run();
					final ArrayList<ZMApp> onePageAppInfos = NetDataGetter
							.getZMAppList(ActWaterFallNew.this, ++mPage);
					if (!NullUtil.isNull(onePageAppInfos)) {
						AdUtil.insertAdPos(onePageAppInfos,
								AdStroeDatas.getNotFirstShowAds(),
								AdDataHttp.AD_POS_TYPE_NOT_FIRST);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (!NullUtil.isNull(onePageAppInfos)) {
								addPage(onePageAppInfos);
							} else {
								UIUtil.showToast(ActWaterFallNew.this, "没有更多数据!");
							}
							endLoadUi();
						}
					});
				}
			}.start();
		} else {
			UIUtil.showToast(this, "网络未连接!");
			endLoadUi();
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens a finish dialog instead of closing the activity directly.
		UIUtil.showFinishDialog(this, R.drawable.ic_launcher);
	}

}
