/*
 * Holds the RSA public key settings for the pay system, read from a private SharedPreferences file
 * and kept current by listening for changes to that file. The one shared instance loads each
 * stored string when it is built, and keeps its built-in default when a key is absent. After that,
 * the change callback refreshes whichever field matches the changed key, and the getters return
 * the current values.
 */
package com.fentenix.apppaysystem.encryption.rsa;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.apppaysystem.Global;

/**
 * 读取公钥配置文件
 */
public class RSAConfig implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static String PUBLIC_KEY_FILE = "PUBLIC_KEY_FILE";

	public static String PUBLIC_MODULUS = "PUBLIC_MODULUS";
	public static String PUBLIC_EXPONENT = "PUBLIC_EXPONENT";
	public static String PUBLIC_KEY = "AbsPublicKey";
	
	public static String PUBLIC_KEY_NUM="KeySeq";
	
	private static RSAConfig config = null;

	private volatile String publicModulus = "";
	private volatile String publicExponent = "";
	/**
	 * Built-in default key, used until a stored value replaces it.
	 */
	private volatile String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs9FrLDMw/acHx5RD8vPjRUp7F/gnmaKIEcq8wHQZCC01QrpDnyXmqktOxkqVYLUpPT3BZNy6mOfc53XYGuin+hwOk6a9fU9zrNVN8zXlO/V/50+oWsPU+J8EQ6bVkHUgWZlg5GPcLwNvKAd7WElC8ZTf0tQhFzI5raajcOGrBwQIDAQAB";
	
	String protocolVer = "001";

	volatile String publicKeyNum="00001";

	private int repeatTimes=1;
	
	private RSAConfig() {
		SharedPreferences pref = Global.getContext().getSharedPreferences(PUBLIC_KEY_FILE, Context.MODE_PRIVATE);
		// Registered as a listener, so later edits to the file update these fields without
		// rebuilding the object.
		pref.registerOnSharedPreferenceChangeListener(this);

		// Each read passes the current field as the default, so a missing entry keeps its built-in
		// value.
		publicModulus = pref.getString(PUBLIC_MODULUS, publicModulus);
		publicExponent = pref.getString(PUBLIC_EXPONENT, publicExponent);
		publicKey = pref.getString(PUBLIC_KEY, publicKey);
		publicKeyNum = pref.getString(PUBLIC_KEY_NUM, publicKeyNum);
	}
	
	public static RSAConfig instance() {
		// Built on the first call; each later call returns that same object.
		if (config == null) {
			config = new RSAConfig();
		}
		
		return config;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys are compared ignoring case; any other key leaves all fields unchanged.
		if (key.equalsIgnoreCase(PUBLIC_MODULUS)) {
			publicModulus = sharedPreferences.getString(key, publicModulus);
		} else if (key.equalsIgnoreCase(PUBLIC_EXPONENT)) {
			publicExponent = sharedPreferences.getString(PUBLIC_EXPONENT, publicExponent);
		} else if (key.equalsIgnoreCase(PUBLIC_KEY)) {
			publicKey = sharedPreferences.getString(PUBLIC_KEY, publicKey);
		}else if (key.equalsIgnoreCase(PUBLIC_KEY_NUM)) {
			publicKeyNum = sharedPreferences.getString(PUBLIC_KEY_NUM, publicKeyNum);
		}
	}
	
	public String getPublicMudulus() {
		return publicModulus;
	}

	public String getPublicExponent() {
		return publicExponent;
	}
	
	public String getPublicKey() {
		return publicKey;
	}

	public String getProtocolVer(){
		return protocolVer;
	}

	
	public String getPublicKeyNum(){
		return publicKeyNum;
	}
	
	public int getRepeatTimes(){
		return repeatTimes;
	}
	
	/**
	 * Kept only in memory and never written to the preferences, so it starts at 1 each time the
	 * object is built.
	 */
	public void setRepeatTimes(int times){
		repeatTimes = times;
	}
}
