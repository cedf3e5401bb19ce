/*
 * Keeps a points balance in the default preferences and shows or hides ad areas by the update
 * config's ad switch. A points change reads the current balance, adds or subtracts, then writes
 * the result back. The icon and internal ad calls only log whether the switch is on.
 */
package com.sybera.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.commonsurport.util.UIUtil;

/**
 * 积分(保存在应用的配置中)与百度广告的显示.
 * 百度的广告与积分墙是不在此重建的广告服务: 这里只按配置显示或隐藏给定的广告区域.
 */
public class BDUiHelper {
	private static final String TAG = "BDUiHelper";
	private static final String SP_KEY_POINTS = "bd_points";

	public static int getPoints(Context context) {
		// The balance is 0 until the first save.
		return new SPDataUtil(context).getIntValue(SP_KEY_POINTS, 0);
	}

	public static void addPoints(Context context, int points) {
		new SPDataUtil(context).saveIntValue(SP_KEY_POINTS, getPoints(context) + points);
	}

	public static void subPoints(Context context, int points) {
		// There is no lower bound, so subtracting more than the balance stores a negative value.
		new SPDataUtil(context).saveIntValue(SP_KEY_POINTS, getPoints(context) - points);
	}

	/**
	 * 积分不足时的提示框
	 */
	public static void showDlgOpenBDWall(Activity activity, int iconId, String message) {
		UIUtil.showWarningDlg(activity, iconId, message);
	}

	public static void showBaiDuIconAD(Activity activity, UpdateBean config) {
		// Only logs; true means the config exists and its switch is nonzero.
		MLog.d(TAG, "showBaiDuIconAD() " + (config != null && config.bdadswitch != 0));
	}

	public static void showBaiDuLabelAD(View adView, UpdateBean config) {
		if (adView != null && config != null) {
			// Any nonzero switch shows the area and 0 removes it from layout. A null view or
			// config leaves it unchanged.
			adView.setVisibility(config.bdadswitch != 0 ? View.VISIBLE : View.GONE);
		}
	}

	public static void showBaiduInternalAD(Activity activity, Handler handler, UpdateBean config) {
		MLog.d(TAG, "showBaiduInternalAD() " + (config != null && config.bdadswitch != 0));
	}
}
