/*
 * Holds one recommended app as public fields and turns the server's JSON reply into a list of
 * them. paraseJsonStr reads the "applist" array from the top-level object and hands it to
 * parseJsonArray, which maps each element field by field. Parse errors are logged, and whatever
 * was built so far is returned, never null.
 */
package com.sybera.actvity.recommend;

import com.obnerel.commonsurport.MLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAppBean {
    //分类（下载,浏览):
    public int type;
    // 描述：
    public String describle;
    // APPOID
    public String appoid;
    // ALLPOST
    public int allpost;
    // LOGOURL
    public String logourl;
    // APPURL
    public String appurl;
    // APPNAME
    public String appname;
    //post
    public int post;
    public String ad_pkg_name;

    public static ArrayList<RecommendAppBean> parseJsonArray(JSONArray appJsonArray) {
        ArrayList<RecommendAppBean> arrayList = new ArrayList<RecommendAppBean>();
        // One try wraps the whole loop, so an element that is not an object stops parsing there.
        // With three elements and a bad second one, the list holds only the first.
        try {
            for (int i = 0; i < appJsonArray.length(); i++) {
                JSONObject appJson = appJsonArray.getJSONObject(i);
                RecommendAppBean appInfo = new RecommendAppBean();
                // type is taken from the "largeurl" key and is 0 when that key is missing. The opt
                // getters give empty text for absent strings and 0 for absent ints.
                appInfo.type = appJson.optInt("largeurl", 0);
                appInfo.describle = appJson.optString("describle");
                appInfo.appoid = appJson.optString("appoid");
                appInfo.post = appJson.optInt("post");
                appInfo.allpost = appJson.optInt("allpost");
                appInfo.logourl = appJson.optString("logourl");
                appInfo.appurl = appJson.optString("appurl");
                appInfo.appname = appJson.optString("appname");
                appInfo.ad_pkg_name=appJson.optString("ad_pkg_name");
                arrayList.add(appInfo);
            }
        } catch (Exception e) {
            MLog.e("RecommendAppinfo", "", e);
        }
        return arrayList;
    }


    public static ArrayList<RecommendAppBean> paraseJsonStr(String jsonStr) {
        ArrayList<RecommendAppBean> arrayList = new ArrayList<RecommendAppBean>();
        try {

            // A malformed reply throws here and leaves the returned list empty.
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.optInt("total");
            jsonObject.optString("message");
            JSONArray appJsonArray = jsonObject.optJSONArray("applist");
            // A missing or non-array "applist" also gives an empty list.
            if (appJsonArray != null) {
                arrayList = parseJsonArray(appJsonArray);
            }
            jsonObject.optInt("returnstate");
        } catch (Exception e) {
            MLog.e("RecommendAppInfo", "", e);
        }
        return arrayList;
    }

}
