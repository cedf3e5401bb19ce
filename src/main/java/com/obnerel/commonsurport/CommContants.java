/*
 * Holds preference key names for quiet mode and for saved longitude and latitude.
 */
package com.obnerel.commonsurport;

public class CommContants {
	/**
	 * 是否安静模式
	 */
	public static final String PRE_KEY_QUIET_DOWN = "PRE_KEY_QUIET_DOWN";
	/**
	 * 保存经度的key
	 */
	public static final String LONGITUDE = "LONGITUDE";
	/**
	 * 保存纬度的key
	 */
	public static final String LATITUDE = "LATITUDE";
	
}
