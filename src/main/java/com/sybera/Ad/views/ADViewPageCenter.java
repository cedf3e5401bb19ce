/*
 * Gallery ad variant whose only change is that, after the inherited showAd runs, it makes the
 * inherited close image visible.
 */
package com.sybera.Ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sybera.Ad.bean.AdInfo;

public class ADViewPageCenter extends ADViewGallery {

	public ADViewPageCenter(Context context) {
		super(context);
	}

	public ADViewPageCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void showAd(Context context, AdInfo adInfo, String adPostType) {
		super.showAd(context, adInfo, adPostType);
		// Set after the super call, so this visibility wins over any set during it.
		mCloseImg.setVisibility(View.VISIBLE);
	}
}
