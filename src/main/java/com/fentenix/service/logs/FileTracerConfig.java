/*
 * Immutable bundle of file-logging settings; the constructor copies each argument into a final
 * field with no validation.
 */
package com.fentenix.service.logs;

import java.io.File;

/**
 * 文件记录的配置: 目录, 文件块数与大小, 缓冲条数, 名称, 刷新间隔, 优先级, 后缀, 保留时长(秒)
 */
public class FileTracerConfig {
	/**
	 * Fields are package-private and final, so only classes in this package can read them and none
	 * can reassign them.
	 */
	final File rootFolder;
	final int maxBlockCount;
	final int maxBlockSize;
	final int maxBufferSize;
	final String name;
	final long flushInterval;
	final int priority;
	final String fileExt;
	final long keepPeriod;

	public FileTracerConfig(File rootFolder, int maxBlockCount, int maxBlockSize, int maxBufferSize, String name,
			long flushInterval, int priority, String fileExt, long keepPeriod) {
		this.rootFolder = rootFolder;
		this.maxBlockCount = maxBlockCount;
		this.maxBlockSize = maxBlockSize;
		this.maxBufferSize = maxBufferSize;
		this.name = name;
		this.flushInterval = flushInterval;
		this.priority = priority;
		this.fileExt = fileExt;
		this.keepPeriod = keepPeriod;
	}
}
