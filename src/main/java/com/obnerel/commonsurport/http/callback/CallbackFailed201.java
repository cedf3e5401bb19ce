/*
 * Failure handler for code 201 that only writes a debug log line.
 */
package com.obnerel.commonsurport.http.callback;

import com.obnerel.commonsurport.MLog;

public class CallbackFailed201 implements ICallbackFailed {
    private String TAG = "CallbackFailed201";

    @Override
    public void onErrorCodeFailed() {
        MLog.d(TAG, "errorcode= 201");
    }

}
