/*
 * Failure handler for code 400 that only writes a debug log line.
 */
package com.obnerel.commonsurport.http.callback;

import com.obnerel.commonsurport.MLog;

public class CallbackFailed400 implements ICallbackFailed {
    private String TAG = "CallbackFailed400";

    @Override
    public void onErrorCodeFailed() {
        MLog.d(TAG, "errorcode= 400");
    }

}
