/*
 * Lists the image files found in the favourites folder and reloads them on every resume. Tapping
 * an image opens it in a zoom dialog. The list's scroll position is saved in a static field on
 * pause and restored on resume. Ads and analytics hooks are attached to the screen's lifecycle.
 */
package com.obnerel.mm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.util.CovertUtil;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.UIUtil;
import com.obnerel.mm.MyApplication;
import com.obnerel.mm.adapter.AdapterFav;
import com.obnerel.mm.util.UiHelper;
import com.sybera.baidu.BDUiHelper;
import com.sybera.widget.zoom.ZoomDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 收藏页面
 *
 */
public class ActFav extends Activity{
	private static final String TAG = "ActivityFav";
	/**
	 * 图片
	 */
	private AdapterFav mAdapter = null;
	/**
	 * Backing list handed to the adapter once; onResume refills it in place so the adapter keeps
	 * the same reference.
	 */
	private ArrayList<File> mFavFiles = new ArrayList<File>();
	/**
	 * listview
	 */
	private ListView mListView;
	/**
	 * 记录当前list的位置
	 */
	private static int pos = 0;
	private TextView warningTV;
	private File mFavDir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_main);
		UiHelper.initHead(this);
		initViews();
		// Transparent divider removes the visible separator lines between list rows.
		mListView.setDivider(getResources().getDrawable(android.R.color.transparent));
		//添加百度广告
		UpdateBean config = ((MyApplication)getApplicationContext()).getPlugConfig();
		BDUiHelper.showBaiDuIconAD(this, config);
		BDUiHelper.showBaiDuLabelAD(findViewById(R.id.adView), config);
	}

	private void initViews() {
		warningTV = (TextView)findViewById(R.id.fav_waring_tv);
		mListView = (ListView)findViewById(R.id.fav_listview);
		mAdapter = new AdapterFav(this, mFavFiles);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		YJRAnalysis.onResume_addActBegin();
		// Clearing first makes files deleted since the last visit disappear instead of piling up
		// duplicates.
		mFavFiles.clear();
		// The folder path is resolved once and reused on later resumes.
		if(mFavDir == null){
			mFavDir = new File(MyFilesManager.getImgFavDir(getApplicationContext()));
		}
		// When the path is not a directory, neither view is toggled, so visibility stays as the
		// layout defines it.
		if(mFavDir != null && mFavDir.isDirectory()){
			mFavFiles.addAll(CovertUtil.array2ArrayList(mFavDir.listFiles()));
			if(mFavFiles.size() > 0){
				showListView();
			}else{
				showWaring();
			}
		}
		mAdapter.notifyDataSetChanged();
		// Restores the position stored in onPause; because pos is static, it also carries over to
		// a new instance of this screen within the same process.
		mListView.setSelection(pos);
	}
	
	private void showWaring(){
		mListView.setVisibility(View.GONE);
		warningTV.setVisibility(View.VISIBLE);
	}
	
	private void showListView(){
		mListView.setVisibility(View.VISIBLE);
		warningTV.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		YJRAnalysis.onPause_addActEnd(this);
		// The first visible row is saved, not an exact pixel offset.
		pos = mListView.getFirstVisiblePosition();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed(){
		// Back opens a finish confirmation dialog instead of closing the screen directly.
		UIUtil.showFinishDialog(this, R.drawable.ic_launcher);
	}
	/**
	 * 点击查看大图
	 * @param view
	 */
	public void onClickImageView(View view){
		// The tapped view's tag must hold the image path as a String.
		String bmpFilePath = (String) view.getTag();
		MLog.d(TAG, "fav bmpFilePath= "+bmpFilePath);
		File bmpFile = new File(bmpFilePath);
		// A path whose file no longer exists is ignored silently.
		if(bmpFile.exists()){
			//显示大图
			ZoomDialog dlg = new ZoomDialog(this, bmpFilePath);
			dlg.show();
		}
	}
}
