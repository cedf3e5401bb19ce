/*
 * Callback for the mobile data state after an open attempt.
 */
package com.obnerel.commonsurport.gprs;

/**
 * gprs 打开状态
 */
public interface OpenGprsListener {
	
    public void onGprsState(boolean bOpen);

}
