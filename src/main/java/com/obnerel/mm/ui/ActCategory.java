/*
 * Shows picture categories fetched from the network in a list, and shows keyword search results in
 * a scroll view. Three helper methods switch between three view states: progress bar, category
 * list and search results. Each switch shows one view and hides the other two. Network calls run
 * on background threads, and their results are posted through mHandler so that the list, the
 * adapter and the views change only on the UI thread. Back from search results returns to the
 * list, back from the list opens the finish dialog, and tapping a category opens
 * ActCategoryDetail.
 */
package com.obnerel.mm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.UIUtil;
import com.obnerel.mm.MyApplication;
import com.obnerel.mm.adapter.AdapterZMCategory;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.domain.ZMCategory;
import com.obnerel.mm.http.NetDataGetter;
import com.obnerel.mm.util.UiHelper;
import com.sybera.baidu.BDUiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActCategory extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * 图片类型列表
	 */
	private AdapterZMCategory mCategoryAdapter;
	/**
	 * This list is shared with mCategoryAdapter, so it must be filled on the UI thread before
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<ZMCategory> mCategorys = new ArrayList<ZMCategory>();
	private ListView mCategoryListview;
	/**
	 * 搜索输入
	 */
	private AutoCompleteTextView searchKeyEdit;
	
	private ProgressBar mProgressBar;
	private Handler mHandler = new Handler();
	/**
	 * search resets this to 0 before every query, and doSearch takes the page as a parameter.
	 */
	private int mPage=0;
	private ScrollView mSearchResultScrollview;
	private ScrollViewUtil mScrollViewUtil;
	/**
	 * search sets this before starting the background thread, and the thread in doSearch reads it
	 * to build the query.
	 */
	String keyWords;
	private Vibrator mVibrator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_category);
		mVibrator = (Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		initViews();
		UiHelper.initHead(this);
		initListData();
		//添加百度广告
		UpdateBean config = ((MyApplication)getApplicationContext()).getPlugConfig();
		BDUiHelper.showBaiDuIconAD(this, config);
		BDUiHelper.showBaiDuLabelAD(findViewById(R.id.adView), config);
	}

	private void initViews() {
		findViewById(R.id.search_button).setOnClickListener(this);
		searchKeyEdit = (AutoCompleteTextView)findViewById(R.id.searchText);
		searchKeyEdit.setHint("图片名称 | 图片简介");
		RelativeLayout deleteLayout = (RelativeLayout)findViewById(R.id.searchDelete_layout);
		deleteLayout.setOnClickListener(this);
		mProgressBar = (ProgressBar)findViewById(R.id.source_pBar);
		mCategoryListview = (ListView)findViewById(R.id.category_list);
		mCategoryAdapter = new AdapterZMCategory(this, mCategorys);
		mCategoryListview.setAdapter(mCategoryAdapter);
		mCategoryListview.setOnItemClickListener(this);
		mSearchResultScrollview = (ScrollView)findViewById(R.id.search_result_scrollview);
		mScrollViewUtil = new ScrollViewUtil(this);
		// The screen starts in the loading state, and the posted result of initListData later
		// switches it to the list.
		showProgressBar();
	}
	
	private void showCategoryListview(){
		mSearchResultScrollview.setVisibility(View.GONE);
		mCategoryListview.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
	private void showSearchResult(){
		mSearchResultScrollview.setVisibility(View.VISIBLE);
		mCategoryListview.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}
	private void showProgressBar(){
		mSearchResultScrollview.setVisibility(View.GONE);
		mCategoryListview.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}
	private void initListData() {
		new Thread(){
			public void run(){
				final ArrayList<ZMCategory> webDatas = NetDataGetter.getZMCategory(getApplicationContext());
				mHandler.post(new Runnable(){
					public void run(){
						// Appending instead of replacing means that a second call would duplicate
						// the categories; onCreate calls this method once.
						mCategorys.addAll(webDatas);
						mCategoryAdapter.notifyDataSetChanged();
						showCategoryListview();
					}
				});
			}
		}.start();
	}
	
	@Override
	public void onBackPressed(){
		// When the list is visible, the user is at the top level, so back offers to finish; from
		// search results or loading, back returns to the list.
		if(mCategoryListview.getVisibility() == View.VISIBLE){
			UIUtil.showFinishDialog(this, R.drawable.ic_launcher);
		}else{
			showCategoryListview();
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if(R.id.search_button == viewID){
			search();
		}else if(R.id.searchDelete_layout == viewID){
			//返回类别
			showCategoryListview();
			//清除搜索
			searchKeyEdit.setText("");
		}
	}
	
	private void search(){
		//关键词
		keyWords = searchKeyEdit.getText().toString();
		// An empty keyword shows a toast and leaves the current view state unchanged.
		if(!NullUtil.isNull(keyWords)){
			showProgressBar();
			mPage = 0;
			doSearch(mPage);
		}else{
			UIUtil.showToast(getApplicationContext(), "请输入搜索关键字!");
		}
	}
	
	private void doSearch(final int page){
		// Old results are cleared before the fetch, so each search replaces the previous one
		// instead of appending to it.
		mScrollViewUtil.removeAllImages();
		new Thread(){
			public void run(){
				final ArrayList<ZMApp> webDatas = NetDataGetter.getZMSearch(getApplicationContext(), keyWords, page);
				mHandler.post(new Runnable(){
					public void run(){
						// A null or empty result shows a toast, but the search view is still
						// shown, now empty.
						if(!NullUtil.isNull(webDatas)){
							mScrollViewUtil.addPage(webDatas);
						}else{
							UIUtil.showToast(ActCategory.this, "未搜索到相关数据！");
						}
						showSearchResult();
					}
				});
			}
		}.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		YJRAnalysis.onResume_addActBegin();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		YJRAnalysis.onPause_addActEnd(this);
		MobclickAgent.onPause(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bounds check guards against positions that do not map to an item in mCategorys, for
		// example if a header row were present.
		if(position >=0 && position < mCategorys.size()){
			ZMCategory item = mCategorys.get(position);
			Intent intent = new Intent(this, ActCategoryDetail.class);
			intent.putExtra("type_id", item.type_id);
			intent.putExtra("type_name", item.type_name);
			startActivity(intent);
		}
	}
	
	

}
