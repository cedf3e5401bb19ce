/*
 * Holds five static lists of AdPosition, one for each kind of ad slot, filled from the server and
 * filtered at read time. initAdList empties all of them, then starts a background thread that
 * calls AdDataHttp.getAdPosList, which replaces each list through the static setters. Each getter
 * builds a new list holding only the positions whose isNeedShow draw passes, so results vary
 * between calls and stay empty until the fetch has stored data.
 */
package com.sybera.Ad;

import android.content.Context;

import com.sybera.Ad.bean.AdPosition;

import java.util.ArrayList;

/**
 * 存储五个应用墙广告信息，这些信息先通过http链接获取得到，然后再一一展示所需。
 * 
 * ***************************************
 * 
 *  使用方法，在自己应用的application中，初始化此类，然后根据广告类型，去请求广告展示
	 **************************************/
public class AdStroeDatas {
	/**
	 * 一些使用到的网址
	 * */
	//获取应用墙的广告位置信息网址
	public static final String POSITION_URL="http://ads.example:9090/GameServer/PostitonAdinfo!PostitonAdinfo.action";
	//获取某一条广告的详细信息
	public static final String ADINFO_URL="http://ads.example:9090/GameServer/adinfo!adinfo.action";

	/**
	 * This is an instance field, but the background thread started in initAdList reads it. It is
	 * set before that thread starts.
	 */
	private Context mContext = null;
	/**
	 * 这五个应用中列表存储的值即是网络请求的到的json展示
	 * */
	private static ArrayList<AdPosition> mFirstpageAds = new ArrayList<AdPosition>();

	private static ArrayList<AdPosition> mNotFirstPageAds = new ArrayList<AdPosition>();

	private static ArrayList<AdPosition> mGalleryAds = new ArrayList<AdPosition>();
	
	private static ArrayList<AdPosition> mBottomAds = new ArrayList<AdPosition>();
	private static ArrayList<AdPosition> mPageCenterAds=new ArrayList<AdPosition>();
	/**
	 * 从网络中获取到广告相关信息
	 * */
	public void initAdList(Context context) {
		mContext = context;
		// Clearing happens on the caller's thread before the fetch starts. Getters therefore
		// return empty lists until the setters run, and any list the fetch fails to replace stays
		// empty.
		mFirstpageAds.clear();
		mNotFirstPageAds.clear();
		mGalleryAds.clear();
		mBottomAds.clear();
		mPageCenterAds.clear();
		new Thread() {
			@Override
			public void run() {
				// 获取到广告位置中列表
				super.run();
				// The result arrives only through the static setters, not as a return value.
				AdDataHttp.getAdPosList(POSITION_URL, mContext);
			};
		}.start();
	}

	/**
	 * 设置设置gallery类型的广告各个位置
	 * 
	 * @param galleryAds
	 */
	public static void setGalleryAds(ArrayList<AdPosition> galleryAds) {
		// Each setter swaps the reference instead of copying, so the stored list is the parser's
		// own list.
		mGalleryAds = galleryAds;
	}

	/**
	 * 设置设置第一页顶部滚动类型的广告各个位置
	 * 
	 * @param firstPageAds
	 */
	public static void setFirstPageAds(ArrayList<AdPosition> firstPageAds) {
		mFirstpageAds = firstPageAds;
	}

	/**
	 * 设置设置非第一页的顶部滚动类型的广告各个位置
	 * 
	 * @param notFirstPageAds
	 */
	public static void setNotFirstPageAds(ArrayList<AdPosition> notFirstPageAds) {
		mNotFirstPageAds = notFirstPageAds;
	}

	/**
	 * 设置底部滚动类型的广告各个位置
	 * 
	 * @param bottomAds
	 */
	public static void setBottomAds(ArrayList<AdPosition> bottomAds) {
		mBottomAds = bottomAds;
	}
	public static void setPageCenterAds(ArrayList<AdPosition> pageCenters){
		mPageCenterAds=pageCenters;
	}
	/**
	 * 查询判断一下列表，是否可以根据随机函数显示。
	 * 得到底部广告
	 * */
	public static ArrayList<AdPosition> getBottomAds() {
		// Say a position has percent 30: it passes when the random draw is below 30. Each call
		// draws again, so two calls can return different subsets, and the AdPosition objects
		// themselves are shared, not copied.
		ArrayList<AdPosition> adPositions = new ArrayList<AdPosition>();
		int size = mBottomAds.size();
		for (int i = 0; i < size; i++) {
			AdPosition adPosition = mBottomAds.get(i);
			if (adPosition.isNeedShow())
				adPositions.add(adPosition);
		}
		return adPositions;
	}

	/**
	 * 得到相册类广告信息
	 * */
	public static ArrayList<AdPosition> getGalleryShowAds() {
		// Uses the same per-call random filter as getBottomAds, applied to the gallery list.
		ArrayList<AdPosition> adPositions = new ArrayList<AdPosition>();
		int size = mGalleryAds.size();
		for (int i = 0; i < size; i++) {
			AdPosition adPosition = mGalleryAds.get(i);
			if (adPosition.isNeedShow())
				adPositions.add(adPosition);
		}
		return adPositions;

	}
	/**
	 * 得到第一页广告位置信息
	 * @return
	 */
	public static ArrayList<AdPosition> getFirstShowAds(){
		ArrayList<AdPosition> adPositions = new ArrayList<AdPosition>();
		int size = mFirstpageAds.size();
		for (int i = 0; i < size; i++) {
			AdPosition adPosition = mFirstpageAds.get(i);
			if (adPosition.isNeedShow())
				adPositions.add(adPosition);
		}
		return adPositions;
	}
	/**
	 * 得到非第一页广告位置信息
	 * @return
	 */
	public static ArrayList<AdPosition> getNotFirstShowAds(){
		ArrayList<AdPosition> adPositions = new ArrayList<AdPosition>();
		int size = mNotFirstPageAds.size();
		for (int i = 0; i < size; i++) {
			AdPosition adPosition = mNotFirstPageAds.get(i);
			if (adPosition.isNeedShow())
				adPositions.add(adPosition);
		}
		return adPositions;
	}
	/**
	 * 得到在中间页面广告
	 * 中间页面广告有可能会没有，此时返回空列表
	 * @return
	 */
	public static ArrayList<AdPosition> getPagecenterShowAds(){
		// Returns an empty list when the server sent no page-center positions or the fetch has not
		// stored any yet.
		ArrayList<AdPosition> adPositions=new ArrayList<AdPosition>();
		int size=mPageCenterAds.size();
		for(int i=0;i<size;i++){
			AdPosition adPosition=mPageCenterAds.get(i);
			if(adPosition.isNeedShow()){
				adPositions.add(adPosition);
			}
		}
		return adPositions;
	}
	
}
