/*
 * Builds absolute folder paths for caches, favourites, media, logs and crash files, and lists,
 * sizes, saves to and deletes those folders. Each path starts at external storage when SdcardUtil
 * reports a card, or at the app's internal files directory otherwise, so the same call can point
 * to different places depending on that state. Most paths end in a separator and pass through
 * FileUtil.createFileDir before being returned, which lets callers append a file name directly.
 * The delete methods run on a new thread and return right away.
 */
package com.obnerel.commonsurport.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.imgload.ImageDecoder;

import java.io.File;

public class MyFilesManager {

	/**
	 * Gives root/folder/ with no package level, for example root/mp3_media/ for getMp3Dir.
	 */
	public static String getDir(String folder, Context context) {
		String result = null;
		if (SdcardUtil.isSdcardExist()) {
			result = Environment.getExternalStorageDirectory() + File.separator
					+ folder + File.separator;
		} else {
			result = context.getFilesDir().getAbsolutePath() + File.separator
					+ folder + File.separator;
		}
		FileUtil.createFileDir(result);
		return result;
	}

	/**
	 * Adds a level named after the package, filtered by RegExUtil.filterSpecialStr, so folder
	 * "log" becomes root/<filtered package>/log/. The image cache, favourites, log and bookid
	 * folders all live under this level.
	 */
	public static String getTwoLelDir(String folder, Context context) {
		String result = null;
		String pkgName = RegExUtil.filterSpecialStr(context.getPackageName());
		if (SdcardUtil.isSdcardExist()) {
			result = Environment.getExternalStorageDirectory() + File.separator
					+ pkgName + File.separator + folder + File.separator;
		} else {
			result = context.getFilesDir().getAbsolutePath() + File.separator
					+ pkgName + File.separator + folder + File.separator;
		}
		FileUtil.createFileDir(result);
		return result;
	}

	/**
	 * Same as getTwoLelDir with tempDir inserted between the package level and folder.
	 */
	public static String getThreelDir(String tempDir, String folder,
			Context context) {
		String result = null;
		String pkgName = RegExUtil.filterSpecialStr(context.getPackageName());
		if (SdcardUtil.isSdcardExist()) {
			result = Environment.getExternalStorageDirectory() + File.separator
					+ pkgName + File.separator + tempDir + File.separator
					+ folder + File.separator;
		} else {
			result = context.getFilesDir().getAbsolutePath() + File.separator
					+ pkgName + File.separator + tempDir + File.separator
					+ folder + File.separator;
		}
		FileUtil.createFileDir(result);
		return result;
	}

	public static String getCacheImgDir(Context context) {
		return getTwoLelDir("imageCache", context);
	}

	/**
	 * Filters hostname but not bookid, giving root/<package>/<host>/<bookid>/.
	 */
	public static String getBookidDir(Context context, String bookid,
			String hostname) {
		hostname = RegExUtil.filterSpecialStr(hostname);
		return getThreelDir(hostname, bookid, context);
	}

	/**
	 * Without a hostname the book folder sits directly under the package level.
	 */
	public static String getBookidDir(Context context, String bookid) {
		return getTwoLelDir(bookid, context);
	}

	/**
	 * File.listFiles returns null when the path is not a readable directory, so callers must
	 * handle null as well as an empty array.
	 */
	public static File[] getCacheImgFiles(Context context) {
		File fileDir = new File(getCacheImgDir(context));
		return fileDir.listFiles();
	}

	public static String getImgFavDir(Context context) {
		return getTwoLelDir("imageFav", context);
	}

	public static String getMMPicDir(Context context) {
		return getDir("mm_pic", context);
	}

	public static String getMp3Dir(Context context) {
		return getDir("mp3_media", context);
	}

	public static File[] getImgFavFiles(Context context) {
		File fileDir = new File(getImgFavDir(context));
		return fileDir.listFiles();
	}

	/**
	 * Deletes the image cache folder on a new thread, so it may still be running when this method
	 * returns.
	 */
	public static void deleteSDCacheBmp(final Context context) {
		new Thread() {
			@Override
			public void run() {
				String cacheBmpDir = getCacheImgDir(context);
				File file = new File(cacheBmpDir);
				FileUtil.deleteDir(file);
			}
		}.start();
	}

