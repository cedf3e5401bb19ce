/*
 * Image helpers that each take Android Bitmaps and return a new or transformed Bitmap, or PNG
 * bytes, using the same Canvas, Matrix and Paint drawing steps. createReflectionBitmap either
 * mirrors the bottom of the image below itself and fades it out with a gradient mask, or stretches
 * a supplied shadow bitmap under the image using the private resizeBitmap. toRoundCorner,
 * rotateBitmap and bmpToByteArray (when asked) recycle their input once a result exists, so
 * callers must stop using the bitmap they passed in. Most failures are logged and turned into a
 * null result.
 */
package com.obnerel.commonsurport.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.obnerel.commonsurport.MLog;

import java.io.ByteArrayOutputStream;

public class GraphicsUtil {
	private static final String TAG = "GraphicsUtil";

	/**
	 * Builds a bitmap reflectHeight pixels taller than orgBmp: the image sits at the top and its
	 * bottom reflectHeight rows are flipped into the extra space below. For a 200x300 image with
	 * reflectHeight 100, the result is 200x400 and source rows 200..299 appear upside down at rows
	 * 300..399. reflectHeight must be between 1 and the image height, since otherwise a
	 * createBitmap call throws; the catch then returns null.
	 */
	public static Bitmap createReflectionBitmap(Bitmap orgBmp, int reflectHeight) {
		MLog.i(TAG, "createReflectionBitmap()");
		Bitmap result = null;
		if (orgBmp == null) {
			return result;
		}
		int width = orgBmp.getWidth();
		int height = orgBmp.getHeight();
		try {
			result = Bitmap.createBitmap(width, height + reflectHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(orgBmp, 0.0F, 0.0F, paint);
			Matrix matrix = new Matrix();
			// A vertical scale of -1 flips the cropped rows upside down, so the row nearest the
			// image's bottom edge is drawn first, right under the image.
			matrix.preScale(1.0f, -1f);
			int sourceBmpY = height - reflectHeight;
			Bitmap ref = Bitmap.createBitmap(orgBmp, 0, sourceBmpY, width,
					reflectHeight, matrix, false);
			canvas.drawBitmap(ref, 0.0f, height, paint);
			Paint paint2 = new Paint();
			// The gradient runs from the top to the bottom of the reflection area, and the paint's
			// alpha of 192 also scales it. With DST_IN only the gradient's alpha is applied to the
			// pixels already drawn, so the reflection fades to fully transparent at the bottom.
			paint2.setAlpha(192);
			LinearGradient shader = new LinearGradient(0, orgBmp.getHeight(),
					0, result.getHeight(), 0xccFFFFFF, 0x00ffffff,
					Shader.TileMode.CLAMP);
			paint2.setShader(shader);
			paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0.0F, height, width, result.getHeight(), paint2);
			// ref was only needed for drawing, so it is recycled here; result holds its own copy
			// of the pixels.
			if (ref != null && !ref.isRecycled()) {
				ref.recycle();
			}
		} catch (Exception e) {
			MLog.e(TAG, "createReflectionBitmap()", e);
			result = null;
		}
		return result;
	}

	/**
	 * Variant that draws shadowOrgBmp, scaled to the image width and reflectionHeight, under
	 * originalImage instead of a mirrored copy. A null shadowOrgBmp makes resizeBitmap throw, and
	 * the catch returns null. OutOfMemoryError is caught on its own because it is not an
	 * Exception.
	 */
	public static Bitmap createReflectionBitmap(Bitmap originalImage,
			int reflectionHeight, Bitmap shadowOrgBmp) {
		MLog.i(TAG, "createReflectionBitmap()");
		Bitmap result = null;
		if (originalImage == null) {
			return result;
		}
		try {
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			Bitmap shadowImage = resizeBitmap(shadowOrgBmp, width,
					reflectionHeight);

			result = Bitmap.createBitmap(width, (height + reflectionHeight),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(originalImage, 0, 0, paint);
			canvas.drawBitmap(shadowImage, 0, height, paint);
			// createBitmap may hand back the source itself when no scaling is needed, so only a
			// separate scaled copy is recycled and the caller's shadow bitmap is left alone.
			if (shadowImage != shadowOrgBmp && !shadowImage.isRecycled()) {
				shadowImage.recycle();
			}
		} catch (OutOfMemoryError o) {
			MLog.e(TAG, "OutOfMemoryError()", o);
			result = null;
		} catch (Exception e) {
			MLog.e(TAG, "Exception()", e);
			result = null;
		}
		return result;
	}

	/**
	 * Scales the whole bitmap to exactly dstWidth x dstHeight with filtering, so the aspect ratio
	 * is not kept. For example, 100x50 scaled to 200x25 gives scale factors of 2.0 and 0.5.
	 */
	private static Bitmap resizeBitmap(Bitmap bitmapOrg, int dstWidth,
			int dstHeight) {
		MLog.i(TAG, "resizeBitmap()");
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		float scaleWidth = ((float) dstWidth) / width;
		float scaleHeight = ((float) dstHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Returns a copy with corners of radius pixels made transparent, and recycles orgBmp on
	 * success. A null orgBmp or an allocation failure is logged and returns null.
	 */
	public static Bitmap toRoundCorner(Bitmap orgBmp, int pixels) {
		try {
			Bitmap output = Bitmap.createBitmap(orgBmp.getWidth(),
					orgBmp.getHeight(), Bitmap.Config.ARGB_8888);
			if (output == null) {
				return orgBmp;
			} else {
				Canvas canvas = new Canvas(output);
				final int color = 0xff424242;
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, orgBmp.getWidth(),
						orgBmp.getHeight());
				final RectF rectF = new RectF(rect);
				final float roundPx = pixels;
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(color);
				// The rounded rectangle only needs an opaque alpha: SRC_IN then keeps bitmap
				// pixels just where that shape was painted, so everything outside the curves stays
				// transparent.
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(orgBmp, rect, rect, paint);
				if (!orgBmp.isRecycled()) {
					orgBmp.recycle();
				}
				return output;
			}
		} catch (OutOfMemoryError o) {
			MLog.e(TAG, "toRoundCorner OutOfMemoryError : " + o);
		} catch (Exception e) {
			MLog.e(TAG, "toRoundCorner Exception : " + e);
		}
		return null;
	}

	/**
	 * Rotates by angle degrees around the origin. createBitmap sizes the output to the rotated
	 * bounds, so a 100x50 image turned by 90 gives a 50x100 result.
	 */
	public static Bitmap rotateBitmap(Bitmap orgBmp, float angle) {
		Bitmap output = null;
		if (orgBmp == null || orgBmp.isRecycled()) {
			return output;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		output = Bitmap.createBitmap(orgBmp, 0, 0, orgBmp.getWidth(),
				orgBmp.getHeight(), matrix, true);
		// The source is recycled only when a separate bitmap came back; with a rotation that
		// changes nothing, createBitmap may return orgBmp itself.
		if (output != null && output != orgBmp && !orgBmp.isRecycled()) {
			orgBmp.recycle();
		}
		return output;
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect. Recycling afterwards is
		// allowed because the encoded bytes are already in the stream.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
		return result;
	}
}
