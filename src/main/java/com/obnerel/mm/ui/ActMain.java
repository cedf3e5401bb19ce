/*
 * Serves as the launch screen. It copies string resources into Constants, initializes ads and
 * analytics, and resets the download alarm. A background thread then fetches the plug
 * configuration, sets the network base URL, caches the configuration in MyApplication, pauses, and
 * finally opens ActTabhost on the UI thread and finishes. initConstans must run first, because
 * YJRAnalysis.init and the fetch thread read the Constants values it sets.
 */
package com.obnerel.mm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.componet.plugurl.PlugUrlGetter;
import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.SystemUitl;
import com.obnerel.mm.Constants;
import com.obnerel.mm.MyApplication;
import com.obnerel.mm.ad.AdUtil;
import com.obnerel.mm.http.NetWorking;
import com.sybera.downback.DownAlarmStart;

/**
 * <BR/>--启动的时候获取下载模块地址
 *
 */
public class ActMain extends Activity {
	
	private static final String TAG = "ActMain";
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//初始化
		initConstans(getApplicationContext());
		getPlugUrl();
		//初始化广告
		AdUtil.initAdList(getApplicationContext());
		YJRAnalysis.init(getApplicationContext(), Constants.USERID);
		//启动检测
		DownAlarmStart alarmStart = new DownAlarmStart();
		alarmStart.stopAlarm();
		alarmStart.setAlarm(this);
	}
	
	/**
	 * These values come from string resources, so they are set again on every launch.
	 */
	private void initConstans(Context context){
		Constants.APPID = context.getString(R.string.appid);
		Constants.APPOID = context.getString(R.string.appoid);
		Constants.USERID = context.getString(R.string.userid);
		Constants.DEFAULT_URL_HOST = context.getString(R.string.default_url_host);
		Constants.SHARE_DOWNLOAD_URL = context.getString(R.string.share_download_url);
	}
	
	private void getPlugUrl(){
		new Thread(){
			public void run(){
				super.run();
				long startTime = System.currentTimeMillis();
				// This call blocks on the network, which is why it runs on its own thread rather
				// than in onCreate.
				final UpdateBean config = PlugUrlGetter.requestPlugUrlAndSave(getApplicationContext(), Constants.APPOID);
				setUrl(config);
				//缓存配置到application中
				((MyApplication)getApplicationContext()).setPlugConfig(config);
				// The start and end times are passed along with 2000, so the pause can depend on
				// how long the request already took.
				SystemUitl.sleepNsecond(2000, startTime, System.currentTimeMillis());
				// The activity switch is posted to the UI thread, and only after setUrl has run,
				// so networking is configured before ActTabhost starts.
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						jumpTabhostActivity();
					}
				});
			}
		}.start();
	}
	
	private void setUrl(UpdateBean config){
		String urlSuffix  = getString(R.string.default_url_type);
		// A server value of an empty string or the literal text "null" falls back to the
		// default_url_type resource.
		if(!NullUtil.isNull(config.urlSuffix) && !("null".equals(config.urlSuffix))){
			urlSuffix = config.urlSuffix;
		}
		NetWorking.setUrl(getApplicationContext(), PlugUrlGetter.getPlugUrl(getApplicationContext(), 
				Constants.DEFAULT_URL_HOST), urlSuffix);
	}
	
 
	private void jumpTabhostActivity(){
		Intent intent = new Intent(ActMain.this, ActTabhost.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so back from ActTabhost does not
		// return here.
		finish();//然后退出
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
