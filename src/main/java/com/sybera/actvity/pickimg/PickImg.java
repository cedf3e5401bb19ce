/*
 * Starts the album picker or the camera through startActivityForResult. Both write to one JPEG
 * under PATH, named by the last name given. Album picks carry the crop extras, while a camera shot
 * is cropped by a later call to cropImageUriByTakePhoto on the same file. The caller tells the
 * steps apart by the REQUEST_ codes and can read the result with decodeUriAsBitmap.
 */
package com.sybera.actvity.pickimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obnerel.commonsurport.MLog;

import java.io.File;
import java.io.InputStream;

/**
 * 从相册选取或拍照得到图片, 裁剪后保存在 PATH 下
 */
public class PickImg {
	private static final String TAG = "PickImg";
	public static final String PATH = Environment.getExternalStorageDirectory() + File.separator + "pickimg";
	public static final int REQUEST_ALBUM = 0;
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_CROP = 2;

	private static PickImg instance = null;
	private String mName = "jpgName";

	public static PickImg getInstance() {
		if (instance == null) {
			instance = new PickImg();
		}
		return instance;
	}

	private File getImgFile() {
		File file = new File(PATH + File.separator + mName + ".jpg");
		// Creates the PATH folder if it is missing, so the camera or crop app can write the file.
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * @param type 0 从相册选取并裁剪, 1 拍照(返回后再裁剪)
	 * @param name 保存的图片名(不含后缀)
	 */
	public void doHandlerPhoto(int type, Activity activity, String name) {
		mName = name;
		Uri imgUri = Uri.fromFile(getImgFile());
		// Only REQUEST_CAMERA opens the camera; any other type, not just 0, opens the album.
		if (type == REQUEST_CAMERA) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			putCropExtras(intent, imgUri);
			activity.startActivityForResult(intent, REQUEST_ALBUM);
		}
	}

	/**
	 * 裁剪拍下的照片
	 */
	public void cropImageUriByTakePhoto(Activity activity) {
		// Uses mName, so it must follow the doHandlerPhoto camera call that named the file; the
		// crop reads and overwrites that same file.
		Uri imgUri = Uri.fromFile(getImgFile());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imgUri, "image/*");
		putCropExtras(intent, imgUri);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	private void putCropExtras(Intent intent, Uri output) {
		// Asks for a square 1:1 crop scaled to 300x300. return-data false sends the JPEG result to
		// the output Uri instead of back in the Intent.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	public Bitmap decodeUriAsBitmap(Uri uri, Context context) {
		// The stream is closed by try-with-resources. Any failure, including a missing file, is
		// logged and returns null.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			MLog.e(TAG, "decodeUriAsBitmap() uri=" + uri, e);
			return null;
		}
	}
}
