/*
 * Collects usage statistics in static state and uploads them. init creates the shared PostData
 * once, starts the strategy load and the upload alarm, and opens a new session record. Activity
 * callbacks add per-screen durations to that record, addDataList queues it, and sendCommonData and
 * sendGameData post the queues on background threads, clearing sent data only when the server
 * replies with returnstate 200. Ad clicks are stored in the database through ProviderAdApk,
 * reported five minutes later with the app's current state, and then deleted on success or marked
 * for retry.
 */
package com.obnerel.commonsurport.componet.postreport.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.componet.postreport.bean.AdApk;
import com.obnerel.commonsurport.componet.postreport.bean.ClickBean;
import com.obnerel.commonsurport.componet.postreport.bean.PostData;
import com.obnerel.commonsurport.componet.postreport.bean.StartTimeBean;
import com.obnerel.commonsurport.componet.postreport.bean.Strategy;
import com.obnerel.commonsurport.componet.postreport.http.NetDataUtil;
import com.obnerel.commonsurport.componet.postreport.service.AlarmStart;
import com.obnerel.commonsurport.componet.postreport.sqlite.ProviderAdApk;
import com.obnerel.commonsurport.util.AppUtil;
import com.obnerel.commonsurport.util.NullUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 数据统计
 */
public class YJRAnalysis {
	private static final String TAG = "YJRAnalysis";

	private static PostData mPostData;

	private static StartTimeBean startTimeBean;

	/**
	 * Start time of the current screen: onResume_addActBegin resets it and onPause_addActEnd reads
	 * it, so each activity must call them in that order.
	 */
	private static long actBegin = System.currentTimeMillis();

	private static Strategy mStrategy = null;
	private static AlarmStart mAlarmStart = null;

	/**
	 * Bound to the main looper, so the delayed ad report starts on the main thread, and
	 * sendAdInstallData moves the network work onto executorService.
	 */
	static Handler mHandler = new Handler(Looper.getMainLooper());

