/*
 * Filters and checks strings with regular expressions.
 */
package com.obnerel.commonsurport.util;

import java.util.ArrayList;
import java.util.Arrays;

public class RegExUtil {

	/**
	 * 去掉字母与数字以外的字符
	 */
	public static String filterSpecialStr(String str) {
		return str == null ? "" : str.replaceAll("[^A-Za-z0-9]", "");
	}

	public static boolean isPhoneNumber(String str) {
		// Accepts exactly 11 digits that start with 1, where the second digit is 3 to 9.
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 按引号切分 src 之后的字符串: 第1项即引号中的图片地址
	 */
	public static ArrayList<String> getZMUrl(String str) {
		// For example, src="a.jpg" splits into [src=, a.jpg]. The input must not be null.
		return new ArrayList<String>(Arrays.asList(str.split("[\"']")));
	}
}
