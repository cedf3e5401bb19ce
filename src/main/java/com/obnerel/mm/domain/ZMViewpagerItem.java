/*
 * Holds one preview image entry, a big image URL and its description, alongside the ad fields
 * inherited from AdInfo, matching the vod_imgurl and vod_widimgurl JSON objects.
 */
package com.obnerel.mm.domain;

import com.sybera.Ad.bean.AdInfo;

public class ZMViewpagerItem extends AdInfo {
    /*
               "vod_imgurls":{
                    "vod_imgurl":[
                        { <!--图集预览-->
                            "bigImgDesc":"",
                            "bigImgUrl":""
                        } ],
                    "vod_widimgurl":{<!--首页预览-->
                            "bigImgDesc":"",
                            "bigImgUrl":""
                        }
                 }
               */

    public String bigImgDesc;
    public String bigImgUrl;

}
