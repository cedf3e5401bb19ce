/*
 * Shared keys, default values and numeric settings: preference and intent keys, pull-direction
 * states, timing intervals and app-type codes.
 */
package com.obnerel.mm;

public class Constants {
	/**
	 * These first values are static but not final, so code can reassign them at runtime.
	 */
	public static String APPOID = "yjr_appoid";
	public static String APPID = "yjr_appid";
	public static String USERID = "yjr_userid";
	public static String DEFAULT_URL_HOST = "http://192.168.10.5/web_dede/briralix/app_interface";
	public static String SHARE_DOWNLOAD_URL = "yjr_share_download_url";
	
	public static final String INTENT_KEY_INDEX="index";
	public static final String INTENT_KEY_IMGURL="imgUrl";
	
	public static final String PREFERENCE_NAME          = "settingsPreferences";
	public static final String PREFERENCE_KEY_PIC_NOTIFY    = "pic_notify";
	public static final String SP_KEY_PLUGURL      = "plug_url";
	
	public static final int HEAD_PULL_STATE             = 0;
	public static final int FOOT_PULL_STATE             = 1;
	
	/**
	 * 3*24*3600*1000 = 259,200,000 ms is computed in int and still fits before widening to long.
	 */
	public static final long CYCLE_TIME=3*24*3600*1000; //周期 3天
	/**
	 * 60*1000 = 60,000 ms.
	 */
	public static final long DELAY_TIME=60*1000;        //延迟1分钟加载数据
	
	public static final String INTENT_KEY_TYPE="app_type"; //放在Intent里用于传递的key(intent的键)
	
	public static final int APP_TYPE_NEW=0;  //新品应用
	public static final int APP_TYPE_HOT=1;  //热品应用
	public static final int APP_TYPE_BIG=2;  //精品应用
}
