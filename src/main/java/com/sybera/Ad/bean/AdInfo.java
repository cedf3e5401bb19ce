/*
 * Models one ad's display data as public fields and builds it from a JSON object string. Parsing
 * fills only the content fields, so message, returnCode, pos and adPosType keep their defaults.
 */
package com.sybera.Ad.bean;

import com.obnerel.commonsurport.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告展示信息bean
 * 
 * 
 *
 */

public class AdInfo {
	public String adid="";
	/** 广告类型 */
	public String adtype="";
	/** 广告图片 */
	public String adimg="";
	public String adtext="";
	/** 广告标题 */
	public String adtitle="";
	public String adtime="";
	/** 广告行为 */
	public String adaction="";
	public String adactionurl="";
	public String message="";
	public int returnCode=101;
	
	public int pos=2;
	public String adPosType="";
	/**
	 * 广告应用的包名
	 * */
	public String ad_pkg_name="";
	
	public AdInfo() {
	}
	
	public static AdInfo paraseAdInfoJsonstr(String jsonStr){
		try {
			JSONObject jsonObj=new JSONObject(jsonStr);
			AdInfo adInfo=new AdInfo();
			// optString yields an empty string for an absent key, so a missing field ends up the
			// same as the default.
			adInfo.adid=jsonObj.optString("adid");
			adInfo.adtype=jsonObj.optString("adtype");
			adInfo.adtitle=jsonObj.optString("adtitle");
			adInfo.adtext=jsonObj.optString("adtext");
			adInfo.adimg=jsonObj.optString("adimg");
			adInfo.adtime=jsonObj.optString("adtime");
			adInfo.adaction=jsonObj.optString("adaction");
			adInfo.adactionurl=jsonObj.optString("adactionurl");
			adInfo.ad_pkg_name=jsonObj.optString("ad_pkg_name");
			
			return adInfo;
			
			
		} catch (JSONException e) {
			MLog.w("AdInfo", "",e);
		} catch (Exception e) {
			MLog.w("AdInfo", "", e);
		}
		
		
		// Reached only when parsing throws, after a warning is logged, so callers must check for
		// null.
		return null;
	}
	
}