	// KD广告点击数据发送到服务器
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);

	public static void init(Context context, String cid) {
		// Only the first call creates PostData, so a cid passed later is ignored, while the
		// session record below is replaced on every call.
		if (mPostData == null) {
			mPostData = new PostData();
			mPostData.init(context.getApplicationContext(), cid);
		}

		initStrategy(context);

		openAnalysisAlarm(context);

		startTimeBean = new StartTimeBean();
		startTimeBean.starttime = "" + System.currentTimeMillis();
	}

	/**
	 * 初始化策略信息
	 */
	public static Strategy initStrategy(final Context context) {
		// The first call returns an empty Strategy at once and swaps in the parsed one when the
		// request finishes, so early callers such as AlarmStart read the unparsed values.
		if (mStrategy == null) {
			mStrategy = new Strategy();
			new Thread() {
				public void run() {
					super.run();
					String result = NetDataUtil.getNetStrategy(context);
					mStrategy = Strategy.paraseJsonStr(result);
				}
			}.start();
		}
		return mStrategy;
	}

	/**
	 * 打开提交数据警报
	 */
	public static void openAnalysisAlarm(Context context) {
		// Cancels the alarm held in mAlarmStart first, so repeated calls replace that alarm rather
		// than add a second one.
		stopAnalysisAlarm();
		mAlarmStart = new AlarmStart();
		mAlarmStart.setAlarm(context);
	}

	/**
	 * 关闭提交数据警报
	 */
	public static void stopAnalysisAlarm() {
		if (mAlarmStart != null) {
			mAlarmStart.stopAlarm();
			mAlarmStart = null;
		}
	}

	public static void onResume_addActBegin() {
		actBegin = System.currentTimeMillis();
	}

	/**
	 * 加入此次界面打开时长(onPause()方生命周期法中使用)
	 */
	public static void onPause_addActEnd(Activity act) {
		Map<String, Object> map = new HashMap<>();
		map.put("classname", act.getClass().getName());
		// Measured from the last onResume_addActBegin; resuming at 1000 ms and pausing at 4500 ms
		// records 3500.
		map.put("duration", System.currentTimeMillis() - actBegin);

		if (startTimeBean != null) {
			startTimeBean.classlist.add(map);
		}
	}

	/**
	 * 上传至服务器前先将信息装配(在onStop()中使用:退到后台即可上传了)
	 */
	public static void addDataList() {
		// The contains check keeps the same session object from being queued twice when onStop
		// runs more than once.
		if (mPostData != null && !mPostData.datalist.contains(startTimeBean)) {
			mPostData.datalist.add(startTimeBean);
		}
	}

	/**
	 * 供程序自己添加上传数据(用于一些特殊信息的存取)
	 */
	public static void addCustomStr(String customData) {
		if (mPostData != null) {
			mPostData.custom_strs.add(customData);
		}
	}

	/**
	 * 提交通用数据到服务器
	 */
	public static void sendCommonData(final Context context) {
		// 只清除这次发出的数据, 上传中新加的留到下次
		final int sentData = mPostData == null ? 0 : mPostData.datalist.size();
		final int sentStrs = mPostData == null ? 0 : mPostData.custom_strs.size();
		new Thread() {
			public void run() {
				super.run();
				String result = NetDataUtil.postCommonDataToServer(context, mPostData);
				// A missing or non-JSON reply ends in the empty catch, which leaves all data
				// queued for the next call.
				try {
					// 上传成功后清除本地数据
					JSONObject jsonObject = new JSONObject(result);
					String returnstate = jsonObject.optString("returnstate");
					if (!NullUtil.isNull(returnstate)) {
						if ("200".equalsIgnoreCase(returnstate.trim())) {
							if (mPostData != null && mPostData.datalist != null) {
								// Removes only the entries counted before the thread started; with
								// 3 sent and 2 added during the upload, the list goes from 5 to 2.
								mPostData.datalist.subList(0, sentData).clear();
								mPostData.custom_strs.subList(0, sentStrs).clear();
							}
						}
					}
				} catch (Exception e) {
					// nothing to deal with
				}
			};
		}.start();
	}

	/* ********************* KD广告数据提交 ********************* */
	public static void addAdClick(final String adPkgName, final Context context) {
		if (!NullUtil.isNull(adPkgName)) {
			final ProviderAdApk adApkProvider = new ProviderAdApk(context);

			// state_before:广告点击前的广告app状态
			// state_after:广告点击之后的app状态
			// hasSend：数据成功是否发送给服务器(0 成功； 1失败)
			final AdApk adApk = new AdApk(context);

			adApk.ad_pkg_name = adPkgName;
			adApk.state_before = AppUtil.getAppState(adPkgName, context);
			adApk.state_after = 0;
			adApk.hasSend = 0;

			// A package already in the database is not inserted or scheduled again; rows that
			// failed to send are retried through sendHasSendAdApks.
			AdApk adApk_inDB = adApkProvider.queryAdApk(adPkgName);
			if (adApk_inDB == null) {
				adApkProvider.insertToDB(adApk);
				// 5分钟后更新状态信息到好服务器
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adApk != null) {
							sendAdInstallData(context, adApk);
						}
					}
				}, 5 * 60 * 1000);
			} else {
				MLog.i("addAdClick", adPkgName + " alleady in DB, not send to server");
			}
		}
	}

	/**
	 * KD广告信息发送到服务器
	 */
	private static void sendAdInstallData(final Context context, final AdApk adApk) {
		MLog.i(TAG, "sendAdInstallData()");
		if (adApk != null) {
			// state_after is read when the report is sent, not at click time, so it reflects the
			// app state five minutes after the click.
			adApk.state_after = AppUtil.getAppState(adApk.ad_pkg_name, context);

			final ProviderAdApk providerAdApk = new ProviderAdApk(context);
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					if (!NullUtil.isNull(adApk.ad_pkg_name)) {
						String result = NetDataUtil.postAdClickData(context, adApk);

						// 解析接受的JSON数据
						try {
							JSONObject jsonObject = new JSONObject(result);
							String returnstate = jsonObject.optString("returnstate");
							// On 200 the row is deleted; any other state sets hasSend to 1 and
							// updates the row so a later sendHasSendAdApks resends it.
							if ("200".equalsIgnoreCase(returnstate.trim())) {
								providerAdApk.deleteAdApk(adApk.ad_pkg_name);
							} else {
								adApk.hasSend = 1;
								providerAdApk.updateToDB(adApk);
							}
						} catch (Exception e) {
							// 没有答复或答复不对: 也记为发送失败, 下次再发
							adApk.hasSend = 1;
							providerAdApk.updateToDB(adApk);
						}
					}
				}
			});
		}
	}

	/**
	 * 检查数据库中上次发送失败的KD广告信息
	 */
	public static void sendHasSendAdApks(Context context) {
		ProviderAdApk providerAdApk = new ProviderAdApk(context);
		ArrayList<AdApk> failedAdApks = providerAdApk.queryFailedAdApks();
		if (!NullUtil.isNull(failedAdApks)) {
			int size = failedAdApks.size();
			for (int i = 0; i < size; i++) {
				// Each failed row is copied into a fresh AdApk with a newly read state_after and
				// hasSend set to 1, then sent on the same path, which deletes the row on success.
				AdApk adApk = new AdApk(context);
				adApk.ad_pkg_name = failedAdApks.get(i).ad_pkg_name;
				adApk.state_before = failedAdApks.get(i).state_before;
				adApk.state_after = AppUtil.getAppState(failedAdApks.get(i).ad_pkg_name, context);
				adApk.hasSend = 1;

				sendAdInstallData(context, adApk);
			}
		}
	}

	/* ********************* KD广告数据提交END ********************* */

	/**
	 * 加入游戏点击bean
	 */
	public static void addClickBean(ClickBean clickBean) {
		if (mPostData != null) {
			mPostData.clickbeanlist.add(clickBean);
		}
	}

	/**
	 * 发送游戏为数据到服务器
	 */
	public static void sendGameData(final Context context) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Nothing is sent when no click beans are queued; a reply other than 200, or one
				// that fails to parse, keeps the list for the next call.
				if (mPostData != null && !NullUtil.isNull(mPostData.clickbeanlist)) {
					String result = NetDataUtil.postGameClickData(context, mPostData.clickbeanlist);

					try {
						// 上传成功后清除本地数据
						JSONObject jsonObject = new JSONObject(result);
						String returnstate = jsonObject.optString("returnstate");
						if ("200".equalsIgnoreCase(returnstate.trim())) {
							if (mPostData != null && mPostData.clickbeanlist != null) {
								mPostData.clickbeanlist.clear();
							}
						}
					} catch (Exception e) {
						// nothing to deal with
					}
				}
			}
		}.start();
	}
}
