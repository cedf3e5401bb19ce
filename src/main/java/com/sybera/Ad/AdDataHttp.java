/*
 * Fetches ad layout data over HTTP and parses it into lists of AdPosition, which it hands to the
 * static setters of AdStroeDatas. getAdPosList sends package name, version code, IMEI, device type
 * and OS version as GET parameters. On a 200 status it splits the response into five position
 * lists by key. getAdInfo sends the same device parameters plus an ad id and a position type, then
 * has AdInfo parse the response.
 */
package com.sybera.Ad;

import android.content.Context;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.http.HttpDoRequest;
import com.obnerel.commonsurport.util.PhoneParams;
import com.sybera.Ad.bean.AdIdBean;
import com.sybera.Ad.bean.AdInfo;
import com.sybera.Ad.bean.AdPosition;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 网络获取到一些数据
 * 
 * 
 *
 */
public class AdDataHttp {
	private static final String TAG = "AdDataHttp";

	/**
	 * 第一页的广告类型请求参数
	 * */
	public static final String AD_POS_TYPE_FIRST = "list_first";
	/**
	 * Each of these keys names a JSON field in the position-list response, and getAdPosList reads
	 * one list per key.
	 */
	public static final String AD_POS_TYPE_NOT_FIRST = "list_notfirst";
	public static final String AD_POS_TYPE_BOTTOM = "list_bottom";
	public static final String AD_POS_TYPE_GALLERY = "list_gallery";
	public static final String AD_POS_TYPE_PAGE_CENTER="list_page_center";
	/**
	 * Runs a blocking GET on the calling thread, so it must run off the UI thread, as
	 * AdStroeDatas.initAdList does. Failures are only logged.
	 */
	public static void getAdPosList(String url, Context context) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("packagename", context.getPackageName());
		paramsMap.put("versioncode",
				"" + PhoneParams.getAppSelfVersionCode(context));
		paramsMap.put("imei", PhoneParams.getIMEI(context));
		paramsMap.put("device_type", PhoneParams.getDeviceType(context));
		paramsMap.put("os_version", PhoneParams.getPhoneFirmVersion());
		String jsonStr = HttpDoRequest.getInstance(context).doGetRequest(url,
				paramsMap);
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			int returnCode = jsonObj.optInt("returncode");
			int returnstate = jsonObj.optInt("returnstate");
			jsonObj.optString("message");
			// Either field equal to 200 counts as success. Otherwise nothing is stored and the
			// held lists are left as they are.
			if (200 == returnCode
					|| 200 == returnstate) {
				// 得到相册类型广告每页位置排列布局
				String listGalJosnStr = jsonObj.optString(AD_POS_TYPE_GALLERY);
				// The five lists are parsed and stored in this order. A JSONException from any one
				// of them jumps to the catch, so the lists before it are already replaced and the
				// ones after it keep their old contents.
				AdStroeDatas.setGalleryAds(parashList(listGalJosnStr));
				// 得到第一页的顶端广告轮播的布局信息
				String listFirstJosnStr = jsonObj.optString(AD_POS_TYPE_FIRST);
				AdStroeDatas.setFirstPageAds(parashList(listFirstJosnStr));
				// 得到非第一页的顶端广告展示
				String listNotFirstStr = jsonObj
						.optString(AD_POS_TYPE_NOT_FIRST);
				AdStroeDatas.setNotFirstPageAds(parashList(listNotFirstStr));
				// 得到底部广告
				String listBottomStr = jsonObj.optString(AD_POS_TYPE_BOTTOM);
				AdStroeDatas.setBottomAds(parashList(listBottomStr));
				String listPagecenter = jsonObj.optString(AD_POS_TYPE_PAGE_CENTER);
				AdStroeDatas.setPageCenterAds(parashList(listPagecenter));
			}
		} catch (JSONException e) {
			MLog.w(TAG, "getAdPosList()", e);
		} catch (Exception e) {
			// Catches any other runtime failure during parsing, so the caller never sees an
			// exception from this method.
			MLog.w(TAG, "getAdPosList()", e);
		}
	}
	/**
	 * 解析出广告位置信息
	 * @param listJsonStr
	 * @return
	 * @throws JSONException
	 */
	private static ArrayList<AdPosition> parashList(String listJsonStr)
			throws JSONException {
		// Each array element becomes one AdPosition. optInt gives 0 for an absent percent or
		// position, which overrides the bean's defaults of 100 and 2.
		JSONArray jsArray = new JSONArray(listJsonStr);
		ArrayList<AdPosition> tempAdPositions = new ArrayList<AdPosition>();
		int len = jsArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject listObj = jsArray.getJSONObject(i);
			AdPosition adPosition = new AdPosition();
			adPosition.percent = listObj.optInt("percent");
			adPosition.position = listObj.optInt("position");
			
			//得到ads的信息
			String adidlistJsonStr = listObj.optString("adidlist");
			// adidlist is itself a JSON array. If it is missing or malformed, a JSONException is
			// thrown, which ends the whole parse in getAdPosList.
			JSONArray idArray = new JSONArray(adidlistJsonStr);
			// Positions with no ad ids are dropped, so the returned list can be shorter than the
			// input array.
			if (idArray.length() <= 0) {
				continue;
			}
			int size = idArray.length();
			for (int j = 0; j < size; j++) {
				JSONObject idObj = idArray.getJSONObject(j);
				AdIdBean adIdBean = new AdIdBean();
				// optString yields an empty id when adid is absent, and such entries are still
				// added.
				adIdBean.adid = idObj.optString("adid");
				adPosition.onePositonAdIds.add(adIdBean);

			}//end for j
			tempAdPositions.add(adPosition);
		}//end for i
		return tempAdPositions;
	}
	/**
	 * 得到广告详细信息
	 * */
	public static AdInfo getAdInfo(Context context, String adInfoUrl, AdInfo adInfo){
		MLog.d(TAG, "getAdInfo()");
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("packagename", context.getPackageName());
		paramsMap.put("versioncode",
				"" + PhoneParams.getAppSelfVersionCode(context));
		paramsMap.put("imei", PhoneParams.getIMEI(context));
		paramsMap.put("device_type", PhoneParams.getDeviceType(context));
		paramsMap.put("os_version", PhoneParams.getPhoneFirmVersion());
		
		// Only adid and adPosType are read from the passed AdInfo. The result comes from parsing
		// the response.
		paramsMap.put("adid", adInfo.adid);
		paramsMap.put("adpostype", adInfo.adPosType);
		String jsonStr = HttpDoRequest.getInstance(context).doGetRequest(adInfoUrl, paramsMap);
		return AdInfo.paraseAdInfoJsonstr(jsonStr);
	}
	/**
	 * 得到广告详细信息
	 * */
	public static AdInfo getAdInfo(Context context, String adInfoUrl, String adid, String adPosType){
		MLog.d(TAG, "getAdInfo()");
		// Wraps the two values in a temporary AdInfo, so both overloads share one request path.
		AdInfo adInfo=new AdInfo();
		adInfo.adid=adid;
		adInfo.adPosType= adPosType;
		return getAdInfo(context,adInfoUrl,adInfo);
	}
}
