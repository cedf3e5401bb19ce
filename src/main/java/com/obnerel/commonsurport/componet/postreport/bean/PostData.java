package com.obnerel.commonsurport.componet.postreport.bean;

import android.content.Context;

import com.obnerel.commonsurport.util.PhoneParams;

import java.util.ArrayList;

/**
 * 上传到统计服务器的通用数据
 */
public class PostData {
	public String cid;
	public String packagename;
	public String versioncode;
	public String imei;
	public String os_version;
	public ArrayList<StartTimeBean> datalist = new ArrayList<StartTimeBean>();
	public ArrayList<String> custom_strs = new ArrayList<String>();
	public ArrayList<ClickBean> clickbeanlist = new ArrayList<ClickBean>();

	public void init(Context context, String cid) {
		this.cid = cid;
		packagename = context.getPackageName();
		versioncode = "" + PhoneParams.getAppSelfVersionCode(context);
		imei = PhoneParams.getIMEI(context);
		os_version = PhoneParams.getPhoneFirmVersion();
	}
}
