/*
 * Looks up the host app's resource IDs by name within the context's own package. Each public
 * getter passes a fixed type to one shared lookup.
 */
package com.obnerel.commonsurport.resource;

import android.content.Context;

/**
 * 按名称查找应用的资源ID (库中不直接引用应用的R)
 */
public class ResUtil {
	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	private static int getResId(Context context, String name, String type) {
		// Returns 0 when no resource with that name and type exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
