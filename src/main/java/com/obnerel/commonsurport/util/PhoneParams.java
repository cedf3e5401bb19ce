/*
 * Stateless static queries for device and app facts, used by callers that need values such as
 * version, screen, network or SIM details. Each method reads one source (Build, PackageManager,
 * TelephonyManager, WifiManager, DisplayMetrics, Configuration or the default Locale) and maps it
 * into a plain int or String. Several results are turned into short codes or fixed fallback
 * values, such as "en", "normal", "460" or "00", instead of being returned as they are. The
 * signature helpers only write what they find to the log.
 */
package com.obnerel.commonsurport.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obnerel.commonsurport.MLog;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class PhoneParams {
	private static final String TAG = "PhoneParams";

	public static String getPhoneFirmVersion() {
		return Build.VERSION.RELEASE.trim();
	}

	public static int getPhoneFirmVersion_int() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Returns -1 when the package manager cannot find this app's own package.
	 */
	public static int getAppSelfVersionCode(Context context) {
		int versionCode = -1;
		try {
			versionCode = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_INSTRUMENTATION).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * Concatenating with "" makes a missing versionName come back as the text "null". The method
	 * returns real null only when the package lookup fails.
	 */
	public static String getAppSelfVersionName(Context context) {
		String result = null;
		try {
			result = "" + context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * Known phone types map to "CDMA", "GSM" or "SIP"; any other value is returned as its number,
	 * so PHONE_TYPE_NONE gives "0".
	 */
	public static String getDeviceType(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int deviceType = tm.getPhoneType();
		String resultDeviceType;
		if (TelephonyManager.PHONE_TYPE_CDMA == deviceType) {
			resultDeviceType = "CDMA";
		} else if (TelephonyManager.PHONE_TYPE_GSM == deviceType) {
			resultDeviceType = "GSM";
		} else if (TelephonyManager.PHONE_TYPE_SIP == deviceType) {
			resultDeviceType = "SIP";
		} else {
			resultDeviceType = "" + deviceType;
		}
		return resultDeviceType;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getIMEI(Context context) {
		MLog.i(TAG, ":getIMEI()");
		TelephonyManager telMg = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telMg.getDeviceId();
	}

	/**
	 * Uses the Activity's window display, so the result is measured in pixels for that window's
	 * default display.
	 */
	public static int getScreenWidth(Activity act) {
		DisplayMetrics dm = getDisplayMetrics(act);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity act) {
		DisplayMetrics dm = getDisplayMetrics(act);
		return dm.heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getPhoneDensity(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	/**
	 * Only the size bits of screenLayout are checked. Large and small keep their names, while
	 * normal, xlarge and any unknown size all report "normal".
	 */
	public static String getTelphoneScreenFromSys(Context context) {
		int screenSize = context.getResources().getConfiguration().screenLayout;
		String screenResult;
		switch (screenSize & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			screenResult = "large";
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			screenResult = "small";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			screenResult = "normal";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			screenResult = "normal";
			break;
		default:
			screenResult = "normal";
			break;
		}
		return screenResult;
	}

	/**
	 * The SIM operator string is the MCC followed by the MNC, so the first three characters are
	 * taken: "12345" gives "123". If no SIM is ready or the string is shorter than three
	 * characters, the fixed value "460" is returned.
	 */
	public static String getTelMCCFromSIM(Context context) {
		String operator = getTelOperatorFromSIM(context);
		if (operator != null && (operator.length() >= 3)) {
			return operator.substring(0, 3);
		} else {
			return "460";
		}
	}

	public static String getTelMNCFromSIM(Context context) {
		String operator = getTelOperatorFromSIM(context);
		// Everything after the first three characters is the MNC, so "12345" gives "45". A string
		// of exactly three characters gives an empty string, not the "00" fallback.
		if (operator != null && (operator.length() >= 3)) {
			return operator.substring(3, operator.length());
		} else {
			return "00";
		}
	}

	/**
	 * Returns null unless the SIM state is READY, which sends both callers to their fallback
	 * values.
	 */
	private static String getTelOperatorFromSIM(Context context) {
		TelephonyManager telephoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephoneManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return telephoneManager.getSimOperator();
		} else {
			return null;
		}
	}

	/**
	 * Only Chinese ("zh") maps to "cn"; every other language, including English, returns "en".
	 */
	public static String getPhoneLanguage(Context context) {
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			return "cn";
		} else if (language.equals("en")) {
			return "en";
		} else {
			return "en";
		}
	}

	/**
	 * "CN" must match exactly, while "hk" and "tw" ignore case. Any of the three gives "zh", and
	 * all other countries give "en".
	 */
	public static String getPhoneCountry(Context context) {
		String country = Locale.getDefault().getCountry();
		if (country.equals("CN") || country.equalsIgnoreCase("hk")
				|| country.equalsIgnoreCase("tw")) {
			return "zh";
		} else {
			return "en";
		}
	}

	public static String getPhoneNum(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getLine1Number();
	}

	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();

		return info.getMacAddress();
	}

	public static String getIp(Context context) {

		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = wifiMgr.getConnectionInfo();

		int ipAddress = info.getIpAddress();
		return intToIp(ipAddress);
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * Logs the MD5 of the first signing signature through MD5.getMd5Str. Any failure, including a
	 * missing package or signature, is logged as a warning and nothing is returned.
	 */
	public static void getSignatureInfo(Context context) {
		try {
			String pkgName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			MLog.d(TAG, "MD5:" + MD5.getMd5Str(sign.toByteArray()));
		} catch (Exception e) {
			MLog.w(TAG, "", e);
		}
	}

	/**
	 * Reads the bytes as an X.509 certificate and logs its public key and serial number.
	 * Certificate errors and any other exception are logged as warnings and otherwise ignored.
	 */
	private static void parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			MLog.d(TAG, "pubKey:" + pubKey);
			MLog.d(TAG, "signNumber:" + signNumber);
		} catch (CertificateException e) {
			MLog.w(TAG, "", e);
		} catch (Exception e) {
			MLog.w(TAG, "", e);
		}
	}
}
