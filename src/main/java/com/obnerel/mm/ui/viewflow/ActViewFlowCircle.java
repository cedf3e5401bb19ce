/*
 * Shows the detail images of the app held by the application object as swipeable pages in a
 * ViewFlow. A worker thread fetches the detail and inserts page-center ads. It then posts to the
 * main thread, which builds the adapter, falls back to a single page made from the list entry's
 * title and thumbnail when no images came back, and swaps the progress bar for the pager. The
 * title bar, tool bar and shadow start hidden and are toggled by imageClick, which the menu key
 * also triggers. The favorite button saves the cached bitmap of the current page into a favorites
 * directory, and the share button sends a fixed text through a chooser.
 */
package com.obnerel.mm.ui.viewflow;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.imgcache.ImgCacheManager;
import com.obnerel.commonsurport.util.FileUtil;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.StringUtil;
import com.obnerel.mm.MyApplication;
import com.obnerel.mm.ad.AdUtil;
import com.obnerel.mm.adapter.AdapterZMViewpagerDetail;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.domain.ZMAppDetail;
import com.obnerel.mm.domain.ZMViewpagerItem;
import com.obnerel.mm.http.NetDataGetter;
import com.sybera.Ad.AdDataHttp;
import com.sybera.Ad.AdStroeDatas;
import com.sybera.baidu.BDUiHelper;
import com.sybera.widget.viewflow.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActViewFlowCircle extends Activity {
	private static final String TAG = ActViewFlowCircle.class.getSimpleName();

	private RelativeLayout mLayout_title;
	private LinearLayout mLayout_footer;
	private boolean mShow = false;

	private ViewFlow mViewFlow;
	private ProgressBar mCircle_PB;
	private TextView mBtn_Back;
	private ImageView mBtn_Fav, mBtn_Share;
	private View mLayout_shadow;

	/**
	 * Starts empty so the favorite bounds check has a list to test before the worker replaces it
	 * with the fetched one.
	 */
	private ArrayList<ZMViewpagerItem> mDetailImgs = new ArrayList<ZMViewpagerItem>();
	private AdapterZMViewpagerDetail mAdapterZMDetail;

	private Handler mHandler;

	private ZMApp mAppInfo;

	/**
	 * Looked up with the same id as mViewFlow; this reference gets the adapter and configuration
	 * changes, the other only visibility.
	 */
	private ViewFlow viewFlow;
	ImgCacheManager mImgCacheManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_circle_layout);
		mHandler = new Handler();

		initViews();
		setListeners();

		// Must run before setZmDetailAdapter, because its worker reads mAppInfo.list_id.
		getIntentData();

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		setZmDetailAdapter();

		// The cache is built here, after the fetch thread starts; saveBmpFav reads bitmaps from it
		// by image URL. The same drawable is used for the loading and failure states, and scaling
		// is off.
		mImgCacheManager = ImgCacheManager.create(getApplicationContext());
		mImgCacheManager.configLoadingImage(R.drawable.bg_item_loading);
		mImgCacheManager.configLoadfailImage(R.drawable.bg_item_loading);
		mImgCacheManager.configIsScale(false);

		// The application's plug config is passed to both ad helper calls.
		UpdateBean config = ((MyApplication) getApplicationContext()).getPlugConfig();
		BDUiHelper.showBaiduInternalAD(this, mHandler, config);
		BDUiHelper.showBaiDuIconAD(this, config);
	}

	private void setZmDetailAdapter() {
		new Thread() {
			public void run() {
				super.run();
				ZMAppDetail zmDetail = NetDataGetter.getZMDetail(
						getApplicationContext(), 2, mAppInfo.list_id);
				// The fetched list replaces the field on the worker thread; the posted runnable
				// below reads it on the main thread.
				mDetailImgs = zmDetail.vod_imgurls;
				if (!NullUtil.isNull(mDetailImgs))
					AdUtil.insertCenterPagerAdPos(mDetailImgs,
							AdStroeDatas.getPagecenterShowAds(),
							AdDataHttp.AD_POS_TYPE_PAGE_CENTER);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// With no detail images, one page is built from the list entry's title and
						// thumbnail URL so the pager still has something to show.
						if (NullUtil.isNull(mDetailImgs)) {
							ZMViewpagerItem item = new ZMViewpagerItem();
							item.bigImgDesc = mAppInfo.list_title;
							item.bigImgUrl = mAppInfo.list_litpic;
							mDetailImgs.add(item);
						}
						mAdapterZMDetail = new AdapterZMViewpagerDetail(
								ActViewFlowCircle.this, mDetailImgs);
						// Opens at the first page; showViewflow then hides the progress bar.
						viewFlow.setAdapter(mAdapterZMDetail, 0);
						showViewflow();
					}
				});
			}
		}.start();
	}

	private void getIntentData() {
		mAppInfo = ((MyApplication) getApplicationContext()).getAppInfo();
	}

	private void initViews() {
		mLayout_title = (RelativeLayout) findViewById(R.id.title_bar);
		mLayout_footer = (LinearLayout) findViewById(R.id.tool_bar);
		mLayout_shadow = findViewById(R.id.title_bar_shadow);
		mCircle_PB = (ProgressBar) findViewById(R.id.act_circle_PB);
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mBtn_Back = (TextView) findViewById(com.sybera.R.id.back);
		mBtn_Fav = (ImageView) findViewById(R.id.favor);
		mBtn_Share = (ImageView) findViewById(R.id.share);
		// Bars start hidden, matching mShow = false, so the first imageClick shows them.
		mLayout_title.setVisibility(View.GONE);
		mLayout_footer.setVisibility(View.GONE);
		mLayout_shadow.setVisibility(View.GONE);
		mShow = false;
	}

	private void showViewflow() {
		mViewFlow.setVisibility(View.VISIBLE);
		mCircle_PB.setVisibility(View.GONE);
	}

	private void setListeners() {
		mBtn_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtn_Fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentPos = viewFlow.getSelectedItemPosition();
				// Before the fetch finishes the list is empty, so any position fails this check
				// and the click does nothing.
				if (currentPos >= mDetailImgs.size()) {
					return;	// 图片还没加载好
				}
				ZMViewpagerItem item = mDetailImgs.get(currentPos);
				saveBmpFav(item);
				Toast.makeText(getApplicationContext(), "已收藏到手机中,可到收藏页查看", Toast.LENGTH_LONG).show();
			}
		});

		mBtn_Share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.title_recommend));
				intent.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.text_entry_recommend));

				// NEW_TASK is set on the inner intent before it is wrapped by the chooser.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent,
						getString(R.string.title_recommend)));
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void saveBmpFav(ZMViewpagerItem item) {
		MLog.d(TAG, "saveBmpFav() imgUrl=" + item.bigImgUrl);
		String fileName = StringUtil.urlToFileName(item.bigImgUrl);
		String filePath = MyFilesManager.getImgFavDir(getApplicationContext())
				+ fileName;
		Bitmap bmp = mImgCacheManager.getBitmapFromCache(item.bigImgUrl);
		FileUtil.saveImgAsFile(bmp, filePath);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the new configuration on to the view flow as well.
		viewFlow.onConfigurationChanged(newConfig);
	}

	// Toggles the title bar, tool bar and shadow
	public void imageClick() {
		// mShow tracks the bars' visibility so each call flips all three views together.
		if (!mShow) {
			mLayout_title.setVisibility(View.VISIBLE);
			mLayout_footer.setVisibility(View.VISIBLE);
			mLayout_shadow.setVisibility(View.VISIBLE);
			mShow = true;
		} else {
			mLayout_title.setVisibility(View.GONE);
			mLayout_footer.setVisibility(View.GONE);
			mLayout_shadow.setVisibility(View.GONE);
			mShow = false;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		imageClick();
		// Returning false keeps the options menu from opening, so the menu key only toggles the
		// bars.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics calls here are paired with matching calls in onPause.
		MobclickAgent.onResume(this);
		YJRAnalysis.onResume_addActBegin();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		YJRAnalysis.onPause_addActEnd(this);
	}
}
