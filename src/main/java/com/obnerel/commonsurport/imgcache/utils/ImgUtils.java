/*
 * Resizes an ImageView to the given width and keeps the bitmap's height-to-width ratio; for
 * example, a 200x100 bitmap with screenWidth 480 gives a 480x240 view.
 */
package com.obnerel.commonsurport.imgcache.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImgUtils
{
	/**
	 * 改变 ImageView 的高度
	 * @param imgView
	 * @param bmp
	 * @param screenWidth
	 */
	public static void changeImgViewHeight(ImageView imgView, Bitmap bmp, int screenWidth)
	{
		float bmpWidth = bmp.getWidth();
		float bmpHeight = bmp.getHeight();
		float rate = bmpHeight / bmpWidth;

		ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
		if (layoutParams != null)
		{
			layoutParams.width = screenWidth;
			layoutParams.height = (int) (layoutParams.width * rate);
		}
		imgView.setLayoutParams(layoutParams);
	}
}
