/*
 * Connection kinds Device reports; any connected non-Wi-Fi network counts as MOBILE.
 */
package com.fentenix.apppaysystem;

/**
 * 网络状态
 */
public enum NetworkState {
	NONE, WIFI, MOBILE
}
