/*
 * Static helpers for Android file work: copying, renaming and deleting files, reading text,
 * writing strings, streams and bitmaps to disk, and encoding bitmaps as PNG bytes. The methods
 * share no state besides the log tag, so they can be called in any order. The I/O methods catch
 * their own exceptions and either log them through MLog or, in readFile, drop them, so callers see
 * failure only through return values or partial output.
 */
package com.obnerel.commonsurport.util;

import android.graphics.Bitmap;

import com.obnerel.commonsurport.MLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil {

	private static String TAG = "FileUtil";

	/**
	 * Copies in 1 KB chunks and overwrites an existing target; a missing source creates nothing
	 * and logs nothing.
	 */
	public static void copyFile(String sourcePath, String newPath) {

		InputStream inStream = null;
		FileOutputStream fos = null;
		try {
			int byteread = 0; // 读取的字节数
			File oldfile = new File(sourcePath);
			if (oldfile.exists()) {
				inStream = new FileInputStream(sourcePath);
				fos = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					fos.write(buffer, 0, byteread);
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, "copy file failed", e);
		} finally {
			// Each stream closes in its own try, so a failed input close still lets the output
			// close.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					MLog.e(TAG, "", e);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					MLog.e(TAG, "", e);
				}
			}
		}
	}

	public static void createFileDir(String Dir) {
		File fileDir = new File(Dir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
	}

	/**
	 * The returned File points at the new path whether or not renameTo succeeded, so only its
	 * exists() shows the outcome.
	 */
	public static final File renameFile(final File file, final String newFilePath) {

		File otherFile = new File(newFilePath);
		file.renameTo(otherFile);
		return otherFile;
	}

	public static boolean deleteFile(final File file) {

		boolean delete = false;
		// False means null, missing, a directory or a failed delete.
		if (file != null && file.exists() && !file.isDirectory()) {
			delete = file.delete();
		}
		return delete;
	}

	public static boolean deleteDir(final File dir) {

		boolean delete = false;
		if (dir != null && dir.exists() && dir.isDirectory()) {
			// Only direct children are removed; a non-empty subdirectory stays, which keeps dir
			// non-empty so dir.delete() returns false.
			for (File fileTmp : dir.listFiles()) {
				fileTmp.delete();
			}
			delete = dir.delete();
		}

		return delete;
	}

	/**
	 * Lines are decoded with the platform default charset and rejoined with \n, so \r\n becomes \n
	 * and a final newline is always added; on error the text read so far is returned.
	 */
	public static String readFile(String filePath) {
		StringBuffer buffer = new StringBuffer();
		try {
			InputStream is = new FileInputStream(filePath);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String line = reader.readLine(); // 读取第一行
			while (line != null) { // 如果 line 为空说明读完了
				buffer.append(line); // 将读到的内容添加到 buffer 中
				buffer.append("\n"); // 添加换行符
				line = reader.readLine(); // 读取下一行
			}
			reader.close();
			is.close();
		} catch (Exception e) {
			// 读取失败时返回已读到的内容
		}
		return buffer.toString();
	}

	/**
	 * The parent directory must already exist, otherwise createNewFile throws and the error is
	 * only logged.
	 */
	public static void saveAsFileAppend(String logInfo, String filePath) {

		FileWriter w = null;

		File logFile = new File(filePath);
		try {
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			w = new FileWriter(logFile.getAbsolutePath(), true);
			w.write(logInfo);
		} catch (Exception e) {
			MLog.e(TAG, "saveAsFile() ", e);
		} finally {
			try {
				if (w != null) {
					w.close();
				}
			} catch (IOException e) {
				MLog.e(TAG, "saveAsFile() colose", e);
			} catch (Exception e) {
				MLog.e(TAG, "saveAsFile() colose", e);
			}
		}
	}

	/**
	 * Copies in 4 KB chunks and returns the File even after a failed copy; the input stream is
	 * left open, and saveFileName needs a parent path because getParentFile returns null
	 * otherwise.
	 */
	public static File saveAsFile(InputStream is, final String saveFileName) {

		File file = new File(saveFileName);
		File dir = file.getParentFile().getAbsoluteFile();

		if (!dir.exists()) {
			dir.mkdirs();
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			byte[] buff = new byte[1024 * 4];
			int len;
			while ((len = is.read(buff)) != -1) {
				os.write(buff, 0, len);
			}

			os.flush();
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}finally{
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					MLog.e(TAG, "", e);
				}
			}
		}
		return file;
	}

	/**
	 * Returns false for a null or recycled bitmap before touching the disk; PNG is lossless, so
	 * the quality of 100 has no effect.
	 */
	public static boolean saveImgAsFile(Bitmap bmp, final String filePath) {

		boolean status = false;
		MLog.i(TAG, "writeBitmapToFile() filePath=" + filePath);

		if (bmp == null || bmp.isRecycled()) {
			return status;
		}

		OutputStream out = null;

		File dir = (new File(filePath)).getParentFile().getAbsoluteFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}

		try {
			out = new BufferedOutputStream(new FileOutputStream(filePath), 1024 * 4);
			if (bmp == null || bmp.isRecycled()) {
				status = true;
			} else {
				status = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
		return status;
	}
	
	/**
	 * The bitmap is recycled after encoding, so callers must not use it afterwards; null input
	 * yields null.
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		
		byte[] bytes = null;
		if (bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bitmap.recycle();
			bytes = bos.toByteArray();
		}
		return bytes;
	}

}
