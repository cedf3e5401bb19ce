/*
 * Wraps the system WifiManager to turn Wi-Fi on and off, scan, build network configurations, and
 * connect to or disconnect from a network by SSID. startScan caches the scan results and the saved
 * configurations in two fields. The lookup methods read those cached lists, so they reflect the
 * last scan. connect chains openWifi, startScan and isAvailable, which itself opens and rescans.
 * It then either enables a saved configuration or creates, adds, enables and saves a new one.
 * Saved configurations are matched by the SSID wrapped in double quotes, the same form
 * createWifiInfo writes.
 */
package com.obnerel.commonsurport.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.SystemUitl;

import java.util.Iterator;
import java.util.List;

/**
 * Wifi
 * 
 */
public class WiFi {
	/**Wifi模式*/
	public enum WifiCipherType {
		/**
		 * createWifiInfo returns null for WIFICIPHER_INVALID, since it handles only the other
		 * three.
		 */
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}
	private static final String TAG = "Wifi";

	/**
	 * Fetched once from the context given to the constructor and used by every method.
	 */
	private WifiManager mWifiManager = null;
	/**
	 * Set by startScan and null before the first scan. getSigleLevel and getNetID iterate these
	 * lists directly, so startScan must run before them.
	 */
	private List<ScanResult> mAvailabelWifis = null;
	private List<WifiConfiguration> mSavedWifis = null;

