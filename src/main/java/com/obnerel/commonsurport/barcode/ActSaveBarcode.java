/*
 * Returns the image path by appending "barcode.png" to the "barcode" directory string from
 * MyFilesManager.
 */
package com.obnerel.commonsurport.barcode;

import android.content.Context;

import com.obnerel.commonsurport.util.MyFilesManager;

/**
 * 下载地址二维码图片的保存位置
 */
public class ActSaveBarcode {
	public static String getBarcodeImgSavePath(Context context) {
		return MyFilesManager.getTwoLelDir("barcode", context) + "barcode.png";
	}
}
