/*
 * ImgCacheManager calls one of these on the main thread for each load still current; onFailed
 * receives the fail image or null.
 */
package com.obnerel.commonsurport.imgcache;

import android.graphics.Bitmap;
import android.view.View;

import com.obnerel.commonsurport.imgcache.core.BitmapDisplayConfig;

/**
 * 图片加载结果的回调
 */
public interface ILoadListener {
	void onSuccess(View view, Bitmap bitmap, BitmapDisplayConfig config);

	void onFailed(View view, Bitmap bitmap);
}
