/*
 * Loads images for ImageViews on a shared three-thread pool, checking ImgLoader's cache before
 * downloading and caching through it. display records the latest URL per view, shows the loading
 * image, then loads and optionally scales off the main thread. It posts back to the main thread,
 * where stale results are dropped. Loading and fail images and scaling are per-instance settings
 * read at load time.
 */
package com.obnerel.commonsurport.imgcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obnerel.commonsurport.imgcache.core.BitmapDisplayConfig;
import com.obnerel.commonsurport.imgload.ImgLoader;
import com.obnerel.commonsurport.util.NullUtil;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程加载网络图片并显示到ImageView上, 使用ImgLoader的内存与磁盘缓存
 */
public class ImgCacheManager {
	/**
	 * Static pool shared by every instance, so at most three loads run at once.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);
	/** 每个ImageView最后请求的图片地址, 旧的加载结果不再显示 */
	private static final Map<ImageView, String> mViewUrls = new WeakHashMap<ImageView, String>();
	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private BitmapDisplayConfig mConfig = new BitmapDisplayConfig();

	private ImgCacheManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ImgCacheManager create(Context context) {
		return new ImgCacheManager(context);
	}

	/**
	 * @param resId 加载中显示的图片, null 为不显示
	 */
	public void configLoadingImage(Integer resId) {
		// 0 means no image, and the checks below treat it that way.
		mConfig.loadingImageRes = resId == null ? 0 : resId;
	}

	/**
	 * @param resId 加载失败显示的图片, null 为不显示
	 */
	public void configLoadfailImage(Integer resId) {
		mConfig.loadfailImageRes = resId == null ? 0 : resId;
	}

	public void configIsScale(boolean isScale) {
		mConfig.isScale = isScale;
	}

	public void display(ImageView view, String url) {
		display(view, url, null);
	}

	public void display(final ImageView view, final String url, final ILoadListener listener) {
		synchronized (mViewUrls) {
			mViewUrls.put(view, url);
		}
		if (mConfig.loadingImageRes != 0) {
			view.setImageResource(mConfig.loadingImageRes);
		}
		// Width is read on the calling thread; it is 0 before layout, which skips scaling.
		final int viewWidth = view.getWidth();
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				if (!NullUtil.isNull(url)) {
					bmp = getBitmapFromCache(url);
					if (bmp == null) {
						bmp = ImgLoader.getInstance(mContext).getBmpFromWebAndCache(url);
					}
				}
				if (bmp != null && mConfig.isScale && viewWidth > 0 && bmp.getWidth() > viewWidth) {
					// Scales down to the view width keeping the aspect ratio, e.g. 800×600 in a
					// 400-wide view becomes 400×300; narrower bitmaps are left alone.
					bmp = Bitmap.createScaledBitmap(bmp, viewWidth, bmp.getHeight() * viewWidth / bmp.getWidth(), true);
				}
				final Bitmap result = bmp;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mViewUrls) {
							// A later display call on the same view replaced its URL, so this
							// older result is discarded, listener included.
							if (!TextUtils.equals(url, mViewUrls.get(view))) {
								return;
							}
						}
						if (result != null) {
							view.setImageBitmap(result);
							if (listener != null) {
								listener.onSuccess(view, result, mConfig);
							}
						} else {
							Bitmap failBmp = null;
							if (mConfig.loadfailImageRes != 0) {
								// The fail image is decoded for the listener and also set on the
								// view from its resource.
								failBmp = BitmapFactory.decodeResource(mContext.getResources(), mConfig.loadfailImageRes);
								view.setImageResource(mConfig.loadfailImageRes);
							}
							if (listener != null) {
								listener.onFailed(view, failBmp);
							}
						}
					}
				});
			}
		});
	}

	public Bitmap getBitmapFromCache(String url) {
		return ImgLoader.getInstance(mContext).getCacheBmp(url);
	}
}
