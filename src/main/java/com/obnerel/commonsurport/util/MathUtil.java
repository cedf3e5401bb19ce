package com.obnerel.commonsurport.util;

import java.util.Random;

public class MathUtil {
	private static Random random = new Random();

	/**
	 * 0 到 n-1 的随机数 (n<=0 时为 0)
	 */
	public static int getRandomInt(int n) {
		return n <= 0 ? 0 : random.nextInt(n);
	}
}
