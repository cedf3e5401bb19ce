/*
 * Closes a Closeable quietly: null is skipped and any exception from close is swallowed.
 */
package com.fentenix.apppaysystem;

import java.io.Closeable;

public class DataUtils {
	public static void closeDataObject(Closeable object) {
		if (object != null) {
			try {
				object.close();
			} catch (Exception e) {
				// nothing to deal with
			}
		}
	}
}
