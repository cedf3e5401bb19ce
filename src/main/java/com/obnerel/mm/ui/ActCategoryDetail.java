/*
 * Shows one category's apps in a pull-to-refresh waterfall, fetching pages on a background thread
 * and posting results to the UI thread through a Handler. Before the UI sees a page, ad slots are
 * inserted into it. A header pull resets to page 0 and clears the images; a footer pull appends
 * the next page. mPage is shared between these paths and their worker threads.
 */
package com.obnerel.mm.ui;

import android.os.Bundle;
import android.os.Handler;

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

public class ActCategoryDetail extends ActWaterBase{
	
	private static final String TAG = "ActCategoryDetail";

	/**
	 * Category id from the "type_id" extra, 0 when absent, sent to the fetch as a decimal string.
	 */
	private int mTypeID=0;
	private Handler mHandler ;
	/**
	 * Zero-based page index: refresh sets it to 0, and each footer load pre-increments it, so the
	 * first footer pull requests page 1.
	 */
	private int mPage=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		getIntentData();
		refresh();
	}
	
	private void getIntentData(){
		mTypeID = getIntent().getIntExtra("type_id", 0);
	}
	
	@Override
	public void onHeaderRefresh(PullRefreshView view){
		showProgressBar();
		refresh();
	}
	
	private void refresh() {
		mPage = 0;
		// Images are cleared before the connectivity check, so an offline refresh leaves an empty
		// view plus the toast.
		removeAllImages();
		if(ConnectChecker.getInstance().isConnected(this)){
			new Thread(){
				public void run(){
					super.run();
					final ArrayList<ZMApp> onePageAppInfos = NetDataGetter.getZMCategoryDetail(
							ActCategoryDetail.this, ""+mTypeID, mPage);
					if(!NullUtil.isNull(onePageAppInfos)){
						// Only the first page gets first-show ads; footer pages get not-first ads.
						AdUtil.insertAdPos(onePageAppInfos, AdStroeDatas.getFirstShowAds(), AdDataHttp.AD_POS_TYPE_FIRST);
					}
					mHandler.post(new Runnable(){
						public void run(){
							if(!NullUtil.isNull(onePageAppInfos)){
								addPage(onePageAppInfos);
							}else{
								UIUtil.showToast(ActCategoryDetail.this, "没有数据！");
							}
							// Both the data and the empty branches end the refresh state, so the
							// header indicator is never left spinning.
							endRefreshUi();//重要
							showPullRefreshView();
						}
					});
				}
			}.start();
		}else{
			UIUtil.showToast(ActCategoryDetail.this, "网络未连接!");
			endRefreshUi();
			showPullRefreshView();
		}
	}

	@Override
	public void onFooterRefresh(PullRefreshView view){
		if(ConnectChecker.getInstance().isConnected(this)){
			new Thread(){
				public void run(){
					super.run();
					// The page is raised even when the fetch returns nothing, so the next footer
					// pull asks for the page after that.
					final ArrayList<ZMApp> onePageAppInfos = NetDataGetter.getZMCategoryDetail(
							ActCategoryDetail.this, ""+mTypeID, ++mPage);
					if(!NullUtil.isNull(onePageAppInfos)){
						AdUtil.insertAdPos(onePageAppInfos, AdStroeDatas.getNotFirstShowAds(), AdDataHttp.AD_POS_TYPE_NOT_FIRST);
					}
					mHandler.post(new Runnable(){
						public void run(){
							if(!NullUtil.isNull(onePageAppInfos)){
								addPage(onePageAppInfos);
							}else{
								UIUtil.showToast(ActCategoryDetail.this, "没有更多数据！");
							}
							endLoadUi();//重要
						}
					});
				}
			}.start();
		}else{
			UIUtil.showToast(ActCategoryDetail.this, "网络未连接!");
			endLoadUi();
		}
	}
}