	public static void deleteSDCacheBmp(final Context context,
			final MyFilesMnrListener listener) {
		new Thread() {
			@Override
			public void run() {
				String cacheBmpDir = getCacheImgDir(context);
				File file = new File(cacheBmpDir);
				FileUtil.deleteDir(file);
				// deleteOK runs on the worker thread once FileUtil.deleteDir returns, not on the
				// UI thread. A null listener throws inside that thread.
				listener.deleteOK();
			}
		}.start();
	}

	/**
	 * Returns the total byte size of the image cache. If anything throws while scanning, result
	 * keeps its initial 0.
	 */
	public static long getSDCacheSize(Context context) {
		long result = 0;
		String cacheBmpDir = getCacheImgDir(context);
		MLog.d("", "getSDCacheSize() cacheBmpDir=" + cacheBmpDir);
		File file = new File(cacheBmpDir);
		try {
			result = getDirSize(file);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Adds up file lengths recursively; directories add only what they contain. If listFiles
	 * returns null, the loop throws a NullPointerException.
	 */
	public static long getDirSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * The file name comes from StringUtil.urlToFileName(fileName) with no extension, which is the
	 * same path getSDBmp reads back.
	 */
	public static void saveBmpToSD(String fileName, Bitmap bmp, Context context) {
		if (bmp == null || bmp.isRecycled()) {
			return;
		}
		String filePath = getCacheImgDir(context)
				+ StringUtil.urlToFileName(fileName);
		MLog.i("saveBmpToSd()", "saveBmpToSD() filePath=" + filePath);
		FileUtil.saveImgAsFile(bmp, filePath);
	}

	/**
	 * Adds ".jpg" to the name, so getSDBmp, which uses no extension, will not find files saved
	 * here.
	 */
	public static void saveBmpToSDSubffix(String fileName, Bitmap bmp,
			Context context) {
		if (bmp == null || bmp.isRecycled()) {
			return;
		}
		String filePath = getCacheImgDir(context)
				+ StringUtil.urlToFileName(fileName) + ".jpg";
		MLog.i("saveBmpToSd()", "saveBmpToSD() filePath=" + filePath);
		FileUtil.saveImgAsFile(bmp, filePath);
	}

	/**
	 * Reads the file at the same path saveBmpToSD writes, passing 800 and 480 to
	 * ImageDecoder.decodeSampledBitmapFromFile.
	 */
	public static Bitmap getSDBmp(String fileName, Context context) {
		String filePath = getCacheImgDir(context)
				+ StringUtil.urlToFileName(fileName);
		MLog.i("saveBmpToSd()", "getSDBmp() filePath=" + filePath);
		return ImageDecoder.decodeSampledBitmapFromFile(filePath, 800, 480);
	}

	public static void deleteFavBmpFiles(final Context context) {
		new Thread() {
			@Override
			public void run() {
				File fileDir = new File(getImgFavDir(context));
				FileUtil.deleteDir(fileDir);
			}
		}.start();
	}

	/**
	 * Unlike getTwoLelDir, this uses the unfiltered package name and "/", and calls mkdirs itself.
	 * The crash folder can therefore sit beside, not inside, the filtered package folder used for
	 * logs.
	 */
	public static String getCrashFilePath(Context context) {
		String path;
		String pkgName = context.getPackageName();

		if (SdcardUtil.isSdcardExist()) {
			String sdPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			path = sdPath + "/" + pkgName + "/" + "crash" + "/";
		} else {
			path = context.getFilesDir().getAbsolutePath() + "/" + pkgName
					+ "/" + "crash" + "/";
		}

		File pathFile = new File(path);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		return path;
	}

	public static String getLogPath(Context context) {
		return getTwoLelDir("log", context);
	}

	/**
	 * Callback for the second deleteSDCacheBmp, which calls deleteOK on its worker thread.
	 */
	public interface MyFilesMnrListener {
		public void deleteOK();

		public void deleteFailed();
	}
}
