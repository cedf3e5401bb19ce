package com.sybera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.commonsurport.componet.postreport.sqlite.ProviderAdApk;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.StringUtil;
import com.obnerel.mm.StandIn;
import com.obnerel.mm.adapter.AdapterZMSearch;
import com.obnerel.mm.domain.ZMApp;
import com.sybera.Ad.bean.AdInfo;
import com.sybera.Ad.views.ADViewListItem;
import com.sybera.Ad.views.ADViewPageCenter;
import com.sybera.download.AndroidDownloadTestActivity;
import com.sybera.download.DownLoadMng;
import com.sybera.download.DownTaskItem;
import com.sybera.download.DownThread;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndListAdsTest {
	/**
	 * Body length the server declares for every file that is not missing. A finished download must
	 * be exactly this many bytes; a cancelled one is shorter.
	 */
	private static final int SIZE = 20000;

	private static File downloaded(Application app, String url, String suffix) {
		// The manager's target file: the cache image directory, plus urlToFileName of the URL,
		// plus the given suffix.
		return new File(MyFilesManager.getCacheImgDir(app) + StringUtil.urlToFileName(url) + suffix);
	}

	@Test
	public void downloadManagerFetchesInstallsCancelsAndFails() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final ShadowApplication shadowApp = Shadows.shadowOf(app);
		// Counts requests of any path, so the test can tell when a download reached the server and
		// when a repeated start did not.
		final AtomicInteger hits = new AtomicInteger();
		final CountDownLatch release = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				hits.incrementAndGet();
				if (path.startsWith("/missing")) {
					// A length of -1 sends the 404 with no body.
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				// The first 4096 bytes are flushed before any stall, so the client sees the
				// download under way.
				ex.sendResponseHeaders(200, SIZE);
				OutputStream os = ex.getResponseBody();
				os.write(new byte[4096]);
				os.flush();
				if (path.startsWith("/slow")) {
					try {
						// Slow requests park here until the test counts the latch down; an
						// interrupt abandons the response.
						release.await();
					} catch (InterruptedException e) {
						return;
					}
				}
				try {
					os.write(new byte[SIZE - 4096]);
					os.close();
				} catch (IOException e) {
					// the client went away
				}
			}
		});
		// A handler blocked on the latch ties up its thread; a cached pool keeps serving the other
		// requests meanwhile.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		// Port 0 let the server pick a free port, which is read back here.
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			DownLoadMng mng = DownLoadMng.instance(app);
			final String apk = base + "/app.apk";
			mng.startDownload(apk, ".apk", "美图", null);
			// The install prompt is an ACTION_VIEW activity start, so waiting for it means the
			// download completed.
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					Intent next = shadowApp.peekNextStartedActivity();
					return next != null && Intent.ACTION_VIEW.equals(next.getAction());
				}
			});
			Intent install = shadowApp.getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			File file = downloaded(app, apk, ".apk");
			assertEquals(file.getAbsolutePath(), install.getData().getPath());
			assertEquals(SIZE, file.length());
			Notification done = Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
			assertEquals("美图下载完成", done.tickerText.toString());

			// Backdates the file and starts the same URL again. The unchanged time afterwards
			// shows the existing file was reused rather than fetched and rewritten.
			file.setLastModified(1000);
			mng.startDownload(apk, ".apk", "美图", null);
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return shadowApp.peekNextStartedActivity() != null;
				}
			});
			assertEquals(1000, file.lastModified());

			// For a package that is not installed, the install prompt starts at once, with no
			// waiting.
			mng.showInstallApp(apk, ".apk", "com.example.notinstalled");
			assertEquals(Intent.ACTION_VIEW, shadowApp.getNextStartedActivity().getAction());

			final String slow1 = base + "/slow1.apk";
			final String slow2 = base + "/slow2.apk";
			final int before = hits.get();
			// A task built outside the manager and started and stopped through its own methods;
			// its final state is checked below.
			DownTaskItem quiet = new DownTaskItem(app, null, "慢", true);
			mng.startDownload(slow1, ".apk", "慢", null);
			mng.startDownload(slow2, ".apk", "慢", null);
			quiet.startDownload(base + "/slow3.apk", ".apk");
			// All three slow downloads have connected once the counter is three past its earlier
			// value.
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return hits.get() == before + 3;
				}
			});
			// Starting a URL that is still downloading must not open a second request; the counter
			// staying put after 300 ms shows this.
			mng.startDownload(slow1, ".apk", "慢", null);
			Thread.sleep(300);
			assertEquals(before + 3, hits.get());
			mng.stopDownload(slow1);
			mng.stopAllDownload();
			quiet.stopDownload();
			// The server sends the rest of each body only after the stops. A file that still comes
			// up short was therefore cancelled, not merely slow.
			release.countDown();
			Thread.sleep(500);
			assertTrue(downloaded(app, slow1, ".apk").length() < SIZE);
			assertTrue(downloaded(app, slow2, ".apk").length() < SIZE);
			// a cancelled download stays cancelled, it is not taken for a finished one
			assertEquals(DownThread.DOWN_STATE_CANCEL, quiet.getDownloadState());

			// A 404 must end in the failure toast.
			mng.startDownload(base + "/missing.apk", ".apk", "美图", null);
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return "美图下载失败!".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			// Opening the latch again here means no handler thread stays parked on it when an
			// assertion fails early.
			release.countDown();
			server.stop(0);
		}
	}

	/**
	 * The platform lets an app that targets SDK 17 (legacy external storage) download into any
	 * public folder; Robolectric's request accepts only the standard ones. This gives the request
	 * the platform's legacy behaviour.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		/**
		 * The real request, which the legacy method fills in.
		 */
		@RealObject
		private DownloadManager.Request request;

		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			// The public folder may not exist in Robolectric's storage, so it is created before
			// the path is used.
			File dir = Environment.getExternalStoragePublicDirectory(dirType);
			dir.mkdirs();
			// Setting the destination as a file URI bypasses the shadow's check of the folder
			// type; the request is returned for chaining.
			return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
		}
	}

	@Test
	@Config(shadows = LegacyStorageRequest.class)
	public void systemDownloadIsEnqueuedAndItsFailureRead() {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the activity up enqueues the download and stores its id in the default
		// preferences, under the key as spelled here.
		Robolectric.buildActivity(AndroidDownloadTestActivity.class).setup();
		long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("dowload_id", -1);
		DownloadManager dm = app.getSystemService(DownloadManager.class);
		// The shadow keeps each enqueued request, found here by the stored id.
		DownloadManager.Request request = Shadows.shadowOf(dm).getRequest(id);
		assertEquals("egogo_wifi下载", Shadows.shadowOf(request).getTitle().toString());

		// Marking the request failed and broadcasting its completion lets the activity's receiver
		// read the failure.
		Shadows.shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// The receiver runs only once the main looper is idled.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// After a failure, the stored id is removed and the request is gone from the manager.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("dowload_id"));
		assertEquals(0, Shadows.shadowOf(dm).getRequestCount());
	}

	@Test
	public void listAdsAndTheSearchAdapter() throws Exception {
		// Only the server is needed here, not the splash flow of startApp.
		StandIn.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ADViewListItem listAd = new ADViewListItem(activity);
		AdInfo onlyId = new AdInfo();
		onlyId.adid = "102";
		listAd.showAd(activity, onlyId, "list_bottom");
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return StandIn.showsLoadedPicture((ImageView) listAd.findViewById(R.id.img_ad));
			}
		});
		assertEquals("极速赛车", ((TextView) listAd.findViewById(R.id.text_ad)).getText().toString());
		assertEquals("指尖上的速度", ((TextView) listAd.findViewById(R.id.ad_desc)).getText().toString());
		// The button opens the ad's link and records the ad's package through ProviderAdApk.
		listAd.findViewById(R.id.btn_ad).performClick();
		assertEquals("http://127.0.0.1:8090/ad/102", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("com.example.saiche", new ProviderAdApk(activity).queryAdApkList().get(0).ad_pkg_name);

		ADViewPageCenter center = new ADViewPageCenter(activity);
		center.showAd(activity, onlyId, "list_page_center");
		// The page-centre ad shows its close button.
		assertEquals(View.VISIBLE, center.findViewById(R.id.close_img).getVisibility());

		ArrayList<ZMApp> rows = new ArrayList<ZMApp>();
		for (String title : Arrays.asList("海边日落", "海边婚纱")) {
			ZMApp set = new ZMApp();
			set.list_title = title;
			set.list_description = "壮美的自然风光：" + title;
			rows.add(set);
		}
		ZMApp ad = new ZMApp();
		ad.adtype = "ad";
		ad.adid = "101";
		// The ad row is placed between the two picture sets, at position 1.
		rows.add(1, ad);
		AdapterZMSearch adapter = new AdapterZMSearch(activity, rows);
		LinearLayout parent = new LinearLayout(activity);
		// A normal row shows the text block and hides the ad layout; the ad row does the reverse.
		View first = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, first.findViewById(R.id.text_info).getVisibility());
		assertEquals("海边日落", ((TextView) first.findViewById(R.id.item_name_tv)).getText().toString());
		assertEquals("壮美的自然风光：海边日落", ((TextView) first.findViewById(R.id.item_text)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.uniAdLayout).getVisibility());
		final View adRow = adapter.getView(1, null, parent);
		assertEquals(View.VISIBLE, adRow.findViewById(R.id.uniAdLayout).getVisibility());
		assertEquals(View.GONE, adRow.findViewById(R.id.text_info).getVisibility());
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return "消除乐园".equals(((TextView) adRow.findViewById(R.id.text_ad)).getText().toString());
			}
		});
		// Passing the row back as convertView must return the same view with its ad content
		// intact.
		assertEquals(adRow, adapter.getView(1, adRow, parent));
		assertEquals(View.VISIBLE, adRow.findViewById(R.id.uniAdLayout).getVisibility());
		assertEquals(View.GONE, adRow.findViewById(R.id.text_info).getVisibility());
		assertEquals("消除乐园", ((TextView) adRow.findViewById(R.id.text_ad)).getText().toString());
	}
}
