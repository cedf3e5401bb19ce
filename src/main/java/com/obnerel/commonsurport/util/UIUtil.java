/*
 * Shows user-facing messages through static helpers: toasts and modal alert dialogs. One shared
 * Toast is reused, so a new message replaces the text on screen rather than queueing another
 * toast. The resource-id overload resolves the string and passes it to the text overload. Dialogs
 * are built on the passed Activity. The exit dialog sends YJRAnalysis data before finishing. Each
 * update dialog is stored in updateDialog and opens its URL through SystemUitl.gotoBrowser.
 * showNoNetConnect asks ConnectChecker and shows a toast only when the device is offline.
 */
package com.obnerel.commonsurport.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.http.ConnectChecker;

/**
 * 工具类：对用户UI的一些公共操作。
 * <ul>
 * <li>Toast 显示</li>
 * <li>提示、退出、更新对话框</li>
 * </ul>
 */
public class UIUtil {
	private static final String TAG = "UiUitl";
	/**
	 * Shared by all callers. It is created on the first showToast call and reused afterwards, so
	 * it keeps the Context passed on that first call.
	 */
	private static Toast toast = null;
	/**
	 * Holds the dialog most recently shown by any of the three update methods, so other code can
	 * reach it. It keeps its old value when an update call is skipped.
	 */
	public static AlertDialog updateDialog;

	/**
	 * 显示Toast
	 * 
	 * @param msgID
	 *            显示内容的资源ID
	 */
	public static void showToast(Context context, int msgID) {
		// A null context is ignored without a toast, because the resource lookup needs it.
		if (context != null) {
			String msgStr = context.getResources().getString(msgID);
			showToast(context, msgStr);
		}
	}

	public static void showToast(Context context, String msgStr) {
		// Only the first call goes through makeText. Later calls just change the text and show
		// again, so their context argument is not used and the duration stays LENGTH_LONG.
		if (toast != null) {
			toast.setText(msgStr);
		} else {
			toast = Toast.makeText(context, msgStr, Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * 警告框
	 * 
	 * @param activity
	 * @param iconId
	 *            图标
	 * @param message
	 *            信息描述
	 */
	public static void showWarningDlg(Activity activity, int iconId,
			String message) {
		// The dialog is built and shown in one chain, and its single button only dismisses it.
		new AlertDialog.Builder(activity).setTitle("提示").setIcon(iconId)
				.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 提示退出
	 * 
	 * @param activity
	 * @param iconId
	 *            图标
	 */
	public static void showFinishDialog(final Activity activity, int iconId) {
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setIcon(iconId)
				.setMessage("真的要退出吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					// Cancel needs no code here, because a click on an AlertDialog button closes
					// the dialog by default.
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Collected analytics data is queued and sent before the activity
						// finishes. The application context is passed so that the send does not
						// depend on the activity being closed.
						YJRAnalysis.addDataList();
						YJRAnalysis.sendCommonData(activity.getApplicationContext());
						activity.finish();
						
					}
				}).show();
	}

	/**
	 * 显示更新的Dialog
	 * 
	 * @param activity
	 * @param iconId
	 *            图标ID
	 * @param updateUrl
	 *            更新的URL
	 * */
	public static void showUpdateDialog(final Activity activity, int iconId,
			final String updateUrl) {
		// When NullUtil.isNull rejects the URL, no dialog is built and updateDialog is left
		// unchanged.
		if (!NullUtil.isNull(updateUrl)) {
			updateDialog = new AlertDialog.Builder(activity)
					.setTitle("更新")
					.setIcon(iconId)
					.setMessage("发现新版本，是否需要更新？")
					.setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							SystemUitl.gotoBrowser(activity, updateUrl);
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * Works like the three-argument version but adds updateContent on a new line. With string
	 * concatenation, a null updateContent appears as the text "null".
	 */
	public static void showUpdateDialog(final Activity activity, int iconId,
			final String updateUrl, String updateContent) {
		if (!NullUtil.isNull(updateUrl)) {
			updateDialog = new AlertDialog.Builder(activity)
					.setTitle("更新")
					.setIcon(iconId)
					.setMessage("发现新版本，是否需要更新？" + "\n " + updateContent)
					.setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							SystemUitl.gotoBrowser(activity, updateUrl);
							dialog.dismiss();
						}
					}).show();
		}
	}

	public static void showForceUpdateDialog(final Activity activity,
			int iconId, final String updateUrl, String updateContent) {
		if (!NullUtil.isNull(updateUrl)) {
			// With setCancelable(false) and no negative button, the back key and taps outside
			// cannot close it, so the user's only choice is the update button.
			updateDialog = new AlertDialog.Builder(activity).setTitle("更新")
					.setCancelable(false).setIcon(iconId)
					.setMessage("发现新版本，请点击更新!" + "\n " + updateContent)
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							SystemUitl.gotoBrowser(activity, updateUrl);
						}
					}).show();
		}
	}

	/**
	 * 设备没有联网的时候，toast显示没有联网
	 * */
	public static void showNoNetConnect(Context context) {
		// Shows a toast only when offline and returns nothing, so callers cannot branch on the
		// result.
		if (!ConnectChecker.getInstance().isConnected(context)) {
			showToast(context, "网络未连接，请检查网络！");
		}
	}

}
