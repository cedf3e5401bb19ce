/*
 * Decodes an image file at a power-of-two sample size that still covers the requested size. It
 * returns null when the file is missing, unreadable or too large for memory.
 */
package com.obnerel.commonsurport.imgload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 按所需尺寸缩小采样解码图片文件
 */
public class ImageDecoder {

	public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
		if (filePath == null || !new File(filePath).isFile()) {
			return null;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int inSampleSize = 1;
		// The sample size doubles while the halved image still covers both requested sizes. For
		// example, 1600x1200 requested at 400x300 gives a sample size of 4 and decodes at 400x300.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
