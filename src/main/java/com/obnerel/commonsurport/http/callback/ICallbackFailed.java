/*
 * Handler that AbstractHttpCallback.onFailedErrorCode calls to react to an error code.
 */
package com.obnerel.commonsurport.http.callback;

public interface ICallbackFailed {
    public void onErrorCodeFailed();
}
