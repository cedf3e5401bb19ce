/*
 * Turns JSON feed text into lists of ZMApp items. paraseHomePageZMJsonStr reads the "flash" part
 * through getFlashApp and then the "recomm" groups through getRecommApp, with flash items placed
 * before recommended ones. paraseCategoryDetailJsonStr reads a flat "data" array instead. Every
 * path builds items with initBean and keeps an item only when NullUtil.isNull(list_litpic) is
 * false. Each parser catches JSONException itself, logs it and returns what it had collected so
 * far, so callers get a possibly partial or empty list rather than a JSONException.
 */
package com.obnerel.mm.domain;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.NullUtil;
import com.sybera.Ad.bean.AdInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One feed entry whose public list_* fields mirror the keys of the item objects in the sample
 * below; in the shown code they are filled only by initBean.
 */
public class ZMApp extends AdInfo {
    /*
	 * {"flash":{ "group" : { "list_id" : "3798", "list_type" : "0",
	 * "list_channel" : "1", "list_flag" : "", "list_title" : "行为复杂艺术展",
	 * "list_arcrank" : "0", "list_money" : "0", "list_writer" : "", "list_source" : "",
	 * "list_litpic" : "",
	 * "list_pubdate" : "1421125544", "list_mid" : "2", "list_senddate" : "1421125544",
	 * "list_goodpost" : "0", "list_badpost" : "0", "list_notpost" : "0",
	 * "list_description" : "" }, "groupname" : "flashgroup" }, "recomm" :[ { "type_id" : "13",
	 * "typename" : "专题集合", "typeurl" : "", "data"
	 * :[ { "list_id" : "3978", "list_type" : "0", "list_channel" : "1", "list_flag" : "",
	 * "list_title" : "蚁人", "list_arcrank" : "0", "list_money" : "0", "list_writer" : "",
	 * "list_source" : "", "list_litpic" : "",
	 * "list_pubdate" : "1421380620", "list_mid" : "5", "list_senddate" : "1421395868",
	 * "list_goodpost" : "0", "list_badpost" : "0", "list_notpost" : "0", "list_description" :
	 * "" } ] }, { "type_id" : "5", "typename" : "人文", "typeurl" :
	 * "", "data" :[ { "list_id" : "3886",
	 * "list_type":"0" , "list_channel" : "5", "list_flag" : "", "list_title" :
	 * "老北京的街景地图 网友：我家还喝豆汁儿呢", "list_arcrank" : "0", "list_money" : "0",
	 * "list_writer" : "", "list_source" : "",
	 * "list_litpic":"",
	 * "list_pubdate" : "1421142008", "list_mid" : "15", "list_senddate" : "1421200658",
	 * "list_goodpost" : "0", "list_badpost" : "0", "list_notpost" : "0", "list_description" :
	 * "" } ] } ] }
	 */

    public int list_id;
    /**
     * This and the other int fields arrive as JSON strings such as "0" or "3798". optInt converts
     * them to 0 and 3798, and a missing or non-numeric value gives 0.
     */
    public int list_type;
    public int list_channel;
    public String list_flag;
    public String list_title;
    /**
     * Kept as a String even though the sample holds "0", so no numeric conversion happens for this
     * field or list_money.
     */
    public String list_arcrank;
    public String list_money;
    public String list_writer;
    public String list_source;
    /**
     * Decides whether an item survives parsing, because every parser drops items for which
     * NullUtil.isNull accepts this value. In the sample it is "" everywhere.
     */
    public String list_litpic;
    /**
     * Kept as the raw string, for example "1421125544", with no conversion; list_senddate is
     * handled the same way.
     */
    public String list_pubdate;
    public int list_mid;
    public String list_senddate;
    public int list_goodpost;
    public int list_badpost;
    public int list_notpost;
    public String list_description;

    public int width;

    /**
     * Parses the home-page response. A missing or unparseable "flash" part does not stop "recomm"
     * from being read, because getFlashApp catches its own JSONException. Only text that is not a
     * JSON object at all lands in the catch here, and that yields an empty list.
     */
    public static ArrayList<ZMApp> paraseHomePageZMJsonStr(String result) {
        ArrayList<ZMApp> appList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);

            // optString hands back the "flash" object as JSON text, which getFlashApp parses
            // again. If the key is absent it gives "", and getFlashApp then returns an empty list.
            String flashJson = jsonObject.optString("flash");
            appList.addAll(getFlashApp(flashJson));

