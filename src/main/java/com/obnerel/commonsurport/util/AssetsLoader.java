/*
 * Reads files bundled in the app's assets through the AssetManager taken from the constructor's
 * context, returning either the whole file as UTF-8 text or a decoded Bitmap. Both readers log
 * failures and close the stream in a finally block, so callers get an empty string or null instead
 * of an exception.
 */
package com.obnerel.commonsurport.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnerel.commonsurport.MLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/***
 * 描述:读取assets下面的文件流信息
 */
public final class AssetsLoader {

	private static final String TAG = "AssetsLoader";

	private Context mContext = null;

	private AssetManager mAssetManager = null;

	public AssetsLoader(final Context context) {

		mContext = context;
		mAssetManager = mContext.getResources().getAssets();
	}

	public String getStrFromAssetsFile(String filename) {
		String result = "";
		InputStream in = null;
		try {
			in = mAssetManager.open(filename);
			if (in != null) {
				// The buffer is sized from available() and filled by one read; an empty asset
				// gives a zero-length buffer and an empty string.
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				result = EncodingUtils.getString(buffer, "utf-8");
			}
		} catch (Exception e) {
			MLog.w(TAG, "",e);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
					MLog.w(TAG, "",e);
				}
			}
		}
		
		return result;
	}

	public Bitmap getBmpFromAssets(String filename) {
		
		Bitmap bmp = null;
		InputStream is = null;
		try {
			is = mAssetManager.open(filename);
			// A null result here can mean either a missing asset or data that is not a decodable
			// image.
			bmp = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			MLog.e(TAG, "",e);
		}finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					MLog.e(TAG, "",e);
				}
			}
		}
		return bmp;
	}

}
