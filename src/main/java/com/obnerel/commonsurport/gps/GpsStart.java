/*
 * Registers one GpsListener for location updates from the provider that LocationManager picks as
 * best for a fine-accuracy, low-power, no-cost criteria. startGps first unregisters any earlier
 * listener, so at most one is registered at a time. stopGps unregisters it and clears the field.
 * destoyGps does the same and also drops the LocationManager, so no other method can use it
 * afterwards. getLastLocationVal reads the cached fix of a named provider as a latitude/longitude
 * string.
 */
package com.obnerel.commonsurport.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.NullUtil;

/**
 * 使用gps
 * 
 * 使用方法：
 * 1，AndroidManifest.xml添加相应权限
 * 2，GpsStart gpsStart = new GpsStart(this);
 * 3，gpsStart.startGps(listener);//启动gps，指定listener
 * 4，gpsStart.destoyGps();//退出时关闭gps
 * 
 * 保存gps值：
 * 1，在onLocationChanged回调中保存
 * 
 */
public class GpsStart {
	
	private static final String TAG = "GpsStart";
	
	private Context mContext = null;
	private LocationManager locationManager = null;
	private GpsListener mGpsListener = null;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public GpsStart(Context context) {
		MLog.d(TAG, "GpsStart()");
		
		this.mContext = context;
		this.locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * 当纬度改变时触发
	 * 第二个参数为最小时间间隔(毫秒)
	 * 第三个参数为距离间隔(米)
	 * 一般多少米多少分钟刷新一次GPS就行了
	 * 
	 */
	public void startGps(GpsListener gl) {
		MLog.d(TAG, "startGps()");
		
		stopGps();//关闭之前的gps
		this.mGpsListener = gl;
		
		Criteria criteria = getCriteria();
		if (criteria != null) {
			// With true, only enabled providers are considered; if none matches, null is returned
			// and nothing is registered.
			String bestProvider=locationManager.getBestProvider(criteria, true);
			if (bestProvider != null) {
				// A null listener leaves nothing registered, though the earlier one has already
				// been removed.
				if (mGpsListener != null) {
					// Asks for updates at most once per 60000 ms (one minute) and only after a
					// move of at least 1 metre.
					locationManager.requestLocationUpdates(bestProvider, 60000, 1, mGpsListener);
				}
			}
		}
	}
	
	public void stopGps() {
		if (mGpsListener != null) {
			locationManager.removeUpdates(mGpsListener);
			mGpsListener = null;
		}
	}
	
	public void destoyGps() {
		//关闭listener
		if (mGpsListener != null) {
			locationManager.removeUpdates(mGpsListener);
			mGpsListener = null;
		}
		
		//释放
		if (locationManager != null) {
			locationManager = null;
		}
	}

	// 准备 Criteria 对象
	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置为最大精度
		criteria.setSpeedRequired(false);// 不要求速度 
		criteria.setCostAllowed(false);// 不允许产生资费 
		criteria.setBearingRequired(false);// 不需要方位信息 
		criteria.setAltitudeRequired(false);// 不需要海拔信息 
		criteria.setPowerRequirement(Criteria.POWER_LOW);// 要求低耗电
		return criteria;
	}

	/** 
	 * 获取最后一次的位置信息 
	 * @param provider
	 * @return [纬度/经度]
	 */  
	public String getLastLocationVal(String provider) {  
		String str = null;
		// When the provider is judged null by NullUtil, no lookup is made and null is returned.
		if (!NullUtil.isNull(provider)) {
			Location location = locationManager.getLastKnownLocation(provider); // 通过provider获取位置
			if (location != null) {
				// For example latitude 31.2 and longitude 121.5 give "31.2/121.5"; with no cached
				// fix, str stays null.
				str = location.getLatitude()+"/"+location.getLongitude();
			}  
		}	  
		return str;
	} 
}
