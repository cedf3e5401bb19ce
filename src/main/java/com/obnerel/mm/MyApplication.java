/*
 * Application subclass that runs process-wide setup in onCreate and keeps a ZMApp and an
 * UpdateBean for other code to store and read back; neither is set here, so both stay null until
 * their setters run.
 */
package com.obnerel.mm;

import android.app.Application;

import com.obsalor.JPushWorker;
import com.obnerel.commonsurport.CrashHandler;
import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.mm.domain.ZMApp;
import com.sybera.baidu.BDUiHelper;

public class MyApplication extends Application {
	private ZMApp mAppInfo;
	UpdateBean mPlugConfig;
	@Override
	public void onCreate() {
		super.onCreate();
		MLog.d("MyApplication", "onCreate()");
		
        JPushWorker jpushworker=new JPushWorker(getApplicationContext());
        jpushworker.initPush();
		
		// The crash handler comes from getInstance and gets the application context through init,
		// after the push worker set up above.
		CrashHandler crashHandler = CrashHandler.getInstance(); 
        //注册crashHandler
        crashHandler.init(getApplicationContext()); 
    
        BDUiHelper.addPoints(getApplicationContext(), 100);
	}
	@Override
	public void onTerminate() {
		MLog.d("MyApplication", "onTerminate()");
		super.onTerminate();
	}
	public ZMApp getAppInfo() {
		return mAppInfo;
	}
	public void setAppInfo(ZMApp appInfo) {
		this.mAppInfo = appInfo;
	}
	public void setPlugConfig(UpdateBean config) {
		mPlugConfig=config;
	}
	public UpdateBean getPlugConfig() {
		return mPlugConfig;
	}

	
}
