/*
 * Offers one static method, getProperty, which returns null on every call.
 */
package com.obnerel.commonsurport.util;

import java.io.File;

public class JavaPropertyGet {
	
	public static String getProperty() {
		String separator = File.separator;
		return null;
	}
}
