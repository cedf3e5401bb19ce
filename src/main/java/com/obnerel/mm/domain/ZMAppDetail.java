package com.obnerel.mm.domain;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.RegExUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one item. vod_imgurls holds the images for the viewer, taken either from an array or
 * from the HTML in vod_body.
 */
public class ZMAppDetail {
    /* {"local":"http:\/\/192.168.10.5\/web_dede\/briralix\/",
        "data":{
        "vod_id":0,
        "vod_typeid":0,
        "vod_pagestyle":0,
        "vod_maxwidth":0,
        "vod_row":0,
        "vod_col":0,
        "vod_isrm":0,
        "vod_ddmaxwidth":0,
        "vod_pagepicnum":0,
        "vod_templet":"",
        "vod_userip":"",
        "vod_redirecturl":"",
        "vod_body":"",
        "vod_imgurls":{
        "vod_imgurl":[
        { <!--图集预览-->
        "bigImgDesc":"",
        "bigImgUrl":"uploads\/allimg\/150114\/3-150114163931.jpg",
        }
        ],
        "vod_widimgurl":{<!--首页预览-->
        "bigImgDesc":"",
        "bigImgUrl":"ibjj",
        },
        }
    }*/

    public int vod_id;
    public int vod_typeid;
    public int vod_pagestyle;
    public int vod_maxwidth;
    public int vod_row;
    public int vod_col;
    public int vod_isrm;
    public int vod_ddmaxwidth;
    public int vod_pagepicnum;
    public String vod_templet;
    public String vod_userip;
    public String vod_redirecturl;
    public String vod_body;
    public ArrayList<ZMViewpagerItem> vod_imgurls = new ArrayList<ZMViewpagerItem>();

    /**
     * If "data" is missing, the result keeps defaults: zeros, null Strings and an empty image
     * list. A failure partway keeps the fields already set.
     */
    public static ZMAppDetail paraseJsonStr(String result) {
        ZMAppDetail detail = new ZMAppDetail();
        try {
            JSONObject rootObject = new JSONObject(result);
            // Prefix for relative image paths found in vod_body. If it is missing, the paths stay
            // relative.
            String localIP = rootObject.optString("local");
            JSONObject jsonObject = rootObject.getJSONObject("data");
            detail.vod_id = jsonObject.optInt("vod_id");
            detail.vod_typeid = jsonObject.optInt("vod_typeid");
            detail.vod_pagestyle = jsonObject.optInt("vod_pagestyle");
            detail.vod_maxwidth = jsonObject.optInt("vod_maxwidth");
            detail.vod_row = jsonObject.optInt("vod_row");
            detail.vod_col = jsonObject.optInt("vod_col");
            detail.vod_isrm = jsonObject.optInt("vod_isrm");
            detail.vod_ddmaxwidth = jsonObject.optInt("vod_ddmaxwidth");
            detail.vod_pagepicnum = jsonObject.optInt("vod_pagepicnum");
            detail.vod_templet = jsonObject.optString("vod_templet");
            detail.vod_userip = jsonObject.optString("vod_userip");
            detail.vod_redirecturl = jsonObject.optString("vod_redirecturl");
            detail.vod_body = jsonObject.optString("vod_body");

            // optJSONArray returns null for anything that is not an array, including the object
            // form shown in the sample above. In that case the images come from vod_body instead.
            JSONArray imgArray = jsonObject.optJSONArray("vod_imgurls");
            if (imgArray == null) {
                detail.vod_imgurls.addAll(getVodBodyItems(localIP, detail.vod_body));
            } else {
                int len = imgArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject forObj = imgArray.getJSONObject(i);
                    ZMViewpagerItem item = new ZMViewpagerItem();
                    item.bigImgDesc = forObj.optString("bigImgDesc");
                    item.bigImgUrl = forObj.optString("bigImgUrl");
                    detail.vod_imgurls.add(item);
                }
            }
        } catch (JSONException e) {
            MLog.w("ZMDetail", "", e);
        }
        return detail;
    }

    /**
     * The piece before the first "src" holds no image, so the loop starts at 1. The description is
     * the piece index, so skipped pieces leave gaps in the numbering. An empty body splits into
     * one piece and yields no items.
     */
    private static ArrayList<ZMViewpagerItem> getVodBodyItems(String localIP, String bodyStr) {
        ArrayList<ZMViewpagerItem> items = new ArrayList<>();
        String[] arrStr = bodyStr.split("src");
        int len = arrStr.length;
        for (int i = 1; i < len; i++) {
            ZMViewpagerItem item = new ZMViewpagerItem();
            item.bigImgDesc = i + "";
            if (arrStr[i].length() > 3) {
                ArrayList<String> strArr = RegExUtil.getZMUrl(arrStr[i]);
                if (!NullUtil.isNull(strArr) && strArr.size() >= 2) {
                    String urlEnd = strArr.get(1);
                    item.bigImgUrl = localIP + urlEnd.substring(1);
                    items.add(item);
                }
            }
        }
        return items;
    }

}
