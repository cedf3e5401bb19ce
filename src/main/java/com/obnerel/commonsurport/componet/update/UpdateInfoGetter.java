/*
 * Checks for a newer build: a worker thread sends the app ID, update type, package and installed
 * version code to the server, parses the reply, and posts the result to the main thread. There a
 * normal or force-update dialog appears, or a toast for a manual check with nothing newer.
 */
package com.obnerel.commonsurport.componet.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obnerel.commonsurport.componet.postreport.http.NetDataUtil;
import com.obnerel.commonsurport.http.HttpDoRequest;
import com.obnerel.commonsurport.resource.ResUtil;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.PhoneParams;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.commonsurport.util.UIUtil;

import java.util.HashMap;

/**
 * 检查应用的更新: 有新版本时显示更新对话框(强制更新时显示强制更新对话框)
 */
public class UpdateInfoGetter {
	public static final String UPDATE_PATH = "/GameServer/update!checkupdate.action";

	public static void checkUpdate(Activity activity, String appoid) {
		checkUpdate(activity, appoid, "app", false);
	}

	/**
	 * 服务器地址: 推送保存的 "update_host" 优先
	 */
	public static String getServerHost(Context context) {
		String updateHost = new SPDataUtil(context).getStringValue("update_host");
		// Saved values that are empty or the literal "null" fall back to NetDataUtil.HOST.
		if (!NullUtil.isNull(updateHost) && !updateHost.equals("null")) {
			return updateHost;
		}
		return NetDataUtil.HOST;
	}

	static void checkUpdate(final Activity activity, final String appoid, final String updateType,
			final boolean bManual) {
		// The worker uses the application context for the request; the Activity is kept only for
		// showing the dialog.
		final Context context = activity.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("appoid", appoid);
				paramsMap.put("updatetype", updateType);
				paramsMap.put("packagename", context.getPackageName());
				paramsMap.put("versioncode", "" + PhoneParams.getAppSelfVersionCode(context));
				String result = HttpDoRequest.getInstance(context).doGetRequest(getServerHost(context) + UPDATE_PATH,
						paramsMap);
				final UpdateBean bean = UpdateBean.paraseJsonStr(result);
				// Dialogs must be shown on the main thread, so the result is handed over through a
				// main-looper Handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showUpdate(activity, bean, bManual);
					}
				});
			}
		}.start();
	}

	private static void showUpdate(Activity activity, UpdateBean bean, boolean bManual) {
		// The request may outlast the Activity; a finishing one gets no dialog or toast.
		if (activity.isFinishing()) {
			return;
		}
		int iconId = ResUtil.getDrawableId(activity, "ic_launcher");
		// Example: installed 5 and server 6 with a URL shows a dialog; server 5 shows the toast
		// only when bManual is true.
		if (bean.versionCode > PhoneParams.getAppSelfVersionCode(activity) && !NullUtil.isNull(bean.updateUrl)) {
			if (bean.forceUpdate == 1) {
				UIUtil.showForceUpdateDialog(activity, iconId, bean.updateUrl, bean.updateContent);
			} else {
				UIUtil.showUpdateDialog(activity, iconId, bean.updateUrl, bean.updateContent);
			}
		} else if (bManual) {
			UIUtil.showToast(activity, "已是最新版本！");
		}
	}
}
