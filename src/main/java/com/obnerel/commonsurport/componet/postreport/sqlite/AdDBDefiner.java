package com.obnerel.commonsurport.componet.postreport.sqlite;

/**
 * 广告统计表的字段类(服务于ProviderAdApk)
 */
public interface AdDBDefiner {
	/**
	 * @表名称
	 */
	public static final String TABLE_NAME_AD_APK = "adapks_table";

	/**
	 * @主键
	 */
	public static final String KEY_ID = "_id";

	/**
	 * @广告包名
	 */
	public static final String KEY_AD_PACKAGE_NAME = "ad_packagename";

	/**
	 * @广告点击前的app状态
	 */
	public static final String KEY_STATE_BEFORE = "state_before";

	/**
	 * @广告点击后的app状态
	 */
	public static final String KEY_STATE_AFTER = "state_after";

	/**
	 * @数据是否已经发送给服务器
	 */
	public static final String KEY_HAS_SEND = "has_send";
}
