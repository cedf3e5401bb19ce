/*
 * Reads and writes typed values in the app's default preferences. Getters return the stored value
 * or a fixed default: an empty string, false, 0 or the caller's default. Each save writes to
 * storage before returning.
 */
package com.obnerel.commonsurport.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 工具类：应用的配置数据(SharedPreferences)读写
 */
public class SPDataUtil {
	private SharedPreferences mSp;

	public SPDataUtil(Context context) {
		// The application context keeps this helper from holding on to an activity.
		mSp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public String getStringValue(String key) {
		return mSp.getString(key, "");
	}

	public void saveStringValue(String key, String value) {
		// commit() is synchronous, and each save is a separate edit.
		mSp.edit().putString(key, value).commit();
	}

	public boolean getBooleanValue(String key) {
		return mSp.getBoolean(key, false);
	}

	public void saveBooleanValue(String key, boolean value) {
		mSp.edit().putBoolean(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		return mSp.getInt(key, defValue);
	}

	public void saveIntValue(String key, int value) {
		mSp.edit().putInt(key, value).commit();
	}

	public long getLongValue(String key) {
		return mSp.getLong(key, 0);
	}

	public void saveLongValue(String key, long value) {
		mSp.edit().putLong(key, value).commit();
	}
}
