package com.obnerel.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import cn.jpush.android.api.JPushInterface;

import com.obnerel.commonsurport.CrashHandler;
import com.obnerel.commonsurport.componet.postreport.service.PostDataService;
import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.mm.http.NetWorking;
import com.obnerel.mm.service.StartService;
import com.obnerel.mm.ui.ActMain;
import com.obnerel.mm.ui.ActWaterFallNew;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	/**
	 * Refreshed for each test in setUp; the shadows of its system services hold the notifications,
	 * alarms and started activities that the tests inspect.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandIn.start();
	}

	/**
	 * Receivers run on the main looper, so without the idle the asserts after a broadcast would
	 * run before any value is saved or any notification is posted.
	 */
	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPushMessageIsSavedAndNotifiedAndItsOpeningStartsTheApp() throws Exception {
		// The message is key=value pairs split by semicolons; the test expects title and content
		// on the notification, url as the VIEW data of its tap intent, other as the base of the
		// feed URL, and recommend and update_host saved in preferences.
		broadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
				"title=新图上架;content=快来看看;url=http://127.0.0.1:8090/new;other=http://127.0.0.1:8090/other_interface;"
						+ "recommend=http://127.0.0.1:8090;update_host=http://127.0.0.1:8090"));
		SPDataUtil sp = new SPDataUtil(app);
		assertEquals("http://127.0.0.1:8090", sp.getStringValue("recommend"));
		assertEquals("http://127.0.0.1:8090", sp.getStringValue("update_host"));
		Notification notification = Shadows.shadowOf(app.getSystemService(NotificationManager.class))
				.getAllNotifications().get(0);
		assertEquals("新图上架", Shadows.shadowOf(notification).getContentTitle());
		assertEquals("快来看看", Shadows.shadowOf(notification).getContentText());
		Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("http://127.0.0.1:8090/new", tap.getDataString());

		StandIn.startApp();
		// After startup the feed URL is the pushed other value with /indexlist.do appended, so the
		// pushed base has replaced the default one.
		assertEquals("http://127.0.0.1:8090/other_interface/indexlist.do", NetWorking.ZMUrl);

		// Drops activities queued by startApp, so the next started activity is the one the opened
		// notification starts.
		Shadows.shadowOf(app).clearNextStartedActivities();
		// An empty extra is enough for the opened notification to start the main screen.
		broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, ""));
		assertEquals(ActMain.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootAndTheStartScheduleTheCheckService() throws Exception {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm boot = alarms.getNextScheduledAlarm();
		// The boot alarm is expected to trigger at 60 000 ms and to repeat every 3 × 24 × 3600 ×
		// 1000 = 259 200 000 ms, which is three days.
		assertEquals(60 * 1000, boot.getTriggerAtMs());
		assertEquals(3 * 24 * 3600 * 1000L, boot.getIntervalMs());
		assertEquals(StartService.class.getName(),
				Shadows.shadowOf(boot.operation).getSavedIntent().getComponent().getClassName());

		// Startup schedules its own three-day alarm with an implicit intent, so it is matched by
		// having no component and that interval, then resolved through the package manager to
		// check that it reaches the same service.
		StandIn.startApp();
		boolean found = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() == null && alarm.getIntervalMs() == 3 * 24 * 3600 * 1000L) {
				assertEquals(StartService.class.getName(),
						app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
				found = true;
			}
		}
		assertTrue(found);
	}

	/**
	 * The crash handler ends the process (System.exit) once it has saved the crash, which would end
	 * the test run: this test calls its saving and counting path directly.
	 */
	@Test
	public void aCrashIsSavedAndCountedAndRestartsOnlyTwiceADay() throws Exception {
		// setAccessible lets the test call the counting and saving methods and read the restart
		// flag whatever their declared access.
		CrashHandler handler = CrashHandler.getInstance();
		Method count = CrashHandler.class.getDeclaredMethod("saveRestartTimeAndCounts");
		Method save = CrashHandler.class.getDeclaredMethod("customDealwithException", Throwable.class);
		Field restart = CrashHandler.class.getDeclaredField("isNeedRestart");
		count.setAccessible(true);
		save.setAccessible(true);
		restart.setAccessible(true);

		// The saving method returns true once it has written the log, which must then be the only
		// file in the crash directory.
		assertTrue((Boolean) save.invoke(handler, new IllegalStateException("坏了")));
		File[] logs = new File(MyFilesManager.getCrashFilePath(app)).listFiles();
		assertEquals(1, logs.length);
		// The \\A delimiter matches only at the start of input, so next() returns the whole file
		// as one token.
		String log = new Scanner(logs[0], "UTF-8").useDelimiter("\\A").next();
		assertTrue(log.contains("versionName=1.0"));
		assertTrue(log.contains("java.lang.IllegalStateException: 坏了"));

		// Each call counts one more crash: after the first the count is 1 and restarting stays on,
		// after the second it is still on, and the third turns it off, so only two restarts are
		// allowed within the counted period.
		count.invoke(handler);
		assertEquals(1, new SPDataUtil(app).getIntValue("crashCount", 0));
		assertTrue(restart.getBoolean(handler));
		count.invoke(handler);
		assertTrue(restart.getBoolean(handler));
		count.invoke(handler);
		assertFalse(restart.getBoolean(handler));
	}

	/**
	 * Each element of the returned array holds the path and body of one request the local server
	 * received; the tests rely on the array growing at its end, so an earlier length marks where
	 * later uploads begin.
	 */
	private static JSONArray uploads() throws Exception {
		InputStream in = new URL("http://127.0.0.1:8090/standin/uploads").openStream();
		return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}

	/** The data lists of the common-data uploads that arrived after the given count. */
	private static JSONArray commonDataAfter(int before) throws Exception {
		JSONArray all = uploads();
		for (int i = before; i < all.length(); i++) {
			JSONObject upload = all.getJSONObject(i);
			// Only the first common-data upload from index before onward is used; its body is a
			// JSON object whose datalist field is itself a JSON string, so it is parsed twice.
			if (upload.getString("path").endsWith("commondata.action")) {
				return new JSONArray(new JSONObject(upload.getString("body")).getString("datalist"));
			}
		}
		// null means no such upload has arrived yet, which the waits below treat as a reason to
		// keep waiting.
		return null;
	}

	@Test
	public void screenTimesAreUploadedOnExitAndClearedByTheServer() throws Exception {
		StandIn.startApp();
		ActivityController<ActWaterFallNew> feed = Robolectric.buildActivity(ActWaterFallNew.class).setup();
		feed.pause();
		// The count is taken after the pause, so only uploads caused by the exit dialog lie beyond
		// it.
		final int before = uploads().length();
		// Back opens the exit dialog; its positive button is clicked and the looper idled so the
		// click's work runs and the feed finishes.
		feed.get().onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(feed.get().isFinishing());
		// The upload arrives asynchronously, so the server's list is polled, and a failed read or
		// parse counts as not yet.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				try {
					return commonDataAfter(before) != null;
				} catch (Exception e) {
					return false;
				}
			}
		});
		JSONArray datalist = commonDataAfter(before);
		// One data entry is expected, and its classlist must name the feed activity that was on
		// screen.
		assertEquals(1, datalist.length());
		assertTrue(datalist.getJSONObject(0).getJSONArray("classlist").toString()
				.contains(ActWaterFallNew.class.getName()));

		// the 200 answer cleared the list: the next exits send this start's times once, not twice
		final int second = uploads().length();
		// Both calls add this start's screen times, yet the upload that follows must still hold a
		// single entry.
		YJRAnalysis.addDataList();
		YJRAnalysis.addDataList();
		YJRAnalysis.sendCommonData(app);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				try {
					return commonDataAfter(second) != null;
				} catch (Exception e) {
					return false;
				}
			}
		});
		assertEquals(1, commonDataAfter(second).length());
	}

	@Test
	public void theAnalysisAlarmIsSetToStartThePostDataService() throws Exception {
		StandIn.start();
		// Waits until initStrategy yields the 1 800 000 ms (30 minute) interval, so the alarm set
		// by startup is checked against that value.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return YJRAnalysis.initStrategy(app).interval == 1800000;
			}
		});
		// The clock read before startup bounds the trigger from below and the clock read after it
		// bounds it from above, so the trigger must lie 30 000 ms after some moment during
		// startApp.
		long before = SystemClock.elapsedRealtime();
		StandIn.startApp();
		ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm analysis = null;
		// If several alarms target PostDataService, the last one in the list is the one checked.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null
					&& PostDataService.class.getName().equals(intent.getComponent().getClassName())) {
				analysis = alarm;
			}
		}
		assertNotNull(analysis);
		assertTrue(analysis.getTriggerAtMs() >= before + 30000);
		assertTrue(analysis.getTriggerAtMs() <= SystemClock.elapsedRealtime() + 30000);
		assertEquals(1800000, analysis.getIntervalMs());
	}
}
