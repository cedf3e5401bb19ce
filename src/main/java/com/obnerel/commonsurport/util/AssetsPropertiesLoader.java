/*
 * Holds one Properties table filled from an asset file and answers lookups against it;
 * setPropertyFile must run first, or every lookup returns its fallback.
 */
package com.obnerel.commonsurport.util;

import android.content.Context;

import com.obnerel.commonsurport.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetsPropertiesLoader {
	
	private static final String TAG = "AssetsPropertiesLoader";

	private Properties properties = new Properties();
	
	private Context mContext = null;

	public AssetsPropertiesLoader(final Context context) {

		mContext = context;
	}
	
	/**
	 * 从资源包中进行加载配置文件，
	 * 输入，如果已经加载则不再加载 
	 * 输出 void
	 * @param configFile 配置文件
	 */
	public void setPropertyFile(final String configFile) {
		try {
			// Loading is skipped when NullUtil.isNull rejects the name and once the table has any
			// entries, so a later call with another file adds nothing.
			if (!NullUtil.isNull(configFile) && properties.isEmpty()) {
				InputStream in = mContext.getAssets().open(configFile);
				properties.load(in);
				in.close();
			}
		} catch (IOException e) {
			MLog.e(TAG,
					"loadProperties() e= " + e.toString());
		}
	}
	
	public String getProperty(final String key) {

		// A missing key yields an empty string; the two-argument overload lets the caller pick
		// that fallback.
		String value = "";
		if (properties != null && properties.containsKey(key)) {
			value = properties.getProperty(key);
		}
		return value;
	}
	
	
	public String getProperty(final String key, final String defaultValue) {
		String value = defaultValue;
		if (properties != null && properties.containsKey(key)) {
			value = properties.getProperty(key);
		}
		return value;
	}

	
}
