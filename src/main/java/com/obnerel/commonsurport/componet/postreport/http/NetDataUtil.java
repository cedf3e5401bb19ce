/*
 * Sends statistics requests to fixed paths on one host: a GET for the submission strategy and form
 * POSTs for common data, ad clicks and game clicks. Each method builds a String parameter map and
 * returns the raw reply from HttpDoRequest unparsed.
 */
package com.obnerel.commonsurport.componet.postreport.http;

import android.content.Context;

import com.obnerel.commonsurport.componet.postreport.bean.AdApk;
import com.obnerel.commonsurport.componet.postreport.bean.ClickBean;
import com.obnerel.commonsurport.componet.postreport.bean.PostData;
import com.obnerel.commonsurport.componet.postreport.bean.StartTimeBean;
import com.obnerel.commonsurport.http.HttpDoRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计数据的网络请求
 */
public class NetDataUtil {
	public static final String HOST = "http://appserver.example:9090";
	/**
	 * All four endpoint URLs are built from HOST, so changing HOST moves every request together.
	 */
	public static final String STRATEGY_URL = HOST + "/GameServer/strategy!getstrategy.action";
	public static final String COMMON_DATA_URL = HOST + "/GameServer/postdata!commondata.action";
	public static final String AD_CLICK_URL = HOST + "/GameServer/postdata!adclick.action";
	public static final String GAME_CLICK_URL = HOST + "/GameServer/postdata!gameclick.action";

	public static String getNetStrategy(Context context) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("packagename", context.getPackageName());
		return HttpDoRequest.getInstance(context).doGetRequest(STRATEGY_URL, paramsMap);
	}

	public static String postCommonDataToServer(Context context, PostData postData) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// A null postData still posts, with an empty parameter map.
		if (postData != null) {
			paramsMap.put("cid", postData.cid);
			paramsMap.put("packagename", postData.packagename);
			paramsMap.put("versioncode", postData.versioncode);
			paramsMap.put("imei", postData.imei);
			paramsMap.put("os_version", postData.os_version);
			JSONArray datalist = new JSONArray();
			// Null beans are skipped; each other bean becomes an object with starttime and
			// classlist.
			for (StartTimeBean bean : postData.datalist) {
				if (bean != null) {
					JSONObject item = new JSONObject();
					try {
						item.put("starttime", bean.starttime);
						item.put("classlist", new JSONArray(bean.classlist));
					} catch (Exception e) {
						// nothing to deal with
					}
					// If a put throws, the partly filled item is still added to the list.
					datalist.put(item);
				}
			}
			// Lists travel as JSON text inside ordinary form fields, e.g.
			// datalist=[{"starttime":…,"classlist":[…]}].
			paramsMap.put("datalist", datalist.toString());
			paramsMap.put("custom_strs", new JSONArray(postData.custom_strs).toString());
		}
		return HttpDoRequest.getInstance(context).doPostMap(COMMON_DATA_URL, paramsMap);
	}

	public static String postAdClickData(Context context, AdApk adApk) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("packagename", context.getPackageName());
		paramsMap.put("ad_pkg_name", adApk.ad_pkg_name);
		// The int states are sent as decimal strings; hasSend is not sent.
		paramsMap.put("state_before", "" + adApk.state_before);
		paramsMap.put("state_after", "" + adApk.state_after);
		return HttpDoRequest.getInstance(context).doPostMap(AD_CLICK_URL, paramsMap);
	}

	public static String postGameClickData(Context context, ArrayList<ClickBean> clickBeans) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("packagename", context.getPackageName());
		// Only the number of clicks is sent, not the ClickBean contents; an empty list sends "0".
		paramsMap.put("clicks", "" + clickBeans.size());
		return HttpDoRequest.getInstance(context).doPostMap(GAME_CLICK_URL, paramsMap);
	}
}
