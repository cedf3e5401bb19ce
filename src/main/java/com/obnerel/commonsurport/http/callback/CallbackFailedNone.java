/*
 * Failure handler whose onErrorCodeFailed has an empty body, so invoking it has no effect.
 */
package com.obnerel.commonsurport.http.callback;

public class CallbackFailedNone implements ICallbackFailed {
    private String TAG = "CallbackFailedNone";

    @Override
    public void onErrorCodeFailed() {

    }

}
