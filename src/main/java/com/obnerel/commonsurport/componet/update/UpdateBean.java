/*
 * Parses the server's JSON reply into configuration and update fields; unparseable input leaves
 * the initial defaults, and JiFeng answers score lookups from the nested rules.
 */
package com.obnerel.commonsurport.componet.update;

import android.content.Context;

import org.json.JSONObject;

/**
 * 服务器下发的配置与更新信息
 */
public class UpdateBean {
	/** 内容接口的地址(插件地址) */
	public String plugurl = "";
	/** 内容接口的后缀 */
	public String urlSuffix = "";
	/** 是否显示精品推荐: 0 不显示 */
	public int adlistswitch = 1;
	/** 是否显示百度广告: 0 不显示 */
	public int bdadswitch = 0;
	/** 打开图集所需的积分规则 */
	public JiFeng jiFeng;
	public int versionCode;
	public String updateUrl = "";
	public String updateContent = "";
	/** 是否强制更新: 1 强制 */
	public int forceUpdate;

	public static UpdateBean paraseJsonStr(String jsonStr) {
		UpdateBean bean = new UpdateBean();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// optString and optInt give "" and 0 for missing keys, so a missing versionCode is 0,
			// which does not exceed any positive installed version.
			bean.plugurl = jsonObj.optString("plugurl");
			bean.urlSuffix = jsonObj.optString("urlSuffix");
			bean.adlistswitch = jsonObj.optInt("adlistswitch", 1);
			bean.bdadswitch = jsonObj.optInt("bdadswitch", 0);
			JSONObject jiFengObj = jsonObj.optJSONObject("jiFeng");
			if (jiFengObj != null) {
				bean.jiFeng = new JiFeng(jiFengObj);
			}
			bean.versionCode = jsonObj.optInt("versionCode");
			bean.updateUrl = jsonObj.optString("updateUrl");
			bean.updateContent = jsonObj.optString("updateContent");
			bean.forceUpdate = jsonObj.optInt("forceUpdate");
		} catch (Exception e) {
			// 没有配置时使用默认值
		}
		return bean;
	}

	/**
	 * 积分规则: 按图集ID, 否则按图集类型, 否则默认的积分
	 */
	public static class JiFeng {
		private JSONObject mRules;

		JiFeng(JSONObject rules) {
			mRules = rules;
		}

		/**
		 * Checks ids first, then types, then default, returning 0 when default is absent. Example:
		 * with ids {"7":5}, types {"a":3} and default 1, id "7" gives 5, id "8" of type "a" gives
		 * 3, anything else 1.
		 */
		public int queryScore(Context context, String listType, String listId) {
			JSONObject ids = mRules.optJSONObject("ids");
			if (ids != null && ids.has(listId)) {
				return ids.optInt(listId);
			}
			JSONObject types = mRules.optJSONObject("types");
			if (types != null && types.has(listType)) {
				return types.optInt(listType);
			}
			return mRules.optInt("default");
		}
	}
}
