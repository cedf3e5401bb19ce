/*
 * Receives location updates and stores the latest latitude and longitude as strings through
 * SPDataUtil under the CommContants keys, so other code can read the last known position; the
 * status and provider callbacks only log.
 */
package com.obnerel.commonsurport.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.obnerel.commonsurport.CommContants;
import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.SPDataUtil;

/**
 * gps service listener
 */
public class GpsListener implements LocationListener {
	
	private static final String TAG = "GpsListener";
	
	private Context mContext = null;
	
	private SPDataUtil mSpDataUtil = null;
	
	public GpsListener(Context content) {
		this.mContext = content;
		// The SPDataUtil is created once here and reused for every location update.
		this.mSpDataUtil = new SPDataUtil(mContext);
	}

	/**
	 * gps定位改变监听
	 */
	@Override
	public void onLocationChanged(Location location) { //纬度 经度 速度 高度
		MLog.d(TAG, "onLocationChanged()");
		
		//保存经纬度
		mSpDataUtil.saveStringValue(CommContants.LATITUDE, location.getLatitude()+"");
		mSpDataUtil.saveStringValue(CommContants.LONGITUDE, location.getLongitude()+"");
		
		if (location != null) {
			float bearing = location.getBearing(); //航向
			float sudu = location.getSpeed(); //当前速度
			long utc = location.getTime(); //获取时间
			float altitude = (float) location.getAltitude(); //海拔
		}
	}

	/**
	 * gps状态改变监听
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Status changes are only logged; nothing is stored.
		MLog.d(TAG, "onStatusChanged()");
	}

	/**
	 * 打开gps后回调
	 */
	@Override
	public void onProviderEnabled(String provider) {
		MLog.d(TAG, "onProviderEnabled()");
	}

	/**
	 * 关闭gps后回调
	 */
	@Override
	public void onProviderDisabled(String provider) {
		MLog.d(TAG, "onProviderDisabled()");
	}	
}
