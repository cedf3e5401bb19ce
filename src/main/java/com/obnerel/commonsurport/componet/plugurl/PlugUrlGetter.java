/*
 * Fetches the server configuration for this app and stores its plugurl value under plug_url
 * through SPDataUtil; getPlugUrl later reads that value or falls back to the given default.
 */
package com.obnerel.commonsurport.componet.plugurl;

import android.content.Context;

import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.componet.update.UpdateInfoGetter;
import com.obnerel.commonsurport.http.HttpDoRequest;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.PhoneParams;
import com.obnerel.commonsurport.util.SPDataUtil;

import java.util.HashMap;

/**
 * 获取服务器配置, 保存其中的插件地址(内容接口地址)
 */
public class PlugUrlGetter {
	public static final String PLUG_URL_PATH = "/GameServer/plugurl!getplugurl.action";
	public static final String SP_KEY_PLUGURL = "plug_url";

	public static UpdateBean requestPlugUrlAndSave(Context context, String appoid) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("appoid", appoid);
		paramsMap.put("packagename", context.getPackageName());
		// The installed version code is sent as a string; the host comes from UpdateInfoGetter, so
		// a saved update_host also redirects this request.
		paramsMap.put("versioncode", "" + PhoneParams.getAppSelfVersionCode(context));
		String result = HttpDoRequest.getInstance(context).doGetRequest(
				UpdateInfoGetter.getServerHost(context) + PLUG_URL_PATH, paramsMap);
		UpdateBean config = UpdateBean.paraseJsonStr(result);
		// An empty value or the literal string "null" is not saved, so any earlier saved address
		// survives a bad reply.
		if (!NullUtil.isNull(config.plugurl) && !"null".equals(config.plugurl)) {
			new SPDataUtil(context).saveStringValue(SP_KEY_PLUGURL, config.plugurl);
		}
		return config;
	}

	/**
	 * 保存的插件地址, 没有时用默认地址
	 */
	public static String getPlugUrl(Context context, String defaultHost) {
		String plugUrl = new SPDataUtil(context).getStringValue(SP_KEY_PLUGURL);
		return NullUtil.isNull(plugUrl) ? defaultHost : plugUrl;
	}
}
