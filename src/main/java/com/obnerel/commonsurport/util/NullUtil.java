/*
 * Static emptiness checks for strings, lists, maps and string arrays, where each overload treats
 * null the same as an empty value.
 */
package com.obnerel.commonsurport.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NullUtil {

	/**
	 * Strings made only of whitespace also count as empty, so "  " gives true; trim runs only
	 * after the null and zero-length tests fail.
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0 || str.trim().length() == 0;
	}

	public static <T> boolean isNull(ArrayList<T> sourceList) {
		return sourceList == null || sourceList.isEmpty();
	}

	public static <T> boolean isNull(List<T> list) {
		return list == null || list.isEmpty();
	}

	public static <T> boolean isNull(Map<T, T> map) {
		return map == null || map.size() == 0;
	}

	public static <T> boolean isNull(HashMap<T, T> map) {
		return map == null || map.size() == 0;
	}

	public static boolean isNull(String[] string) {
		return string == null || string.length == 0;
	}
}
