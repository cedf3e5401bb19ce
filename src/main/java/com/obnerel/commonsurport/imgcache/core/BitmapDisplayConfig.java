/*
 * Plain holder of image display options, with no resources and no scaling by default.
 */
package com.obnerel.commonsurport.imgcache.core;

/**
 * 图片显示的配置: 加载中与加载失败的图片, 是否按控件宽度缩小
 */
public class BitmapDisplayConfig {
	public int loadingImageRes = 0;
	public int loadfailImageRes = 0;
	public boolean isScale = false;
}
