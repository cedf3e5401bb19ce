/*
 * Reads free space for a path; fromFile returns null when StatFs throws, so callers must check.
 */
package com.fentenix.service.logs;

import android.os.StatFs;

import java.io.File;

/**
 * 一个存储位置的可用空间
 */
public class StorageInfo {
	private long availableSize;

	public static StorageInfo fromFile(File path) {
		try {
			StatFs stat = new StatFs(path.getPath());
			StorageInfo info = new StorageInfo();
			// Bytes = available blocks × block size, e.g. 1000 × 4096 = 4,096,000.
			info.availableSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public long getAvailableSize() {
		return availableSize;
	}
}
