/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * one to fall back to. On a crash it updates a crash counter and timestamp in preferences, logs
 * the throwable and shows a toast from a helper thread. It then gathers the app version and Build
 * fields and writes them, with the stack traces, to a timestamped log file. Finally it kills the
 * process and schedules a relaunch two seconds later, unless three crashes fell within a day. init
 * must run before any crash, because the context and preferences it sets are used in
 * uncaughtException.
 */
package com.obnerel.commonsurport;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.PhoneParams;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.commonsurport.util.StringUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	private Map<String, String> mDeviceInfos = new HashMap<String, String>();
	private static CrashHandler instance = null;
	private Context mContext;
	private SPDataUtil mSpDataUtil;
	private static long ONE_DAY = 24 * 60 * 60 * 1000;

	private CrashHandler() {
	}

	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// The previous handler is saved before being replaced so that cases this class declines,
		// such as a null throwable, still reach it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		mSpDataUtil = new SPDataUtil(mContext);
	}

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * Both are rewritten by saveRestartTimeAndCounts on every crash and read afterwards by
	 * uncaughtException.
	 */
	private int crashCount = 0;
	private boolean isNeedRestart = true;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Runs first so that isNeedRestart reflects this crash before the restart decision below.
		saveRestartTimeAndCounts();

		boolean bSuccess = customDealwithException(ex);

		if (bSuccess) {
			if (isNeedRestart) {
				// 重新启动程序
				AlarmManager mgr = (AlarmManager) mContext
						.getSystemService(Context.ALARM_SERVICE);
				Intent intent = mContext.getPackageManager()
						.getLaunchIntentForPackage(mContext.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending restart
				// intent with this one.
				PendingIntent restartIntent = PendingIntent.getActivity(
						mContext, 0, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				// The alarm is held by the system AlarmManager, so it still fires after this
				// process is killed below.
				mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000,
						restartIntent);
			}

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
		// Reached only when handling returned false, since the success branch ends the process.
		if (!bSuccess && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 保存记录时间和重启次数
	 */
	private void saveRestartTimeAndCounts() {
		// 读取上次重启时的时间
		long lastCrashTime = mSpDataUtil.getLongValue("crashTime");

		// 保存这次重启的时间
		mSpDataUtil.saveLongValue("crashTime", System.currentTimeMillis());

		// 更新重启次数
		crashCount = mSpDataUtil.getIntValue("crashCount", 0);

		crashCount++;

		isNeedRestart = true;

		// Example: stored count 2 and a last crash ten hours ago gives crashCount 3, so the else
		// branch stores 0 and disables restart; a last crash over a day ago resets the stored
		// count to 1.
		if (System.currentTimeMillis() > ONE_DAY + lastCrashTime) {
			// 如果上次重启时间超过一天,那么重置计数器
			mSpDataUtil.saveIntValue("crashCount", 1);

		} else {
			// 如果是一天内的重启，那么看一下是否重启的次数过多
			if (crashCount >= 3) {
				// 如果一天内重启次数超过三则，以后不再重启
				mSpDataUtil.saveIntValue("crashCount", 0);
				// Storing 0 means the next crash within the day counts as 1 again and is
				// restarted.
				isNeedRestart = false;

			} else {
				// 如果一天内重启次数没有过多，那么加1
				mSpDataUtil.saveIntValue("crashCount", crashCount);

			}
		}

	}

	/**
	 * 自定义错误处理,收集错误信息,保存错误信息
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean customDealwithException(Throwable ex) {
		// A null throwable is reported as unhandled, so uncaughtException hands it to the previous
		// handler.
		if (ex == null) {
			return false;
		} else {
			MLog.e(TAG, "dealwithException() e= ", ex);
		}
		// 使用Toast来显示异常信息
		new Thread() {
			@Override
			public void run() {
				// A Toast needs a Looper on its creating thread, and loop keeps this thread alive
				// to display it until the process is killed.
				Looper.prepare();
				Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.",
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

		collectDeviceInfo(mContext);

		// 保存错误信息
		saveCrashLog(ex);

		return true;
	}

	private void saveCrashLog(Throwable ex) {
		FileOutputStream fos = null;
		StringBuffer sb = new StringBuffer();
		// Device info entries come first as key=value lines, followed by the stack trace text.
		for (Map.Entry<String, String> entry : mDeviceInfos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			final long timestamp = System.currentTimeMillis();
			final String time = StringUtil
					.getFormatDate_HHMMSS(timestamp);
			// Appending the millisecond timestamp keeps names distinct when two crashes format to
			// the same time string.
			final String fileName = "crash_" + time + "_" + timestamp + ".log";
			final String path=MyFilesManager.getCrashFilePath(mContext);
			// The file name is appended directly to the returned path without adding a separator.
			fos = new FileOutputStream(path + fileName);
			if (fos != null) {
				fos.write(sb.toString().getBytes());
			}

			// Only the stack trace text, without device info, goes to MLog.save.
			MLog.save("CrashHandler", result, mContext);
		} catch (Exception e) {
			MLog.e("CrashHandler", "saveCrashLog() exception", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					MLog.e(TAG, "", e);
				}
			}
		}

	}

	private void collectDeviceInfo(Context ctx) {
		mDeviceInfos.put("versionName", PhoneParams.getAppSelfVersionName(ctx));
		mDeviceInfos.put("versionCode", "" + PhoneParams.getAppSelfVersionCode(ctx));

		// Reads every static field of Build through reflection; a field whose read or toString
		// throws is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				mDeviceInfos.put(field.getName(), field.get(null).toString());
				MLog.i(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				MLog.e(TAG, "collectDeviceInfo() e=", e);
			}
		}
	}

}
