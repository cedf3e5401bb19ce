/*
 * Stateless helpers that convert arrays and maps to lists, drawables to and from bitmaps, and that
 * reverse or copy lists. The two copies differ in depth: deepCopyBySerialize rebuilds every
 * element through Java serialization, while baseCopyByAdd appends the same element references to
 * an existing list.
 */
package com.obnerel.commonsurport.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.obnerel.commonsurport.MLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CovertUtil {

	private static final String TAG = "CovertUtil";

	/**
	 * 数组转换为列表, 输入参数: String[] 输出ArrayList<String>
	 */
	public static ArrayList<String> array2ArrayList(String[] sourceArray) {
		ArrayList<String> resultArrayList = new ArrayList<String>();
		resultArrayList.addAll(Arrays.asList(sourceArray));
		return resultArrayList;
	}

	public static ArrayList<File> array2ArrayList(File[] sourceArray) {
		ArrayList<File> resultArrayList = new ArrayList<File>();
		resultArrayList.addAll(Arrays.asList(sourceArray));
		return resultArrayList;
	}

	public static ArrayList<String> map2ArrayList(
			Map<String, String> mapData) {

		// Collects only the values, in the key set's iteration order, skipping entries whose key
		// NullUtil.isNull rejects.
		ArrayList<String> nameArrList = new ArrayList<String>();
		Set<String> sets = mapData.keySet();
		Iterator<String> keys = sets.iterator();
		while (keys.hasNext()) {
			String keyName = keys.next();
			if (!NullUtil.isNull(keyName)) {
				String value = mapData.get(keyName);
				nameArrList.add(value);
			}
		}
		return nameArrList;
	}

	public static Bitmap drawableToBitmap(LinearLayout layout) {

		// The cast throws ClassCastException unless the background is a BitmapDrawable.
		BitmapDrawable bmpDrawalbe = (BitmapDrawable) layout.getBackground();
		return bmpDrawalbe.getBitmap();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		BitmapDrawable bmpDrawalbe = (BitmapDrawable) drawable;
		return bmpDrawalbe.getBitmap();
	}

	public static Bitmap drawableToBitmap(final Context context,
			final int resDrawableID) {

		return BitmapFactory.decodeResource(context.getResources(),
				resDrawableID);
	}

	/**
	 * Bitmap转化为Drawable
	 */
	public static Drawable bitmapToDrawable(Bitmap bmp) {

		@SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(bmp);
		return bd;
	}

	public static <E> List<E> getRevertStations(final List<E> stations) {

		List<E> stationsArr = new ArrayList<E>();
		if (!NullUtil.isNull(stations)) {
			// Walks from the last index down, so [A, B, C] becomes [C, B, A]; input rejected by
			// NullUtil.isNull gives a new empty list.
			for (int i = stations.size() - 1; i >= 0; i--) {
				stationsArr.add(stations.get(i));
			}
		}
		return stationsArr;
	}

	public static List deepCopyBySerialize(List src) {

		// 将该位置的元素进行序列化
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		try {
			// The list and its elements must be Serializable; a write failure is only logged, and
			// any failure while reading back leaves the result null.
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);
		} catch (IOException e) {
			MLog.w(TAG, "", e);
		}
		// 从字节数组流中读入该元素并作为对象返回
		ByteArrayInputStream byteIn = new ByteArrayInputStream(
				byteOut.toByteArray());
		List dest = null;
		try {
			ObjectInputStream in = new ObjectInputStream(byteIn);
			dest = (List) in.readObject();
		} catch (OptionalDataException e) {
			MLog.w(TAG, "", e);
		} catch (ClassNotFoundException e) {
			MLog.w(TAG, "", e);
		} catch (IOException e) {
			MLog.w(TAG, "", e);
		}
		return dest;
	}

	public static void baseCopyByAdd(List src, List dest) {

		// Appends in src order after whatever dest already holds; elements are shared, not copied,
		// and dest must support add.
		for (int i = 0; i < src.size(); i++) {
			Object obj = src.get(i);
			dest.add(obj);
		}
	}

}
