/*
 * Holds the request URLs for the index list, detail, category, type list and search endpoints as
 * static strings joined from one host. The static block sets .php defaults; setUrl rebuilds all
 * five from a new host and extension, so readers see configured URLs only after it runs.
 */
package com.obnerel.mm.http;

import android.content.Context;

import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.SPDataUtil;

/**请求的接口 */
public class NetWorking {
    public static String URL_HOST = "http://192.168.10.5/web_dede/briralix/app_interface";
    public static String ZMUrl;
    public static String ZMDetailUrl;
    public static String ZMCategoryUrl;
    public static String ZMCategoryDetailUrl;
    public static String ZMSearchUrl;

    static {
        ZMUrl = URL_HOST + "/indexlist.php";
        ZMDetailUrl = URL_HOST + "/detail.php";
        ZMCategoryUrl = URL_HOST + "/category.php";
        ZMCategoryDetailUrl = URL_HOST + "/typelist.php";
        ZMSearchUrl = URL_HOST + "/searchlist.php";
    }

    public static void setUrl(Context context, String hostUrl, String urLsuffix) {
        URL_HOST = hostUrl;
        SPDataUtil sp = new SPDataUtil(context);
        String other = sp.getStringValue("other");
        //存储的 "other" 主机优先于传入的主机
        if (!NullUtil.isNull(other) && !other.equals("null")) {
            URL_HOST = other;
        }
        // The suffix is passed without its leading dot: suffix json with host h gives
        // h/indexlist.json.
        ZMUrl = URL_HOST + "/indexlist." + urLsuffix;
        ZMDetailUrl = URL_HOST + "/detail." + urLsuffix;
        ZMCategoryUrl = URL_HOST + "/category." + urLsuffix;
        ZMCategoryDetailUrl = URL_HOST + "/typelist." + urLsuffix;
        ZMSearchUrl = URL_HOST + "/searchlist." + urLsuffix;

    }
}