            // optJSONArray returns null when "recomm" is absent or is not an array; getRecommApp
            // treats null as no items.
            JSONArray appJsonArray = jsonObject.optJSONArray("recomm");
            appList.addAll(getRecommApp(appJsonArray));
        } catch (JSONException e) {
            MLog.w("AppInfo", "", e);
        }
        return appList;
    }

    /**
     * Parses a flat listing whose items sit under "data"; NetDataGetter uses it for both category
     * pages and search results. A missing "data" key throws inside the try, so the list comes back
     * empty. An element that is not an object stops the loop but keeps the items read before it.
     */
    public static ArrayList<ZMApp> paraseCategoryDetailJsonStr(String result) {
        ArrayList<ZMApp> appList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject.optString("local");
            jsonObject.optString("hasmore", "no");
            JSONArray dataArr = jsonObject.getJSONArray("data");
            int size = dataArr.length();
            for (int j = 0; j < size; j++) {
                ZMApp appInfo = initBean(dataArr.getJSONObject(j));
                if (!NullUtil.isNull(appInfo.list_litpic))
                    appList.add(appInfo);
            }
        } catch (JSONException e) {
            MLog.w("AppInfo", "", e);
        }
        return appList;
    }

    /**
     * Reads the flash part, where "group" may be either an array of items or, as in the sample, a
     * single object.
     */
    private static ArrayList<ZMApp> getFlashApp(String result) {
        ArrayList<ZMApp> flashAppList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject.optString("groupname");
            JSONArray jsonArr = jsonObject.optJSONArray("group");
            // If "group" is missing altogether, getJSONObject throws and an empty list is
            // returned.
            if (jsonArr == null) {
                // 只有一组时 group 是一个对象
                jsonArr = new JSONArray().put(jsonObject.getJSONObject("group"));
            }
            int len = jsonArr.length();
            for (int i = 0; i < len; i++) {
                ZMApp app = initBean(jsonArr.getJSONObject(i));
                if (!NullUtil.isNull(app.list_litpic))//有图片的才展示为广告
                    flashAppList.add(app);
            }
        } catch (JSONException e) {
            MLog.w("AppInfo", "", e);
        }
        return flashAppList;
    }

    /**
     * Walks each recommendation group and flattens the items of every group's "data" array into
     * one list, in group order. For example, the sample's two groups of one item each yield two
     * items if both pass the list_litpic check. A group without "data" throws, which ends the walk
     * but keeps items from earlier groups.
     */
    private static ArrayList<ZMApp> getRecommApp(JSONArray jsonArr) {
        ArrayList<ZMApp> recommList = new ArrayList<>();
        if (jsonArr != null) {
            try {
                int len = jsonArr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                    jsonObject.optInt("type_id");
                    jsonObject.optString("typename");
                    jsonObject.optString("typeurl");
                    JSONArray dataArr = jsonObject.getJSONArray("data");
                    int size = dataArr.length();
                    for (int j = 0; j < size; j++) {
                        ZMApp appInfo = initBean(dataArr.getJSONObject(j));
                        if (!NullUtil.isNull(appInfo.list_litpic))//有图片的才展示为广告
                            recommList.add(appInfo);
                    }
                }
            } catch (JSONException e) {
                MLog.w("AppInfo", "", e);
            }
        }
        return recommList;
    }

    /**
     * Copies every list_* key from one item object. optInt yields 0 and optString yields "" for
     * missing keys, so an absent key never fails the parse. width is not set and stays at its
     * default of 0.
     */
    private static ZMApp initBean(JSONObject forObj) {
        ZMApp appInfo = new ZMApp();
        appInfo.list_id = forObj.optInt("list_id");
        appInfo.list_type = forObj.optInt("list_type");
        appInfo.list_channel = forObj.optInt("list_channel");
        appInfo.list_flag = forObj.optString("list_flag");
        appInfo.list_title = forObj.optString("list_title");
        appInfo.list_arcrank = forObj.optString("list_arcrank");
        appInfo.list_money = forObj.optString("list_money");
        appInfo.list_writer = forObj.optString("list_writer");
        appInfo.list_source = forObj.optString("list_source");
        appInfo.list_litpic = forObj.optString("list_litpic");
        appInfo.list_pubdate = forObj.optString("list_pubdate");
        appInfo.list_mid = forObj.optInt("list_mid");
        appInfo.list_senddate = forObj.optString("list_senddate");
        appInfo.list_goodpost = forObj.optInt("list_goodpost");
        appInfo.list_badpost = forObj.optInt("list_badpost");
        appInfo.list_notpost = forObj.optInt("list_notpost");
        appInfo.list_description = forObj.optString("list_description");
        return appInfo;
    }
}