	public WiFi(Context context) {
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	public WifiInfo getConnectedInfo() {
		return mWifiManager.getConnectionInfo();
	}

	/**
	 * 打开Wi-Fi
	 */
	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
			// After Wi-Fi is enabled, this pauses through SystemUitl.sleepNsecond so the radio can
			// come up before a scan. The pause is skipped when Wi-Fi is already on.
			SystemUitl.sleepNsecond(3000);
		}
	}

	/**
	 * Wifi是否打开了。。
	 * 
	 * @return
	 */
	public boolean isWifiOpened() {
		return mWifiManager.isWifiEnabled();
	}

	/**
	 * 关闭WIFI
	 */
	public void CloseWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * 启用一个已经添加过的网络
	 * 
	 * @param existConfiguration
	 * @return
	 */
	public boolean enableWifi(WifiConfiguration existConfiguration) {
		// Enables the configuration by its networkId. The true argument asks the system to try
		// connecting to it at once.
		boolean bRet = mWifiManager.enableNetwork(existConfiguration.networkId,
				true);
		return bRet;
	}

	/**
	 * 搜索网络信号
	 */
	public void startScan() {
		// startScan only requests a scan, so the getScanResults call that follows returns the
		// results the system already holds.
		mWifiManager.startScan();
		mAvailabelWifis = mWifiManager.getScanResults();
		mSavedWifis = mWifiManager.getConfiguredNetworks(); // 得到配置好的网络
	}

	/**
	 * 获得对应指定网络的信号强度
	 * 
	 * @param SSID
	 * @return
	 */
	public int getSigleLevel(String SSID) {
		int level = 0;
		StringBuilder sb = new StringBuilder();
		// Each result's raw RSSI is grouped into 4 levels, 0 to 3, by calculateSignalLevel. For
		// example, -50 dBm is at or above the top threshold and gives 3.
		for (ScanResult scanResult : mAvailabelWifis) {
			sb.append("\n设备名："
					+ scanResult.SSID
					+ " 信号强度："
					+ scanResult.level
					+ "/n :"
					+ WifiManager.calculateSignalLevel(scanResult.level,
							4));

			// Compares the SSID exactly and with case. If several results share it, the last one
			// wins. With no match the result is 0, the same as the weakest signal.
			if (scanResult.SSID.equals(SSID)) {
				level = WifiManager.calculateSignalLevel(scanResult.level, 4);
			}
		}
		MLog.d(TAG, "getSigleLevel() " + sb.toString());
		return level;
	}

	/**
	 * 构建 WIFI数据结构
	 * 
	 * @param SSID
	 * @param Password
	 * @param Type
	 * @return
	 */
	public WifiConfiguration createWifiInfo(String SSID, String Password,
			WifiCipherType Type) {
		WifiConfiguration wifiConfiguration = new WifiConfiguration();
		// All bitsets are cleared so that only the settings chosen below apply.
		wifiConfiguration.allowedAuthAlgorithms.clear();
		wifiConfiguration.allowedGroupCiphers.clear();
		wifiConfiguration.allowedKeyManagement.clear();
		wifiConfiguration.allowedPairwiseCiphers.clear();
		wifiConfiguration.allowedProtocols.clear();
		// Stored in double quotes, so MyNet becomes "MyNet" with its quotes. isSavedWifi,
		// getSavedWifi and getNetID compare against this quoted form.
		wifiConfiguration.SSID = "\"" + SSID + "\""; // ssid
		if (Type == WifiCipherType.WIFICIPHER_NOPASS) {
			// Open network: no key management and an empty quoted WEP key in slot 0.
			wifiConfiguration.wepKeys[0] = "\"\"";
			wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfiguration.wepTxKeyIndex = 0;
		} else if (Type == WifiCipherType.WIFICIPHER_WEP) {
			// WEP: quoted password in key slot 0, a hidden SSID, and shared-key authentication.
			wifiConfiguration.wepKeys[0] = "\"" + Password + "\"";
			wifiConfiguration.hiddenSSID = true;
			wifiConfiguration.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			wifiConfiguration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfiguration.wepTxKeyIndex = 0;
			System.out.println(wifiConfiguration);
		} else if (Type == WifiCipherType.WIFICIPHER_WPA) {
			// WPA/WPA2 personal: quoted pre-shared key, TKIP and CCMP ciphers, and the WPA and RSN
			// protocols.
			wifiConfiguration.preSharedKey = "\"" + Password + "\"";
			wifiConfiguration.hiddenSSID = true;
			wifiConfiguration.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfiguration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfiguration.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfiguration.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfiguration.allowedProtocols
					.set(WifiConfiguration.Protocol.WPA);
			wifiConfiguration.allowedProtocols
					.set(WifiConfiguration.Protocol.RSN);
		} else {
			// Reached for WIFICIPHER_INVALID or a null type.
			return null;
		}
		return wifiConfiguration;
	}

	/**
	 * 断开指定ID的网络
	 * 
	 * @param netID
	 */
	public void disconnectWifi(int netID) {
		// Disables the given network id, then disconnects from whichever network is connected.
		mWifiManager.disableNetwork(netID);
		mWifiManager.disconnect();
	}

	/**
	 * 断开指定的Wifi
	 * 
	 * @param SSID
	 */
	public void disconnectWifi(String SSID) {
		// isAvailable reopens Wi-Fi and rescans, which refreshes mSavedWifis before getNetID reads
		// it.
		if (mWifiManager.isWifiEnabled() && isAvailable(SSID)){
			disconnectWifi(getNetID(SSID));
		}
	}

	/**
	 * 主动Wifi连接网络，步骤：打开>》搜索到要连接的》》保存配置好的》》连接网络
	 * 
	 * @param SSID
	 * @param Password
	 * @param type
	 * @return
	 */
	public boolean connect(String SSID, String Password, WifiCipherType type) {
		boolean bRet = false;
		// openWifi and startScan run here and again inside isAvailable.
		openWifi();//打开
		startScan();//搜索
		// isAvailable matches loosely, while getSavedWifi needs an exact quoted SSID. A name that
		// matches only partly therefore goes down the new-configuration path.
		if (isAvailable(SSID)) {//检查搜索到的SSID
			/*是否已经配置过*/
			WifiConfiguration savedWifi = getSavedWifi(SSID);
			if (savedWifi != null) {//配置过
				bRet = enableWifi(savedWifi);//直接连接
			} else {
				
				WifiConfiguration newConfiguration = createWifiInfo(SSID,
						Password, type);//配置
				// The id returned by addNetwork is enabled and asked to connect, and then the
				// configuration list is saved.
				int netID = mWifiManager.addNetwork(newConfiguration); // 添加
				bRet = mWifiManager.enableNetwork(netID, true);//连接
				mWifiManager.saveConfiguration();//保存
			}
		}

		return bRet;
	}

	/**
	 * 是否保存过指定的Wifi
	 * 
	 * @param SSID
	 * @return
	 */
	public boolean isSavedWifi(String SSID) {
		// Reads the list cached by the last startScan, so it gives false before any scan.
		if (mSavedWifis != null) {
			for (WifiConfiguration saveWifi : mSavedWifis) {
				if (saveWifi.SSID.equals("\"" + SSID + "\"")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获得指定已经配置好的WIFi的信息
	 * 
	 * @param SSID
	 * @return
	 */
	public WifiConfiguration getSavedWifi(String SSID) {
		if (mSavedWifis != null) {
			for (WifiConfiguration configuration : mSavedWifis) {
				if (configuration.SSID.equals("\"" + SSID + "\"")) {
					return configuration;
				}
			}
		}
		return null;
	}

	/**
	 * 指定的ssid是否可连接，保证wifi打开并且搜索信号返回的结果内有要搜索的对象
	 * 
	 * @param ssid
	 * @return
	 */
	public boolean isAvailable(String ssid) {
		openWifi();
		boolean bRet = false;
		startScan();
		if (!NullUtil.isNull(mAvailabelWifis)) {
			for (ScanResult item : mAvailabelWifis) {
				MLog.d(TAG, "item.SSID=" + item.SSID);
				// Matches if the SSID contains the name (with case) or equals it without case. For
				// example, Home matches both Home_5G and HOME.
				if (item.SSID.contains(ssid)  || item.SSID.equalsIgnoreCase(ssid)) {
					bRet = true;
					break;
				}
			}
			if (!bRet) {
				MLog.d(TAG, "没有  " + "item.SSID.contains(SSID) || item.SSID.equalsIgnoreCase(SSID) SSID=" + ssid);
			}
		}else{
			MLog.d(TAG, "NullUtil.isNull(mAvailabelWifis) 得到扫描结果 " +
					"（在附近，能连接） 结果为空");
		}
		return bRet;
	}

	/**
	 * 寻找指定网络的信息
	 * 
	 * @param SSID
	 * @return
	 */
	public int getNetID(String SSID) {
		// Stays -1 when no saved configuration has the quoted SSID.
		int networkId = -1;
		for (WifiConfiguration existingConfig : mSavedWifis) {
			if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
				networkId = existingConfig.networkId;
				break;
			}
		}
		return networkId;
	}
}
