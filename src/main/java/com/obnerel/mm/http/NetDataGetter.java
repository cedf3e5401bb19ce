/*
 * Wraps each server endpoint. Every method builds a map of query parameters and sends it as a GET
 * to a NetWorking URL, through the HttpDoRequest instance for the given context. The returned text
 * goes to the matching parser in the domain classes. No state is kept between calls, and for the
 * ZMApp and ZMCategory paths, parse failures surface as empty lists rather than JSONExceptions.
 */
package com.obnerel.mm.http;

import android.content.Context;

import com.obnerel.commonsurport.http.HttpDoRequest;
import com.obnerel.commonsurport.util.PhoneParams;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.domain.ZMAppDetail;
import com.obnerel.mm.domain.ZMCategory;

import java.util.ArrayList;
import java.util.HashMap;

/**所有解析请求类都在此处，方便查看 */
public class NetDataGetter {
	/**
	 * Requests a home feed page. Besides page and a fixed pagesize of 15, it sends the app version
	 * code, IMEI, device type and firmware version taken from PhoneParams.
	 */
	public static ArrayList<ZMApp> getZMAppList(Context context, int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("versioncode", PhoneParams.getAppSelfVersionCode(context)+"");
		paramsMap.put("imei", PhoneParams.getIMEI(context));
        paramsMap.put("device_type", PhoneParams.getDeviceType(context));
        paramsMap.put("os_version", PhoneParams.getPhoneFirmVersion());
        paramsMap.put("page", page+"");
        paramsMap.put("pagesize", "15");

		// 发起网络请求 返回Json串
        String result = HttpDoRequest.getInstance(context).doGetRequest(NetWorking.ZMUrl, paramsMap);
        return ZMApp.paraseHomePageZMJsonStr(result);//解析数据
	}
    /**
     * The item's list_id travels under the parameter name vod_id, together with its list_channel.
     */
    public static ZMAppDetail getZMDetail(Context context, int list_channel, int list_id) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vod_id", list_id+"");
        paramsMap.put("list_channel", list_channel+"");
        String result = HttpDoRequest.getInstance(context).doGetRequest(NetWorking.ZMDetailUrl, paramsMap);
        return ZMAppDetail.paraseJsonStr(result);//解析数据
    }

    /**
     * Sends only the app version code; the whole category list comes back in one response, with no
     * paging.
     */
    public static ArrayList<ZMCategory> getZMCategory(Context context) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("versioncode", PhoneParams.getAppSelfVersionCode(context)+"");
        String result = HttpDoRequest.getInstance(context).doGetRequest(NetWorking.ZMCategoryUrl, paramsMap);
        return ZMCategory.paraseJsonStr(result);//解析数据
    }

    /**
     * typeID is passed through unchanged as type_id, and pagesize here is 10 rather than the 15
     * used for the home feed.
     */
    public static ArrayList<ZMApp> getZMCategoryDetail(Context context, String typeID, int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type_id", typeID);
        paramsMap.put("page", page+"");
        paramsMap.put("pagesize", "10");
        String result = HttpDoRequest.getInstance(context).doGetRequest(NetWorking.ZMCategoryDetailUrl, paramsMap);
        return ZMApp.paraseCategoryDetailJsonStr(result);//解析数据
    }

    /**
     * Search results go through the category-detail parser, so the response must carry its items
     * under "data" in the same shape. pagesize here is 20.
     */
    public static ArrayList<ZMApp> getZMSearch(Context context, String searchKey, int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("searchkey", searchKey);
        paramsMap.put("page", page+"");
        paramsMap.put("pagesize", "20");
        String result = HttpDoRequest.getInstance(context).doGetRequest(NetWorking.ZMSearchUrl, paramsMap);
        return ZMApp.paraseCategoryDetailJsonStr(result);//解析数据
    }


}
