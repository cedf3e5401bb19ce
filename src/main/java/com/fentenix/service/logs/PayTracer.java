/*
 * Writes statistics events through a FileTracer whose directory is chosen by free space, and gates
 * each trace on two volatile switches. The constructor picks the directory, registers for network
 * changes, stores a FileTracerConfig in a static field and builds the FileTracer from it. The
 * preference and network callbacks, setMaxKeepPeriod and setFileTraceLevel have empty bodies.
 * saveSDCard records which storage the last directory choice used.
 */
package com.fentenix.service.logs;

import android.content.SharedPreferences;
import android.os.Environment;

import com.fentenix.apppaysystem.Device;
import com.fentenix.apppaysystem.Global;
import com.fentenix.apppaysystem.NetworkState;
import com.fentenix.apppaysystem.NetworkStateListener;

import java.io.File;
import java.util.Map;

public class PayTracer implements TraceLevel, SharedPreferences.OnSharedPreferenceChangeListener, NetworkStateListener {

    private static PayTracer INSTANCE = null;

    public static String FileRoot = "fentenix" + File.separator + "statistics";
    /**
     * 8388608 is 8 * 1024 * 1024. It is passed as the size argument of FileTracerConfig, and
     * MinSpaceRequired is twice it, 16777216, which is compared with the free space of each
     * storage.
     */
    public static int statisticsSize = 8388608;
    public static long MinSpaceRequired = statisticsSize * 2;
    public static boolean saveSDCard = false;

    protected static FileTracerConfig SERVICE_CONFIG = null;


    protected FileTracer fileTracer;

    //default 1 block
    public int blockCount = 1;

    /**
     * 604800, the number of seconds in seven days.
     */
    public long keepPeriod = 7*24*60*60;

    public int bufferSize = 200;

    private volatile boolean enabled = true;

    private volatile boolean fileTracerEnabled = true;

    private volatile boolean logcatTracerEnabled = true;

    /**
     * Set PayTracer INSTANCE
     */
    public static void setInstance(PayTracer inst) {
        INSTANCE = inst;
    }

    public static void setMaxKeepPeriod(long t) {
    }

    public static void setFileTraceLevel(int mask) {
    }

    /**
     * The directory is FileRoot/<package> on external storage when it is mounted writable with
     * more than MinSpaceRequired free. Otherwise it goes under the internal files dir when the
     * data partition has enough free space. The result is null when the space checks fail.
     */
    public static File getLogFilePath() {
        File fileDir = null;
        boolean saveInExternalFirst = false;
        String dirPath = FileRoot + File.separator + Global.getPackageName();
        //priority to save ExternalStorage if null use InternalStorage
        StorageInfo ext = getExternalInfo();
        StorageInfo inter = getInternalInfo();
        // If external info is unavailable and internal info is also null, neither branch returns,
        // so saveInExternalFirst stays false, the internal files dir is used and saveSDCard keeps
        // its old value.
        if(null == ext){
            // request ExternalStorage error, check InternalStorage
            if(null != inter){
                // get InternalStorage ok
                if(inter.getAvailableSize() > MinSpaceRequired){
                    // the free storage is enough
                    saveInExternalFirst = false;
                    // don't save the file to SDCard
                    saveSDCard = false;
                } else{
                    // free storage isn't enough , doesn't save to SDCard
                    return null;
                }
            }
            // without any storage info, fall back to the internal files dir
        } else {
            // get ExternalStorage ok
            if(ext.getAvailableSize() > MinSpaceRequired){
                // the free storage is enough
                saveInExternalFirst = true;
                // set the save file to SDCard
                saveSDCard = true;
            } else{
                // the free storage isn't enough,check InternalStorage
                if(null != inter){
                    if(inter.getAvailableSize() > MinSpaceRequired){
                        //the free storage is enough
                        saveInExternalFirst = false;
                        // don't save the file to SDCard
                        saveSDCard = false;
                    } else{
                        //the free storage isn't enough,doesn't save to SDCard
                        return null;
                    }
                } else{
                    // get InternalStorage error , doesn't save to SDCard
                    return null;
                }
            }
        }
        // dirPath is built by concatenation and is never null, so this check always passes.
        if(null != dirPath){
            if (saveInExternalFirst) {
                fileDir = new File(Environment.getExternalStorageDirectory(), dirPath);
            } else {
                fileDir = new File(Global.getFilesDir(), dirPath);
            }
        }
        return fileDir;
    }

    public PayTracer() {

        // May be null when no storage has enough space. It is passed to FileTracerConfig
        // unchanged.
        File rootPath = getLogFilePath();

        Device.Network.addListener(this);

        // SERVICE_CONFIG is static, so each new PayTracer replaces the config seen through the
        // class.
        SERVICE_CONFIG = new FileTracerConfig(
                rootPath,
                blockCount,
                statisticsSize,
                bufferSize,
                "fentenix.statistcs.Tracer",
                10 * 1000L,
                10,
                ".log",
                keepPeriod
        );
        fileTracer = new FileTracer(SERVICE_CONFIG);

    }

    /**
     * Flushes before quitting so events still in the buffer are written out.
     */
    public void stop() {
        if(fileTracer != null){
            fileTracer.flush();
            fileTracer.quit();
        }
    }

    public void flush() {
        if(fileTracer != null){
            fileTracer.flush();
        }
    }


    public void trace(String eventId, String groupID, Map<String,String> eventData) {
        // Both switches must be on. logcatTracerEnabled is not consulted here.
        if (isEnabled() && isFileTracerEnabled()) {
            if(null != fileTracer) {
                fileTracer.trace(eventId, groupID, eventData);
            }
        }

    }

    /**
     * set enable or disable
     * @param enabled true to enable Logger
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setFileTracerLevel(int traceLevel) {
        fileTracer.setTraceLevel(traceLevel);
    }

    public final void setFileTracerEnabled(boolean fileTracerEnabled) {
        // 先强行输出一次buffer中的数据
        fileTracer.flush();
        this.fileTracerEnabled = fileTracerEnabled;
    }

    public final boolean isFileTracerEnabled() {
        return fileTracerEnabled;
    }

    public final void setLogcatTracerEnabled(boolean logcatTracerEnabled) {
        this.logcatTracerEnabled = logcatTracerEnabled;
    }

    public final boolean isLogcatTracerEnabled() {
        return logcatTracerEnabled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
    }


    public static boolean hasExternalReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static StorageInfo getExternalInfo() {
        // the logs are written there: a read-only card won't do
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File envFile = Environment.getExternalStorageDirectory();
            return StorageInfo.fromFile(envFile);
        }
        return null;
    }

    public static StorageInfo getInternalInfo() {
        // The data partition's StorageInfo. getLogFilePath uses it for the internal space check.
        File envFile = Environment.getDataDirectory();
        return StorageInfo.fromFile(envFile);
    }


    @Override
    public void onNetworkStateChanged(NetworkState oldState,
                                      NetworkState newState) {
    }



    /**
     * Reflects the last decision made by getLogFilePath, or the last setSaveSDCard call.
     */
    public static boolean isSaveSDCard() {
        return saveSDCard;
    }

    public static void setSaveSDCard(boolean sd) {
        saveSDCard = sd;
    }


}
