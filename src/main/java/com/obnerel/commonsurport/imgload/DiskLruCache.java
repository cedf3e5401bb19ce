/*
 * Keeps bitmaps as files in one folder, each named by MD5.getMd5Str of its key, and tracks their
 * total length in mSize. mEntries is an access-ordered LinkedHashMap, so iteration starts at the
 * entry least recently put or read. put adds or replaces a file, and trimToSize then deletes from
 * that end until the total is within the limit. Instances come only from openCache.
 */
package com.obnerel.commonsurport.imgload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnerel.commonsurport.util.FileUtil;
import com.obnerel.commonsurport.util.MD5;
import com.obnerel.commonsurport.util.MyFilesManager;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片的磁盘缓存: 每个url一个文件, 超过最大字节数时删除最久未用的文件
 */
public class DiskLruCache {
	private final File mCacheDir;
	private final long mMaxBytes;
	private long mSize = 0;
	private final Map<String, File> mEntries = new LinkedHashMap<String, File>(32, 0.75f, true);

	private DiskLruCache(File cacheDir, long maxBytes) {
		mCacheDir = cacheDir;
		mMaxBytes = maxBytes;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			// Existing files are loaded oldest-modified first, so after a restart they are the
			// first to be evicted.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
				}
			});
			for (File file : files) {
				mEntries.put(file.getName(), file);
				mSize += file.length();
			}
		}
	}

	/**
	 * 图片缓存目录: 与 MyFilesManager 的图片缓存目录相同(设置页据此显示缓存大小并清除缓存)
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(MyFilesManager.getTwoLelDir(uniqueName, context));
	}

	public static DiskLruCache openCache(File cacheDir, long maxByteSize) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Returns null when the path exists but is not a directory.
		return cacheDir.isDirectory() ? new DiskLruCache(cacheDir, maxByteSize) : null;
	}

	public synchronized void put(String key, Bitmap bmp) {
		String name = MD5.getMd5Str(key.getBytes());
		File file = new File(mCacheDir, name);
		// This is the length of the file being replaced, or 0 if there is none, so mSize changes
		// by the difference: replacing 40 KB with 50 KB adds 10 KB.
		long oldLength = file.length();
		if (FileUtil.saveImgAsFile(bmp, file.getAbsolutePath())) {
			mEntries.put(name, file);
			mSize += file.length() - oldLength;
			trimToSize();
		}
	}

	public synchronized Bitmap get(String key) {
		File file = mEntries.get(MD5.getMd5Str(key.getBytes()));
		// A file deleted outside the cache gives null, but the map lookup still counts as a use in
		// the access order.
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public synchronized void clearCache() {
		for (File file : mEntries.values()) {
			file.delete();
		}
		mEntries.clear();
		mSize = 0;
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, File>> it = mEntries.entrySet().iterator();
		while (mSize > mMaxBytes && it.hasNext()) {
			File file = it.next().getValue();
			mSize -= file.length();
			file.delete();
			it.remove();
		}
	}
}
