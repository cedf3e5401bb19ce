/*
 * Runs an external command and returns its combined output as text, and offers quiet close helpers
 * for streams and HTTP requests. exec starts the process with its error output merged into
 * standard output, reads until the stream ends, and decodes the bytes into a String. Any failure
 * leaves the result empty. The finally block then closes the buffer, destroys the process and
 * closes both pipes.
 */
package com.obnerel.commonsurport.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * 执行unix命令
 * 
 */
public class UnixUtil {

	
	/**
	 * 执行unix命令 - 输出结果
	 * 
	 * @param args
	 *            命令
	 * @return 命令输出，出错时为空字符串
	 */
	public static String exec(String[] args) {
		// Stays empty if the process cannot start or reading fails, since both catch clauses
		// swallow the exception.
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		// 将错误流重定向
		processBuilder.redirectErrorStream(true);
		Process process = null;
		InputStream inIs = null;
		ByteArrayOutputStream baos = null;
		OutputStream out = null;
		try {
			baos = new WeakReference<ByteArrayOutputStream>(
					new ByteArrayOutputStream()).get();
			process = processBuilder.start();
			out = process.getOutputStream();
			inIs = process.getInputStream();
			int read = -1;
			// Blocks byte by byte until the process closes its output, so a command that never
			// exits never returns.
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			// Decodes with the platform default charset.
			result = new String(data);
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			closeQuietly(baos);
			// Process is null here when start threw.
			if (null != process) {
				try {
					process.destroy();
				} catch (Exception e2) {
				}
			}
			closeQuietly(out);
			closeQuietly(inIs);
		}
		return result;
	}
	
	
	/**
	 * A null stream is ignored and close errors are discarded.
	 */
	public static void closeQuietly(OutputStream output) {
		if (output != null) {
			try {
				output.close();
			} catch (IOException ioe) {
			}
		}
	}

	public static void closeQuietly(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException ioe) {
			}
		}
	}
	/**
	 * 释放连接防止出现连接泄漏问题的发生
	 * 
	 * @param req
	 */
	public static void closeQuietly(HttpRequestBase req) {
		if (req != null) {
			try {
				// abort cancels the request so its connection is released.
				req.abort();
			} catch (Exception e) {
			}
		}
	}
}
