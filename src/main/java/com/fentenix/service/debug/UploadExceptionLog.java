/*
 * Reads the crash file kept by UncaughtExceptionManager and sends it to the server in chunks of up
 * to 200 non-empty lines through sendPassiveData. It reports MSG_UPLOAD_SUCCESS or
 * MSG_UPLOAD_FAILED through sendMessage. A missing or zero-length file counts as success. This
 * code neither deletes nor clears the file after sending.
 */
package com.fentenix.service.debug;

import android.os.Handler;
import android.util.Log;

import com.fentenix.apppaysystem.DataUtils;
import com.fentenix.service.logs.StatisticsUpload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** 把crash日志异常日志上传到服务器 **/
public class UploadExceptionLog extends StatisticsUpload {

    private final String TAG = "UploadExceptionLog";

    public UploadExceptionLog(String svrApiUrl, Handler handler) {
        super(svrApiUrl, handler);
    }

    public static void send(String svrApiUrl, Handler handler) {
        new UploadExceptionLog(svrApiUrl, handler).start();
    }

    @Override
    public void run() {
        Log.i(TAG, "BEGIN Upload with SERVER = " + serverUrl);

        File file = UncaughtExceptionManager.getInstance().getCrashFile();
        // A missing file is reported as a success, so callers do not treat it as a failure.
        if (file == null || !file.exists() || file.length() == 0) {
            sendMessage(MSG_UPLOAD_SUCCESS);
            Log.e(TAG, "Needn't upload statistics log~~~~");
            return;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            boolean success = false;
            // Each pass reads up to 200 lines and drops the empty ones. For example, 450 lines are
            // sent as 200, 200 and 50, and the third pass ends the loop because readLine returned
            // null.
            do {
                StringBuilder builder = new StringBuilder();
                String line = null;
                for (int i = 0; i < 200; i++) {
                    line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.length() > 0) {
                        builder.append(line).append('\n');
                    }
                }

                // A pass made only of blank lines sends nothing and leaves success unchanged. So a
                // non-empty file holding only blank lines ends with success still false and is
                // reported as a failure.
                if (builder.length() > 0) {
                    success = sendPassiveData(builder.toString().getBytes());

                    // stop as soon as an upload fails
                    if (!success)
                        break; //come out of loop
                }

                //line is null at the EOF
                if (line == null)
                    break; //come out of loop
            } while (true);
            // By this point every chunk sent has succeeded, because the first failure breaks out
            // of the loop.
            if (success) {
                sendMessage(MSG_UPLOAD_SUCCESS);
                Log.i(TAG, "END fentenix statistics Upload SUCCESS!");
            } else {
                sendMessage(MSG_UPLOAD_FAILED);
                Log.e(TAG, "END fentenix statistics Upload FAILED!");
            }
        } catch (IOException e) {

            sendMessage(MSG_UPLOAD_FAILED);
            Log.e(TAG, "END fentenix statistics Upload FAILED!", e);
        } catch (Exception e) {
            sendMessage(MSG_UPLOAD_FAILED);
            Log.e(TAG, "END Exception ERROR!", e);
        } catch (Error e) {
            sendMessage(MSG_UPLOAD_FAILED);
            Log.e(TAG, "END Exception ERROR!", e);
        } finally {
            // Runs on every path, including the Error catch, so the reader is released.
            DataUtils.closeDataObject(br);
        }

    }

}
