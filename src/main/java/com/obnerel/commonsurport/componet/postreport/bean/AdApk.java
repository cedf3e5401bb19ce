/*
 * Mutable record of one clicked advertised app; the constructor stores the given Context as is.
 */
package com.obnerel.commonsurport.componet.postreport.bean;

import android.content.Context;

/**
 * 被点击的广告应用(KD广告统计)
 */
public class AdApk {
	public Context mContext;
	/** 广告包名 */
	public String ad_pkg_name;
	/** 广告点击前的app状态 */
	public int state_before;
	/** 广告点击后的app状态 */
	public int state_after;
	/** 数据是否发送给服务器(0 成功； 1失败) */
	public int hasSend;

	public AdApk(Context context) {
		mContext = context;
	}
}
