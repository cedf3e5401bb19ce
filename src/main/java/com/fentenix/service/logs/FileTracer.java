/*
 * Buffers formatted trace lines and appends them in UTF-8 to numbered block files in the
 * configured folder, then prunes that folder. Every trace goes through the synchronized
 * doTrace(String), which buffers the line and decides when to flush. flush writes the whole buffer
 * to the block that currentBlock picks and then calls deleteOldBlocks. quit flushes before setting
 * mQuit, and after that new traces are dropped.
 */
package com.fentenix.service.logs;

import com.fentenix.apppaysystem.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 把记录写入文件: 先放在缓冲中, 缓冲满或到了刷新间隔时写入当前的文件块(超过块大小则换下一块),
 * 超过块数或保留时长的旧文件被删除
 */
public class FileTracer extends Tracer {
	private final FileTracerConfig mConfig;
	private final List<String> mBuffer = new ArrayList<String>();
	private long mLastFlush = System.currentTimeMillis();
	private volatile boolean mQuit = false;

	public FileTracer(FileTracerConfig config) {
		mConfig = config;
	}

	@Override
	protected void doTrace(String eventId, String groupID, Map<String, String> eventData) {
		doTrace(getTraceFormat().formatTrace(eventId, groupID, eventData));
	}

	@Override
	protected synchronized void doTrace(String formattedTrace) {
		if (mQuit) {
			return;
		}
		mBuffer.add(formattedTrace);
		// The time check runs only when a trace arrives. With a buffer size of 1, every trace is
		// written at once.
		if (mBuffer.size() >= mConfig.maxBufferSize
				|| System.currentTimeMillis() - mLastFlush >= mConfig.flushInterval) {
			flush();
		}
	}

	public synchronized void flush() {
		mLastFlush = System.currentTimeMillis();
		// With no root folder the lines stay in the buffer. Otherwise the buffer is cleared before
		// the write, so a failed write does not bring the lines back.
		if (mBuffer.isEmpty() || mConfig.rootFolder == null) {
			return;
		}
		mConfig.rootFolder.mkdirs();
		StringBuilder sb = new StringBuilder();
		for (String line : mBuffer) {
			sb.append(line).append('\n');
		}
		mBuffer.clear();
		FileOutputStream out = null;
		File written = currentBlock();
		try {
			out = new FileOutputStream(written, true);
			out.write(sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			// the trace is lost
		} finally {
			DataUtils.closeDataObject(out);
		}
		deleteOldBlocks(written);
	}

	public synchronized void quit() {
		flush();
		mQuit = true;
	}

	private File currentBlock() {
		int index = 0;
		File block = new File(mConfig.rootFolder, mConfig.name + "." + index + mConfig.fileExt);
		// Takes the first index whose file is missing or still below the block size. For example,
		// with pay.0.log full and pay.1.log at 120 bytes, it returns pay.1.log. The size is
		// checked before appending, so a block can end up larger than the limit.
		while (block.exists() && block.length() >= mConfig.maxBlockSize) {
			index++;
			block = new File(mConfig.rootFolder, mConfig.name + "." + index + mConfig.fileExt);
		}
		return block;
	}

	private void deleteOldBlocks(File written) {
		File[] blocks = mConfig.rootFolder.listFiles();
		if (blocks == null) {
			return;
		}
		Arrays.sort(blocks, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// keepPeriod is in seconds. Every file in the folder counts, whatever its name. Files are
		// visited oldest first, so with maxBlockCount 1 and three full blocks the two oldest are
		// deleted and full drops from 3 to 1. The block just written is never removed.
		long oldest = System.currentTimeMillis() - mConfig.keepPeriod * 1000;
		int full = 0;
		for (File block : blocks) {
			if (block.length() >= mConfig.maxBlockSize) {
				full++;
			}
		}
		for (File block : blocks) {
			boolean isFull = block.length() >= mConfig.maxBlockSize;
			if (!block.equals(written) && (block.lastModified() < oldest || (isFull && full > mConfig.maxBlockCount))
					&& block.delete() && isFull) {
				full--;
			}
		}
	}
}
