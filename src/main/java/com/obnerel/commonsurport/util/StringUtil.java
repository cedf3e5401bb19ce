/*
 * Turns URLs into file names, byte counts into sizes, and millisecond times into dates in the
 * device's default time zone.
 */
package com.obnerel.commonsurport.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	/**
	 * 网址转为可作文件名的字符串
	 */
	public static String urlToFileName(String url) {
		return url == null ? "" : url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * 文件大小显示: B/KB/MB/GB
	 */
	public static String formatAppSize(long size) {
		// Shows up to two decimals with trailing zeros dropped, so 1536 gives 1.5KB and 1048576
		// gives 1MB.
		DecimalFormat df = new DecimalFormat("0.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static String getFormatDate_HH_MM(long time) {
		// SimpleDateFormat is not thread-safe, so a new one per call keeps calls independent.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static String getFormatDate_HH_MM_SS(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public static String getFormatDate_HHMMSS(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
	}
}
