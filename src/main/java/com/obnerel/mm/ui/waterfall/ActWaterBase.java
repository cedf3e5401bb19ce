/*
 * Builds a two-column waterfall of app tiles inside a pull-to-refresh scroll view, with ad and
 * analytics hooks. onCreate sizes the columns from the screen width, creates them and shows a
 * progress bar. Callers then switch to the list with showPullRefreshView, feed items through
 * addPage, clear them with removeAllImages, and close pull gestures with endRefreshUi or
 * endLoadUi. Each tile's image view reports its final height back through mHandler, which keeps
 * the per-column totals that addPage uses to pick its starting column.
 */
package com.obnerel.mm.ui.waterfall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.PhoneParams;
import com.obnerel.mm.MyApplication;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.util.UiHelper;
import com.sybera.Ad.views.ADViewGallery;
import com.sybera.baidu.BDUiHelper;
import com.sybera.widget.pullrefreshview.PullRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActWaterBase extends Activity implements PullRefreshView.OnHeaderRefreshListener,
		PullRefreshView.OnFooterRefreshListener {
	private static final String TAG = "ActWaterBase";

	/**
	 * Fixed column count; colWidth, columnHeightArr and colLayoutArr are all sized from it.
	 */
	private static final int CLOUMN_COUNT = 2;
	private PullRefreshView mPullToRefreshView;
	private LazyScrollView mScrollView;
	private ProgressBar waterfall_pBar;
	private LinearLayout parentLayout;
	private int colWidth;

	private ArrayList<LinearLayout> colLayoutArr;

	private LayoutInflater mInflater;
	/**
	 * Sum of loaded image heights per column, indexed like colLayoutArr; placeholder heights and
	 * ad tiles are never added to it.
	 */
	private int[] columnHeightArr;

	/**
	 * Created with the activity, so messages are handled on the thread that built it; what 1
	 * carries a tile's new height in arg2 and the tile view in obj.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int heigt = msg.arg2;
				int columnIndex = colLayoutArr.indexOf(((View) msg.obj).getParent()); // the item's column
				if (columnIndex >= 0) { // not removed by a refresh
					columnHeightArr[columnIndex] += heigt;
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_waterfall);
		mInflater = LayoutInflater.from(this);

		// Integer division: a 1080-pixel-wide screen gives 540-pixel columns, and an odd leftover
		// pixel is dropped.
		colWidth = PhoneParams.getScreenWidth(this) / CLOUMN_COUNT;
		columnHeightArr = new int[CLOUMN_COUNT];

		initViews();
		InitLayout();
		showProgressBar();
		// The application's plugin config is handed to both ad helpers as-is.
		UpdateBean config = ((MyApplication) getApplicationContext()).getPlugConfig();
		BDUiHelper.showBaiDuIconAD(this, config);
		BDUiHelper.showBaiDuLabelAD(findViewById(R.id.adView), config);
	}

	private void initViews() {
		UiHelper.initHead(this);
		waterfall_pBar = (ProgressBar) findViewById(R.id.waterfall_pb);
		mPullToRefreshView = (PullRefreshView) findViewById(R.id.pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	public void showProgressBar() {
		mPullToRefreshView.setVisibility(View.GONE);
		waterfall_pBar.setVisibility(View.VISIBLE);
	}

	public void showPullRefreshView() {
		mPullToRefreshView.setVisibility(View.VISIBLE);
		waterfall_pBar.setVisibility(View.GONE);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		YJRAnalysis.onPause_addActEnd(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		YJRAnalysis.onResume_addActBegin();
	}

	private void InitLayout() {
		mScrollView = (LazyScrollView) findViewById(R.id.scrollview);
		mScrollView.initView();
		parentLayout = (LinearLayout) findViewById(R.id.waterfall_container);
		colLayoutArr = new ArrayList<LinearLayout>();
		for (int i = 0; i < CLOUMN_COUNT; i++) {
			LinearLayout colLly = new LinearLayout(this);
			// Each column is exactly colWidth wide and grows vertically with its tiles; the
			// 2-pixel padding sits inside that width.
			LinearLayout.LayoutParams cloumnParam = new LinearLayout.LayoutParams(colWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			colLly.setPadding(2, 2, 2, 2);
			colLly.setOrientation(LinearLayout.VERTICAL);
			colLly.setLayoutParams(cloumnParam);
			colLayoutArr.add(colLly);
			parentLayout.addView(colLly);
		}
	}

	public void addPage(ArrayList<ZMApp> onPageAppInfos) {
		// Only the first item goes to the shortest column; the rest alternate round-robin from
		// there, e.g. heights {300, 120} place four items in columns 1, 0, 1, 0.
		int columnIndex = getMinHeightColoum(columnHeightArr);
		for (ZMApp app : onPageAppInfos) {
			// Wraps back to column 0 after the last column.
			if (columnIndex >= CLOUMN_COUNT) {
				columnIndex = 0;
			}
			addItem(columnIndex++, app);
		}
	}

	private void addItem(int colIndex, ZMApp app) {
		View itemLayout = mInflater.inflate(R.layout.item_waterfall, null);
		MyImgView myImgView = (MyImgView) itemLayout.findViewById(R.id.waterfall_image);
		TextView picCountTV = (TextView) itemLayout.findViewById(R.id.itemCount_TV);
		ADViewGallery adView = (ADViewGallery) itemLayout.findViewById(R.id.adview_gallery);

		picCountTV.setText(app.list_title);

		// The image view scales the loaded bitmap to this width when it computes the tile height.
		app.width = colWidth;
		myImgView.setFlowApp(app);
		myImgView.setParentView(itemLayout);
		myImgView.setPadding(2, 2, 2, 2);
		myImgView.setViewHandler(mHandler);
		myImgView.setActivity(this);

		// Placeholder size is width by 5/4 of the width, e.g. 540 by 675, until the image loads
		// and the tile is resized to the bitmap's aspect ratio.
		colLayoutArr.get(colIndex).addView(itemLayout, colWidth, colWidth * 5 / 4);

		// Items whose adtype is "ad" in any letter case show the ad gallery instead of an image,
		// so they never load a bitmap and never report a height.
		if (!NullUtil.isNull(app.adtype) && app.adtype.equalsIgnoreCase("ad")) {
			adView.setVisibility(View.VISIBLE);
			adView.showAd(this, app, app.adPosType);
			picCountTV.setVisibility(View.GONE);
			myImgView.setVisibility(View.GONE);
		} else {
			myImgView.LoadImage();
			adView.setVisibility(View.GONE);
			picCountTV.setVisibility(View.VISIBLE);
			myImgView.setVisibility(View.VISIBLE);
		}
	}

	public void removeAllImages() {
		for (int i = 0; i < CLOUMN_COUNT; i++) {
			colLayoutArr.get(i).removeAllViews();
		}
		// Height totals reset together with the views; height messages that arrive later for
		// removed tiles fail the handler's index check and are dropped.
		columnHeightArr = new int[CLOUMN_COUNT];
	}

	/**
	 * Linear scan for the smallest total; ties keep the lower index, so equal heights return
	 * column 0.
	 */
	private int getMinHeightColoum(int[] array) {
		int m = 0;
		int len = array.length;
		for (int i = 0; i < len; i++) {
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;
	}

	/**
	 * Both pull callbacks are empty here, so a pull gesture starts no loading in this class by
	 * itself.
	 */
	@Override
	public void onFooterRefresh(PullRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(PullRefreshView view) {

	}

	/** 刷新的时候调用 */
	public void endRefreshUi() {
		// Minute-precision timestamp placed in the header's last-updated text before the header
		// refresh is marked complete.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + dateFormat.format(new Date()));
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	/** 加载的时候调用 */
	public void endLoadUi() {
		mPullToRefreshView.onFooterRefreshComplete();
	}
}
