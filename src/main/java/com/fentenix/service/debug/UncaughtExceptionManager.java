/*
 * Makes itself the process-wide default uncaught-exception handler, remembering whichever handler
 * was installed before it. On a crash it runs an optional interceptor, appends the stack trace to
 * a crash file on external storage, then passes the exception to the remembered handler or kills
 * the process. setContext must be called before a crash, because writeToFile returns without
 * writing while mContext is null. The crash file path is built once and cached, and getCrashFile
 * is also how UploadExceptionLog finds the file to send.
 */
package com.fentenix.service.debug;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"deprecation", "OverlyBroadCatchBlock"})
public class UncaughtExceptionManager implements UncaughtExceptionHandler {

    private static final String TAG = "UncaughtExceptionManager";

    // Read once, when the class is initialized, so it is the default handler that existed at that
    // moment; deliverUncaughtExceptionToParent falls back to it when mParent is unset.
    private static final UncaughtExceptionHandler sDefaultParent = Thread.getDefaultUncaughtExceptionHandler();

    private static UncaughtExceptionManager INSTANCE = new UncaughtExceptionManager();

    private volatile UncaughtExceptionHandler mParent;
    // Set to true on the first crash and never reset, so any later uncaught exception, from any
    // thread, returns at once without logging or exiting.
    private volatile boolean mCrashing = false;
    private volatile UncaughtExceptionInterceptor mInterceptor;


    private UncaughtExceptionManager() {
    }

