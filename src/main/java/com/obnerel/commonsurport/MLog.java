/*
 * Wraps android.util.Log behind static switches shared across the process. Each level method
 * writes to Logcat only while bLogEnable is true, then calls save. save appends a timestamped line
 * to log.log under MyFilesManager's log path, but only once setContext has supplied a context and
 * bSaveLocal is true. toast shows a message through UIUtil only while bShowToast is true.
 */
package com.obnerel.commonsurport;

import android.content.Context;
import android.util.Log;

import com.obnerel.commonsurport.util.FileUtil;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.StringUtil;
import com.obnerel.commonsurport.util.UIUtil;

public class MLog {
	private static final String TAG = MLog.class.getSimpleName();
	private static boolean bLogEnable = true;
	private static boolean bSaveLocal = false;
	private static boolean bShowToast = false;
	/**
	 * The one-argument v, d and i methods build their tag as TAG + version + TAG: with the empty
	 * default this gives "MLogMLog", and with "1.2" it gives "MLog1.2MLog".
	 */
	public static String version = "";
	/**
	 * Kept static so save can find the log directory without a caller's context; until setContext
	 * runs, every save returns at once.
	 */
	public static Context mContext = null;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static void setLogEnable(boolean bLog) {
		bLogEnable = bLog;
	}

	public static void toast(Context context, String msg) {
		if (bShowToast) {
			UIUtil.showToast(context, msg);
		}
	}

	/**
	 * 保存到文件
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void save(String tag, String msg, Context context) {
		// Tests the static context from setContext, not the argument, so passing a context here
		// does not by itself enable saving.
		if (mContext == null) {
			return;
		}
		if (bSaveLocal) {
			try {
				// 在本地创建一个log.log
				String fileName = "log.log";
				String path = MyFilesManager.getLogPath(mContext);
				// Each line is a time string, a space, the tag, "== ", a tab, the message and
				// CRLF; the path and file name are joined with no separator added.
				FileUtil.saveAsFileAppend(
						StringUtil.getFormatDate_HH_MM_SS(System
								.currentTimeMillis()) + " " + tag + "== \t" + msg
								+ "\r\n", path+fileName);
			} catch (Exception e) {
				// Write failures are logged with an empty tag and message, and the exception does
				// not reach the caller.
				Log.e("", "", e);
			}
		}
	}

	public static void save(String tag, String msg) {
		if (mContext == null) {
			return;
		}
		if (bSaveLocal) {
			try {
				// 在本地创建一个log.log
				String fileName = "log.log";
				String path = MyFilesManager.getLogPath(mContext);
				FileUtil.saveAsFileAppend(
						StringUtil.getFormatDate_HH_MM_SS(System
								.currentTimeMillis()) + " " + tag + "== \t" + msg
								+ "\r\n", path+fileName);
			} catch (Exception e) {
				Log.e("", "", e);
			}
		}
	}

	public static void v(String tag, String msg, Throwable th) {
		if (bLogEnable) {
			Log.v(tag, msg, th);
		}
		// save runs even when bLogEnable is false, so turning off Logcat output does not stop file
		// logging.
		save(tag, msg);
	}

	public static void d(String tag, String msg, Throwable th) {
		if (bLogEnable) {
			Log.d(tag, msg, th);
		}
		save(tag, msg);
	}

	public static void i(String tag, String msg, Throwable th) {
		if (bLogEnable) {
			Log.i(tag, msg, th);
		}
		save(tag, msg);
	}

	public static void w(String tag, String msg, Throwable th) {
		if (bLogEnable) {
			Log.w(tag, msg, th);
		}
		save(tag, msg);
	}

	public static void e(String tag, String msg, Throwable th) {
		if (bLogEnable) {
			Log.e(tag, msg, th);
		}
		save(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (bLogEnable) {
			Log.v(tag, msg);
		}
		save(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (bLogEnable) {
			Log.d(tag, msg);
		}
		save(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (bLogEnable) {
			Log.i(tag, msg);
		}
		save(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (bLogEnable) {
			Log.w(tag, msg);
		}
		save(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (bLogEnable) {
			// Unlike the other two-argument methods, this one appends a space to the message sent
			// to Logcat.
			Log.e(tag, msg + " ");
		}
		save(tag, msg);
	}

	public static void v(String msg) {
		if (bLogEnable) {
			Log.v(TAG + version + TAG, msg);
		}
		save(TAG, msg);
	}

	public static void d(String msg) {
		if (bLogEnable) {
			Log.d(TAG + version + TAG, msg);
		}
		save(TAG, msg);
	}

	public static void i(String msg) {
		if (bLogEnable) {
			Log.i(TAG + version + TAG, msg);
		}
		save(TAG, msg);
	}

	public static void w(String msg) {
		if (bLogEnable) {
			// w and e without a tag use plain TAG, not the version-bearing tag built by v, d and
			// i.
			Log.w(TAG, msg);
		}
		save(TAG, msg);
	}

	public static void e(String msg) {
		if (bLogEnable) {
			Log.e(TAG, msg);
		}
		save(TAG, msg);
	}

}
