/*
 * Common fields sent to the statistics server, plus lists of launches, custom strings and clicks.
 * init must be called with a Context to fill the cid, package name, version code, IMEI and OS
 * version.
 */
package com.obnerel.commonsurport.componet.postreport.bean;

import android.content.Context;

import com.obnerel.commonsurport.util.PhoneParams;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上传到统计服务器的通用数据
 */
public class PostData {
	public String cid;
	public String packagename;
	public String versioncode;
	public String imei;
	public String os_version;
	/**
	 * The launch and custom-string lists are copy-on-write; the click list is a plain ArrayList.
	 */
	public CopyOnWriteArrayList<StartTimeBean> datalist = new CopyOnWriteArrayList<StartTimeBean>();
	public CopyOnWriteArrayList<String> custom_strs = new CopyOnWriteArrayList<String>();
	public ArrayList<ClickBean> clickbeanlist = new ArrayList<ClickBean>();

	public void init(Context context, String cid) {
		this.cid = cid;
		packagename = context.getPackageName();
		versioncode = "" + PhoneParams.getAppSelfVersionCode(context);
		imei = PhoneParams.getIMEI(context);
		os_version = PhoneParams.getPhoneFirmVersion();
	}
}
