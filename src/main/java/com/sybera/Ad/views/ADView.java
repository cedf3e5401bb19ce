/*
 * Ad container base class: both constructors create and configure an image cache manager, and
 * initViews is left as an empty hook for subclasses.
 */
package com.sybera.Ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obnerel.commonsurport.imgcache.ImgCacheManager;
import com.sybera.R;

public class ADView extends LinearLayout {
	public ImgCacheManager mImgCacheManager = null;

	public ADView(Context context) {
		super(context);
		initDatas();
	}

	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDatas();
	}

	protected void initDatas() {
		// The null check keeps a repeated call to initDatas from replacing an already configured
		// manager.
		if (mImgCacheManager == null) {
			mImgCacheManager = ImgCacheManager.create(getContext());
			mImgCacheManager.configLoadingImage(R.drawable.loading);
			mImgCacheManager.configLoadfailImage(R.drawable.loading);
			mImgCacheManager.configIsScale(false);
		}
	}

	protected void initViews() {
	}
}