    public void install() {
        // Checked once without the lock and again inside it, so a second or concurrent install
        // cannot record this manager as its own parent or register it twice.
        if (this == Thread.getDefaultUncaughtExceptionHandler()) {
            return;
        }

        synchronized (this) {
            UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (this != defaultHandler) {
                assignParent(defaultHandler);
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        }
    }

    public void setInterceptor(UncaughtExceptionInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * 捕获到异常，处理，如果不返回，到时候直接退出了
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {

        if (mCrashing) {
            return;
        }

        mCrashing = true;

        try {
            final UncaughtExceptionInterceptor interceptor = mInterceptor;
            // A true result from the before hook skips the file write, the parent and the exit. A
            // true result from the after hook skips the parent and the exit. Either way the method
            // simply returns.
            if (interceptor != null && interceptor.onInterceptExceptionBefore(t, ex)) {
                return;
            }

            onUncaughtException(t, ex);

            if (interceptor != null && interceptor.onInterceptExceptionAfter(t, ex)) {
                return;
            }

        } catch (Throwable ignored) {
            // ignored!!
        }


        // handleFinished becomes true only when a parent accepted the exception. In every other
        // case, including a parent that throws, the finally block kills the process.
        boolean handleFinished = false;
        try {
            final boolean delivered = deliverUncaughtExceptionToParent(t, ex);

            if (delivered) {

                // 已经传递给系统处理了！！
                handleFinished = true;
                return;
            }
        } catch (Throwable ignored) {
            // ignored!!
        } finally {
            // 最后异常的处理方式。
            if (!handleFinished) {
                exit();
            }
        }

        exit();
    }


    protected void onUncaughtException(Thread t, Throwable ex) {
        String stack = buildStackTrace(ex, 0);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        // Each entry is a row of asterisks, a date line and the frames. The 2048 passed on means
        // the file is overwritten rather than appended once it already holds 2048 bytes or more.
        String exception = String.format(Locale.US, "****************\ndate:%s\nstack:\n%s\n", dateFormat.format(new Date()), stack);
        writeToFile(exception, 2048);

    }

    private void assignParent(UncaughtExceptionHandler parent) {
        if (parent != this) {
            mParent = parent;
        }
    }

    // Returns false only when neither mParent nor sDefaultParent is set to a handler other than
    // this one. That false result is what makes uncaughtException exit.
    private boolean deliverUncaughtExceptionToParent(Thread thread, Throwable e) {
        boolean delivered = false;
        UncaughtExceptionHandler parent = mParent;
        if (parent == null || parent == this) {
            parent = sDefaultParent;
        }

        if (parent != null && parent != this) {
            parent.uncaughtException(thread, e);
            delivered = true;
        }

        return delivered;
    }

    private static void exit() {
        // Kills the process by its own pid, and then calls System.exit(10) as a second way out.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    // Collects the frames of the top throwable and at most three of its causes. Each throwable's
    // frames are followed by a "cause by:" line for the next cause. Trace with cause starting at
    // 0: passes run at 0, 1, 2 and 3, and the fourth pass still adds a header for a fifth
    // throwable whose frames are left out. The size limit is checked only before each pass, so 80
    // frames plus 80 more still gives about 161 lines.
    private String buildStackTrace(Throwable throwable, int cause) {
        List<String> stackTraces = new ArrayList<String>();
        while (stackTraces != null && throwable != null && cause <= 3 && stackTraces.size() <= 100) {
            cause++;
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            if (stackTraceElements != null) {
                for (StackTraceElement element : stackTraceElements) {
                    stackTraces.add(element.toString());
                }
            }
            throwable = throwable.getCause();
            if (throwable == null) {
                break;
            }
            stackTraces.add("cause by:" + throwable);
        }
        StringBuffer sb = new StringBuffer();
        for (String traceMessage : stackTraces) {
            sb.append(traceMessage).append("\n");
        }
        return sb.toString();
    }

    // ====================================================================================

    private Context mContext = null;
    private File crashFile = null;

    /** 写日志到文件 **/
    public synchronized void writeToFile(String datas, final int maxFileSize) {
        // Nothing is written without a context, for null or blank text, or unless external storage
        // is mounted for writing.
        if (mContext == null || datas == null || datas.trim().length() <= 0 || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream fos = null;
        File logFile = createCrashFile();
        if (logFile == null) {
            return;
        }
        try {

            if (!logFile.exists()) {
                try {
                    if (logFile.getParentFile() != null)
                        logFile.getParentFile().mkdirs();
                    logFile.createNewFile();
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
            }
            // 如果文件size不小于maxFileSize，则清空，否则追加。
            try {

                // Example with maxFileSize 2048: a file of 2000 bytes is appended to, while a file
                // of 2100 bytes is truncated and holds only this entry.
                if (logFile.length() >= maxFileSize) {
                    fos = new FileOutputStream(logFile, false);
                } else {
                    fos = new FileOutputStream(logFile, true);
                }
                byte[] logByte = datas.getBytes("UTF-8");
                fos.write(logByte);
                fos.flush();
                fos.close();
            } catch (Throwable t) {
                Log.e(TAG, "write to file fail!", t);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public void setContext(Context context) {
        mContext = context;
    }

    public static UncaughtExceptionManager getInstance() {
        return INSTANCE;
    }

    /** 生成crash文件的位置 **/
    public File createCrashFile() {
        // The path is the external storage root plus fentenix/<package>/iapp_crash.txt. If
        // building it throws, for example because mContext is still null, crashFile stays null and
        // the next call tries again.
        if (crashFile == null) {

            try {
                File filePath = Environment.getExternalStorageDirectory();
                String fileName = "/fentenix/" + mContext.getPackageName() + "/iapp_crash.txt";
                crashFile = new File(filePath, fileName);

            } catch (Exception e) {
                // crashFile stays unset
            }

        }
        return crashFile;
    }

    /** 返回crash文件位置 **/
    public File getCrashFile() {
        if (crashFile == null) {
            crashFile = createCrashFile();
        }
        return crashFile;
    }

    /** 把crash异常日志上传 **/
    public void tryUpload(String svrApiUrl, Handler handler) {
        // Only starts an UploadExceptionLog with the given URL and handler. The results reach that
        // handler as messages.
        UploadExceptionLog.send(svrApiUrl, handler);
    }

    // Hooks for the crash path. Returning true from the before hook takes over handling
    // completely; returning true from the after hook keeps the log entry but stops the delegation
    // and the exit.
    public interface UncaughtExceptionInterceptor {
        boolean onInterceptExceptionBefore(Thread thread, Throwable exception);

        boolean onInterceptExceptionAfter(Thread thread, Throwable exception);
    }
}
