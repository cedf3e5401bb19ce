package com.fentenix.apppaysystem;

public class Utils {

	public static class Bit {
		/**
		 * mask 中是否含有 bit 的所有位
		 */
		public static boolean has(int mask, int bit) {
			return (mask & bit) == bit;
		}
	}
}
