/*
 * Turns the category response into a list of ZMCategory entries, one per element of its "category"
 * array, kept in array order. paraseJsonStr is the only place the shown code builds entries.
 */
package com.obnerel.mm.domain;

import com.obnerel.commonsurport.MLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZMCategory {
    /*
     { "categorytype":"arctype",//arctype:列表分类，singlebackhome：首页分类，其它情况视详细说明
     "category":[
     {
     "type_id":"5",//分类ID
     "type_reid":"0",//父类分类ID
     "type_topid":"3",//顶级分类ID
     "type_name":"人文"//分类名称（保留原始分类名称，主要用于侧边栏导航及二级分类名称匹配）
     "type_issend":"1",//是否发布文档
     "type_channeltype":"1",//所属频道模型
     "type_corank":"",//阅读权限，访问权限需经过用户登录验证，可配对用户表implayer.`level`设置权限后显示相应分类文档
     "type_keywords":"",//SEO关键词
     "type_description":"",//SEO描述
     "type_seotitle":""//SEO标题
     },{ ......}
     ]
     }*/
    public int type_id;
    public int type_reid;
    public int type_topid;
    public String type_name;
    public int type_issend;
    public int type_channeltype;
    /**
     * The sample shows "" here, and optInt turns that into 0, as it does for any missing or
     * non-numeric value.
     */
    public int type_corank;
    public String type_keywords;
    public String type_description;
    public String type_seotitle;

    /**
     * Requires "category" to be an array. If it is missing, or the text is not a JSON object, the
     * JSONException is logged and an empty list is returned. An element that is not an object
     * stops the loop but keeps the rows added before it.
     */
    public static ArrayList<ZMCategory> paraseJsonStr(String result) {
        ArrayList<ZMCategory> categoryList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject.optString("categorytype");
            jsonObject.optString("local");
            JSONArray cateArr = jsonObject.getJSONArray("category");
            int len = cateArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject forObj = cateArr.getJSONObject(i);
                ZMCategory category = new ZMCategory();
                // IDs come as strings like "5" and are converted by optInt. A missing numeric key
                // gives 0, and a missing text key gives "".
                category.type_id = forObj.optInt("type_id");
                category.type_reid = forObj.optInt("type_reid");
                category.type_topid = forObj.optInt("type_topid");
                category.type_name = forObj.optString("type_name");
                category.type_issend = forObj.optInt("type_issend");
                category.type_channeltype = forObj.optInt("type_channeltype");
                category.type_corank = forObj.optInt("type_corank");
                category.type_keywords = forObj.optString("type_keywords");
                category.type_description = forObj.optString("type_description");
                category.type_seotitle = forObj.optString("type_seotitle");
                categoryList.add(category);
            }
        } catch (JSONException e) {
            MLog.w("ZMCategory", "", e);
        }
        return categoryList;
    }

}
