/*
 * Holds the app fields of a statistics log record. toString joins name, package name, version
 * code, install time and extra with '|', and a null field prints as null.
 */
package com.fentenix.service.protocol;

/**
 * 统计日志中的应用信息
 */
public class AppInfo {
	private final String name;
	private final String packageName;
	private final String versionCode;
	private final String installTime;
	private final String extra;

	public AppInfo(String name, String packageName, String versionCode, String installTime, String extra) {
		this.name = name;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.installTime = installTime;
		this.extra = extra;
	}

	@Override
	public String toString() {
		return name + "|" + packageName + "|" + versionCode + "|" + installTime + "|" + extra;
	}
}
