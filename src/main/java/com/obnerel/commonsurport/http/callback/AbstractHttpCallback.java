/*
 * Base class for request callbacks. Subclasses implement onSuccess and onFailed, while
 * onFailedErrorCode forwards to the ICallbackFailed set through setImCallback.
 */
package com.obnerel.commonsurport.http.callback;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.NullUtil;

public abstract class AbstractHttpCallback {
    private static String TAG = "AbstractHttpCallback";
    private ICallbackFailed callbackFailed;

    public abstract void onSuccess();

    public abstract void onFailed();

    public void warning(String url) {
        if (NullUtil.isNull(url)) {
            MLog.d(TAG, "warning url == null");
            return;
        }

    }

    public void onFailedErrorCode() {
        // setImCallback must be called first, or callbackFailed is null here.
        callbackFailed.onErrorCodeFailed();
    }

    public void setImCallback(ICallbackFailed callbackFailed) {
        this.callbackFailed = callbackFailed;
    }
}
