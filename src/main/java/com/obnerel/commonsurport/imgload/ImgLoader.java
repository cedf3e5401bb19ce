/*
 * Loads images by URL into ImageViews through two cache levels: an in-memory LruCache sized in
 * bytes, then a disk cache. When both miss, the image is downloaded over HTTP on a five-thread
 * pool. The load methods tag each view with its URL and try the caches on the calling thread.
 * Otherwise they submit a task that downloads the image, stores it in both caches and posts a
 * message to a main-looper Handler. That handler reads the bitmap back from the cache and sets it
 * only if the view's tag still equals the URL. One instance is shared through getInstance;
 * clearCache empties the caches and drops that instance.
 */
package com.obnerel.commonsurport.imgload;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.http.HttpClientManager;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.PhoneParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImgLoader
{

	private static final String TAG = "ImgLoader";
	/**
	 * Created on the first getInstance call and reset to null by clearCache.
	 */
	private static ImgLoader imgLoader = null;
	private Context mContext = null;
	private static final int MSG_SET_IMAGEVIEW = 1;
	private static final int MSG_SET_CHANGE_IMAGEVIEW = 2;
	private LruCache<String, Bitmap> mMemoryCache = null;
	private DiskLruCache mDiskCache = null;
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Read by each download task after it finishes; when true, the downloaded bitmap is also
	 * written out through MyFilesManager.
	 */
	private static boolean saveToSd = false;
	/**
	 * Target width in pixels for views resized by changeImgViewHeight; stays 480 unless the call
	 * that creates the instance receives an Activity.
	 */
	private static int mScreenWidth = 480;
	private static final String DISK_CACHE_SUBDIR = "imageCache";
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 40; // 最大限制40M
	/**
	 * Runs on the main thread; msg.obj carries the ImageView, and the Bundle key "tag" carries the
	 * URL the view was tagged with when the message was built.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			ImageView imgView = (ImageView) msg.obj;
			String imgUrl = msg.getData().getString("tag");
			if (NullUtil.isNull(imgUrl))
			{
				return;
			}
			// The bitmap is looked up again instead of being carried in the message, so a failed
			// download with nothing cached leaves the view unchanged.
			Bitmap bmp = getCacheBmp(imgUrl);
			if (bmp == null || bmp.isRecycled())
			{
				return;
			}
			// If the view has since been tagged with another URL, for example a reused list row,
			// this result is dropped.
			if (imgUrl.equals(imgView.getTag()))
			{
				if (msg.what == MSG_SET_CHANGE_IMAGEVIEW)
				{
					changeImgViewHeight(imgView, bmp);
				}
				imgView.setImageBitmap(bmp);
			}
		};
	};

	/**
	 * 获取实例
	 * @param context 
	 * @return ImgLoader
	 */
	public static ImgLoader getInstance(Context context)
	{
		if (imgLoader == null)
		{
			// Only the application context is kept, so the shared instance does not hold on to an
			// Activity.
			imgLoader = new ImgLoader(context.getApplicationContext());
			if(context instanceof Activity){
				mScreenWidth = PhoneParams.getScreenWidth((Activity) context);
			}
		}
		return imgLoader;
	}

	/**
	 * Create a new ImgLoader with context
	 * 
	 * @param context
	 */
	private ImgLoader(Context context)
	{
		mContext = context;
		// Init the memory and disk cache
		initImageCache();
	}

	private void initImageCache()
	{
		final int memClass = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// memClass is in megabytes and is capped at 32, then halved below; for example, memClass
		// 64 gives 33554432 / 2 = 16777216 bytes, and memClass 24 gives 12 MB.
		final int maxMemory = (1024 * 1024 * ((memClass > 32) ? 32 : memClass));
		int cacheSize = maxMemory / 2;
		MLog.i(TAG, " mem cacheSize=" + cacheSize);
		if (mMemoryCache == null)
		{
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize)
			{
				@Override
				protected int sizeOf(String key, Bitmap bitmap)
				{
					// The cache size will be measured in bytes rather than
					// number of items.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}

				@Override
				protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
				{
					if (oldValue != null && !oldValue.isRecycled() && oldValue != newValue && newValue == null)
					{
						if (PhoneParams.getPhoneFirmVersion_int() <= 15)
						{
						}
						mMemoryCache.remove(key);
						return;
					}
				};

				// LruCache.get calls this on a miss, so a memory lookup falls through to the disk
				// cache, and a non-null result is stored in memory; mDiskCache is assigned later
				// in this method, before any get can run.
				@Override
				protected Bitmap create(String key)
				{
					Bitmap bmp = mDiskCache.get(key);
					if (bmp == null || bmp.isRecycled())
					{
						bmp = super.create(key);
					}
					return bmp;
				};
			};

		}
		if (mDiskCache == null)
		{
			// Set up disk cache
			File cacheDir = DiskLruCache.getDiskCacheDir(mContext, DISK_CACHE_SUBDIR);
			// Disk usage is capped at DISK_CACHE_SIZE, which is 40 MB.
			mDiskCache = DiskLruCache.openCache(cacheDir, DISK_CACHE_SIZE);
		}

	}

	/**
	 * 是否将图片缓存到sd卡的标志位
	 * @param saveToSD 标志位
	 */
	public static void setSaveToSD(boolean saveToSD)
	{
		saveToSd = saveToSD;
	}

	/**
	 * 将图片加载在 imageview上面
	 * @param imageUrl 图片url
	 * @param imgView 要加载图片的imageview
	 */
	public void loadBmpOnImgView(final String imageUrl, final ImageView imgView)
	{
		if (NullUtil.isNull(imageUrl))
		{
			return;
		}
		Bitmap bm = getCacheBmp(imageUrl);
		if (bm != null && !bm.isRecycled())
		{
			// The tag is set even on a cache hit, so a download still pending for an older URL
			// finds a different tag and does not overwrite this image.
			imgView.setTag(imageUrl);
			imgView.setImageBitmap(bm);
			return;
		}
		// The tag must be set before the task is submitted, so the handler can match it when the
		// download finishes.
		imgView.setTag(imageUrl);
		executorService.submit(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on a pool thread; bmp is null on failure, and then the handler finds no
				// cached bitmap and leaves the view as it is.
				Bitmap bmp = getBmpFromWebAndCache(imageUrl);
				setImgviewBmp(imgView, imageUrl, bmp);
				if (saveToSd)
				{
					MyFilesManager.saveBmpToSD(imageUrl, bmp, mContext);
				}
			};
		});
	}

	/**
	 * 加载图片
	 * 首先重图片缓存中获取该图片，如果获取不到，就从web上获取，然后设置到imgview上
	 * @param imageUrl 图片url
	 * @param imgView 要加载图片的imageview
	 */
	public void loadBmpWithChangeImgView(final String imageUrl, final ImageView imgView)
	{
		if (NullUtil.isNull(imageUrl))
		{
			return;
		}
		Bitmap bm = getCacheBmp(imageUrl);
		if (bm != null && !bm.isRecycled())
		{
			imgView.setTag(imageUrl);
			// Unlike loadBmpOnImgView, this resizes the view to mScreenWidth wide, keeping the
			// bitmap's aspect ratio, before showing the image.
			changeImgViewHeight(imgView, bm);
			imgView.setImageBitmap(bm);
			return;
		}
		imgView.setTag(imageUrl);
		executorService.submit(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bmp = getBmpFromWebAndCache(imageUrl);
				setImgviewBmpWithChangeImgView(imgView, imageUrl, bmp);
				if (saveToSd)
				{
					MyFilesManager.saveBmpToSD(imageUrl, bmp, mContext);
				}
			};
		});
	}

	/**
	 * 通过图片url 获取缓存的bitmap对象，否则就从sd卡中获取
	 * @param imageUrl 图片url
	 * @return Bitmap
	 */
	public Bitmap getCacheBmp(String imageUrl)
	{
		if (NullUtil.isNull(imageUrl))
		{
			return null;
		}
		// The memory get may already consult the disk through create, so the explicit disk lookup
		// runs only when that returns nothing or a recycled bitmap.
		Bitmap bm = getBmpFromMem(imageUrl);
		if (bm == null || bm.isRecycled())
		{
			bm = getBmpFromDiskcache(imageUrl);
		}
		return bm;
	}

	/**
	 * 通过图片url从网络直接获取bitmap
	 * @param imgUrl 图片url
	 * @return 通过图片url转化的Bitmap
	 */
	public Bitmap getBmpFromUrlAndCache(String imgUrl)
	{
		if (NullUtil.isNull(imgUrl))
		{
			return null;
		}
		Bitmap bmp = null;
		InputStream in = null;
		try
		{
			in = new URL(imgUrl).openStream();
			bmp = BitmapFactory.decodeStream(in);
			saveBmpToCache(imgUrl, bmp);
		}
		catch (Exception ex)
		{
			// bmp is non-null here only when the exception came from saveBmpToCache, after
			// decoding.
			if (bmp != null)
			{
				bmp.recycle();
				bmp = null;
			}
			MLog.e(TAG, "", ex);
		}
		catch (OutOfMemoryError e)
		{
			if (bmp != null)
			{
				bmp.recycle();
				bmp = null;
			}
		}
		finally
		{
			closeStream(in);
		}
		return bmp;
	}

	/**
	 * Same download as getBmpFromUrlAndCache, but both caches are left untouched.
	 */
	public Bitmap getBmpFromUrl(String imgUrl)
	{
		if (NullUtil.isNull(imgUrl))
		{
			return null;
		}
		Bitmap bmp = null;
		InputStream in = null;
		try
		{
			in = new URL(imgUrl).openStream();
			bmp = BitmapFactory.decodeStream(in);
		}
		catch (Exception ex)
		{
			if (bmp != null)
			{
				bmp.recycle();
				bmp = null;
			}
			MLog.e(TAG, "", ex);
		}
		catch (OutOfMemoryError e)
		{
			if (bmp != null)
			{
				bmp.recycle();
				bmp = null;
			}
		}
		finally
		{
			closeStream(in);
		}
		return bmp;
	}

	/**
	 * 通过图片url从网络直接获取bitmap
	 * @param imgUrl 图片url
	 * @return 通过图片url转化的Bitmap
	 */
	public Bitmap getBmpFromWebAndCache(final String imgUrl)
	{
		MLog.i(TAG, "getBmpFromWebAndCache() imgUrl=" + imgUrl);
		if (NullUtil.isNull(imgUrl))
		{
			return null;
		}
		Bitmap bitmap = null;
		HttpGet httpRequest = null;
		HttpClient httpclient = null;
		HttpResponse response = null;
		HttpEntity entity = null;
		InputStream in = null;
		try
		{
			httpRequest = new HttpGet(imgUrl);
			httpclient = HttpClientManager.getInstance(mContext).getHttpClient();
			response = httpclient.execute(httpRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 and 206 are decoded; any other status returns null and caches nothing.
			if (HttpStatus.SC_OK == statusCode || HttpStatus.SC_PARTIAL_CONTENT == statusCode)
			{
				entity = response.getEntity();
				in = entity.getContent();
				bitmap = BitmapFactory.decodeStream(in);
				saveBmpToCache(imgUrl, bitmap);
			}
		}
		catch (Exception ex)
		{
			bitmap = null;
			MLog.e(TAG, "", ex);
		}
		catch (OutOfMemoryError e)
		{
			bitmap = null;
			MLog.e(TAG, "", e);
		}
		finally
		{
			closeStream(in);
			// After every call, whatever the outcome, the request is aborted and this client's
			// connection manager is shut down.
			closeHttp(httpRequest, (DefaultHttpClient) httpclient);
		}
		return bitmap;
	}

	/**
	 *	清楚缓存
	 */
	public void clearCache()
	{
		if (mMemoryCache != null)
		{
			mMemoryCache.evictAll();
		}
		if (mDiskCache != null)
		{
			mDiskCache.clearCache();
		}
		// Because the shared instance is nulled, the next getInstance call creates a new loader
		// and runs initImageCache again.
		mDiskCache = null;
		imgLoader = null;
		System.gc();
	}

	private void setImgviewBmp(ImageView imgView, String imgUrl, Bitmap bm)
	{
		// Removes any pending message of this type for the same view, so only the latest request
		// for each view is delivered; the bitmap is not sent, and the tag is read now, on the pool
		// thread.
		uiHandler.removeMessages(MSG_SET_IMAGEVIEW, imgView);
		Message msg = uiHandler.obtainMessage(MSG_SET_IMAGEVIEW, imgView);
		Bundle b = new Bundle();
		b.putString("tag", (String) imgView.getTag());
		msg.setData(b);
		msg.sendToTarget();
	}

	private void setImgviewBmpWithChangeImgView(ImageView imgView, String imgUrl, Bitmap bmp)
	{
		// Same as setImgviewBmp, but the message type also makes the handler resize the view.
		uiHandler.removeMessages(MSG_SET_CHANGE_IMAGEVIEW, imgView);
		Message msg = uiHandler.obtainMessage(MSG_SET_CHANGE_IMAGEVIEW, imgView);
		Bundle b = new Bundle();
		b.putString("tag", (String) imgView.getTag());
		msg.setData(b);
		msg.sendToTarget();
	}

	/**
	 * 改变 ImageView 的高度
	 * @param imgView
	 * @param bmp
	 */
	private void changeImgViewHeight(ImageView imgView, Bitmap bmp)
	{
		float bmpWidth = bmp.getWidth();
		float bmpHeight = bmp.getHeight();
		float rate = bmpHeight / bmpWidth;
		ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
		// Example: with width 480 and a 300x600 bitmap, rate is 2.0 and the height is 960.
		layoutParams.width = mScreenWidth;
		layoutParams.height = (int) (layoutParams.width * rate);
		imgView.setLayoutParams(layoutParams);
	}

	private Bitmap getBmpFromMem(String imgUrl)
	{
		return mMemoryCache.get(imgUrl);
	}

	private Bitmap getBmpFromDiskcache(String imgUrl)
	{
		return mDiskCache.get(imgUrl);
	}

	private void saveBmpToCache(String imgUrl, Bitmap bm)
	{
		// Null or recycled bitmaps are skipped, so a failed decode stores nothing; the URL is the
		// key in both caches.
		if (bm != null && !bm.isRecycled())
		{
			mMemoryCache.put(imgUrl, bm);
			mDiskCache.put(imgUrl, bm);
		}
	}

	public static void closeStream(InputStream in)
	{
		// A null stream is ignored, and close failures are logged rather than thrown.
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				MLog.e(TAG, "", e);
			}
		}
	}

	public static void closeHttp(HttpRequestBase http, DefaultHttpClient client)
	{
		// Each step has its own try, so a failed abort still lets the connection manager shut
		// down.
		if (http != null)
		{
			try
			{
				http.abort();
			}
			catch (Exception ex)
			{
				MLog.e(TAG, "", ex);
			}
		}
		if (client != null)
		{
			try
			{
				client.getConnectionManager().shutdown();
			}
			catch (Exception ex)
			{
				MLog.e(TAG, "", ex);
			}
		}
	}



}
