/*
 * Builds ad placeholders from a list of AdPosition entries and splices them into an app list or a
 * pager item list, tagging each with "ad", the position's show-ad id and the caller's position
 * type.
 */
package com.obnerel.mm.ad;

import android.content.Context;

import com.obnerel.commonsurport.MLog;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.domain.ZMViewpagerItem;
import com.sybera.Ad.AdStroeDatas;
import com.sybera.Ad.bean.AdPosition;

import java.util.ArrayList;

//广告显示类
public class AdUtil {
	//初始化广告列表
	public static void initAdList(Context context) {
		AdStroeDatas storeDatas = new AdStroeDatas();
		storeDatas.initAdList(context);
	}

	//插入显示广告
	public static void insertAdPos(ArrayList<ZMApp> appInfos,
			ArrayList<AdPosition> adPositions,String adPosType) {
		int len = adPositions.size();
		for (int i = 0; i < len; i++) {
			MLog.d("AdUtil", "insertAdPos()");
			AdPosition adPosition = adPositions.get(i);
			ZMApp appinfo = new ZMApp();
			appinfo.adtype = "ad";
			appinfo.adid = adPosition.getPositionShowAdId();
			appinfo.adPosType=adPosType;
			// Inserts only when the index lies strictly inside the current list, so a position
			// equal to the size is skipped, not appended. Earlier inserts shift the list: with
			// five items and positions 2 then 10, the first lands at index 2 and the second is
			// dropped.
			if (appInfos.size() > adPosition.position) {
				appInfos.add(adPosition.position, appinfo);
			}
		}
	}
	
	//插入显示广告
		public static void insertCenterPagerAdPos(ArrayList<ZMViewpagerItem> appInfos,
				ArrayList<AdPosition> adPositions,String adPosType) {
			int len = adPositions.size();
			for (int i = 0; i < len; i++) {
				MLog.d("AdUtil", "insertCenterPagerAdPos()");
				AdPosition adPosition = adPositions.get(i);
				ZMViewpagerItem adInfo = new ZMViewpagerItem();
				adInfo.adtype = "ad";
				adInfo.adid = adPosition.getPositionShowAdId();
				adInfo.adPosType=adPosType;
				// Same bounds rule as in insertAdPos.
				if (appInfos.size() > adPosition.position) {
					appInfos.add(adPosition.position, adInfo);
				}
			}
		}	
}
