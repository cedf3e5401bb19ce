/*
 * True only when external storage is mounted with read and write access.
 */
package com.obnerel.commonsurport.util;

import android.os.Environment;

public class SdcardUtil {
	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
