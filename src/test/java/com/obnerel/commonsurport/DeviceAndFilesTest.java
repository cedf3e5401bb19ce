/*
 * Exercises the device and file helpers under Robolectric, with each test driving one helper
 * against shadowed Android services or a local HTTP server and then reading the result back
 * through the same shadow or store. Each test takes its application from RuntimeEnvironment, and
 * the download test starts its server on port 0 and stops it in finally. Some checks depend on
 * order: a simulated location is read from SharedPreferences only after the main looper is idled,
 * and mobile data reports its state only after the looper is advanced five seconds.
 */
package com.obnerel.commonsurport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obnerel.commonsurport.DB.DBInstance;
import com.obnerel.commonsurport.MyException.MyException;
import com.obnerel.commonsurport.componet.postreport.sqlite.AdDBDefiner;
import com.obnerel.commonsurport.downlaoder.Downloader;
import com.obnerel.commonsurport.gprs.Gprser;
import com.obnerel.commonsurport.gprs.OpenGprsListener;
import com.obnerel.commonsurport.gps.GpsListener;
import com.obnerel.commonsurport.gps.GpsStart;
import com.obnerel.commonsurport.provider.DBTableManager;
import com.obnerel.commonsurport.util.AssetsLoader;
import com.obnerel.commonsurport.util.GraphicsUtil;
import com.obnerel.commonsurport.util.PhoneEnv;
import com.obnerel.commonsurport.util.PhoneParams;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.commonsurport.util.UnixUtil;
import com.obnerel.commonsurport.viewpager.CustomViewPager;
import com.obnerel.commonsurport.widget.Mp3Player;
import com.obnerel.commonsurport.wifi.WiFi;
import com.obnerel.commonsurport.xml.XMLUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndFilesTest {

	@Test
	public void appTablesKeepRowsByPackage() {
		Application app = RuntimeEnvironment.getApplication();
		DBInstance db = new DBInstance(app);
		// Rows are inserted through a separate DatabaseHelper instead of through DBInstance, so
		// getRow and the delete methods are checked against rows DBInstance did not write itself.
		SQLiteDatabase writable = new DBInstance.DatabaseHelper(app).getWritableDatabase();
		for (String pkg : Arrays.asList("com.example.a", "com.example.b")) {
			ContentValues values = new ContentValues();
			values.put(DBInstance.KEY_PACKAGE_NAME, pkg);
			values.put(DBInstance.KEY_APP_NAME, pkg + ".name");
			writable.insert(DBInstance.TABLE_APP, null, values);
		}
		// Asking for the second of two packages shows that getRow filters by package name rather
		// than returning the first row.
		Cursor row = db.getRow("com.example.b");
		assertTrue(row.moveToFirst());
		assertEquals("com.example.b.name", row.getString(row.getColumnIndex(DBInstance.KEY_APP_NAME)));
		// Deleting one package of two must leave exactly one row; deleteAllRows then empties the
		// table and also reports true.
		assertTrue(db.deleteRow("com.example.a"));
		assertEquals(1, db.getAllRows().getCount());
		assertTrue(db.deleteAllRows());
		assertEquals(0, db.getAllRows().getCount());
	}

	@Test
	public void aTableWhoseColumnsChangedIsRebuiltWithItsRows() throws Exception {
		// A null path gives an in-memory database, seeded with an adapks_table that has only _id
		// and the package column, so initTables has to rebuild it with the current columns.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("create table adapks_table (_id integer primary key autoincrement, ad_packagename text)");
		db.execSQL("insert into adapks_table (ad_packagename) values ('com.example.old')");
		new DBTableManager(db, RuntimeEnvironment.getApplication()).initTables();
		Cursor c = db.rawQuery("select * from adapks_table", null);
		assertTrue(c.moveToFirst());
		// The old row must survive the rebuild with its package name, gain the has-send column,
		// and appear once, neither lost nor copied twice.
		assertEquals("com.example.old", c.getString(c.getColumnIndex(AdDBDefiner.KEY_AD_PACKAGE_NAME)));
		assertTrue(c.getColumnIndex(AdDBDefiner.KEY_HAS_SEND) >= 0);
		assertEquals(1, c.getCount());

		// rows that can't be copied over stay in the old table, they are not dropped with it
		SQLiteDatabase noKey = SQLiteDatabase.create(null);
		// Unlike the first table this one has no _id column; with it the copy is expected to fail
		// and initTables to throw MyException.
		noKey.execSQL("create table adapks_table (ad_packagename text)");
		noKey.execSQL("insert into adapks_table (ad_packagename) values ('com.example.kept')");
		try {
			new DBTableManager(noKey, RuntimeEnvironment.getApplication()).initTables();
			fail();
		} catch (MyException e) {
			// the copy failed
		}
		// The kept row is read from _temp_adapks_table, so the rebuild moves the old table to that
		// name before copying and leaves it there when the copy throws.
		c = noKey.rawQuery("select ad_packagename from _temp_adapks_table", null);
		assertTrue(c.moveToFirst());
		assertEquals("com.example.kept", c.getString(0));
	}

	@Test
	public void wifiOpensScansConnectsAndDisconnects() {
		Application app = RuntimeEnvironment.getApplication();
		WifiManager manager = app.getSystemService(WifiManager.class);
		// Wi-Fi is switched on and one scan result for home at -40 dBm is given to the shadow
		// before WiFi is built, so the helper sees an enabled adapter and a visible network.
		manager.setWifiEnabled(true);
		ScanResult home = new ScanResult();
		home.SSID = "home";
		home.level = -40;
		Shadows.shadowOf(manager).setScanResults(Arrays.asList(home));
		WiFi wifi = new WiFi(app);
		assertTrue(wifi.isWifiOpened());
		assertTrue(wifi.connect("home", "secret", WiFi.WifiCipherType.WIFICIPHER_WPA));
		wifi.startScan();
		assertTrue(wifi.isSavedWifi("home"));
		// getSigleLevel must turn the raw -40 dBm reading into a positive level.
		assertTrue(wifi.getSigleLevel("home") > 0);
		// A second connect to home must reuse the saved configuration, so the manager still holds
		// a single network afterwards.
		assertTrue(wifi.connect("home", "secret", WiFi.WifiCipherType.WIFICIPHER_WPA));
		assertEquals(1, manager.getConfiguredNetworks().size());
		// away is not among the scan results, and connect returns false for it.
		assertFalse(wifi.connect("away", "secret", WiFi.WifiCipherType.WIFICIPHER_WPA));

		// The id is read before disconnecting so the shadow can be asked afterwards whether that
		// network was disabled.
		int netId = wifi.getNetID("home");
		wifi.disconnectWifi("home");
		assertFalse(Shadows.shadowOf(manager).isNetworkEnabled(netId));
		wifi.CloseWifi();
		assertFalse(wifi.isWifiOpened());
	}

	@Test
	public void gpsSavesTheLocationAndReadsTheLastOne() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager manager = app.getSystemService(LocationManager.class);
		Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GpsStart gps = new GpsStart(app);
		gps.startGps(new GpsListener(app));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		Shadows.shadowOf(manager).simulateLocation(here);
		// Idling the main looper runs the callbacks queued for it, so the listener has stored the
		// fix before the preferences are read.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		SPDataUtil sp = new SPDataUtil(app);
		assertEquals("39.9", sp.getStringValue("LATITUDE"));
		assertEquals("116.4", sp.getStringValue("LONGITUDE"));
		// getLastLocationVal joins latitude and longitude with a slash: 39.9 and 116.4 give
		// "39.9/116.4".
		assertEquals("39.9/116.4", gps.getLastLocationVal(LocationManager.GPS_PROVIDER));
		gps.stopGps();
		// stopGps must unregister every listener startGps registered.
		assertTrue(Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void mobileDataIsTurnedOnAndOff() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		// A one-element array lets the anonymous listener store a result the test can read, since
		// a local boolean cannot be assigned from inside it.
		final boolean[] told = new boolean[1];
		Gprser gprser = new Gprser(app);
		gprser.openGprs(new OpenGprsListener() {
			public void onGprsState(boolean bOpen) {
				told[0] = bOpen;
			}
		});
		// Data is already on when openGprs returns, but the listener is told only once the
		// looper's clock moves on.
		assertTrue(phone.isDataEnabled());
		// Advancing the main looper five seconds runs the delayed state report that sets told.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertTrue(told[0]);
		gprser.closeGprs();
		assertFalse(phone.isDataEnabled());
	}

	@Test
	public void phoneReadings() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		Shadows.shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		// With a ready SIM and operator 46001, the first three digits are read as MCC 460 and the
		// rest as MNC 01.
		Shadows.shadowOf(phone).setSimOperator("46001");
		assertTrue(PhoneEnv.hasSimCard(app));
		assertEquals("460", PhoneParams.getTelMCCFromSIM(app));
		assertEquals("01", PhoneParams.getTelMNCFromSIM(app));
		// Once the SIM is absent hasSimCard is false, the MNC reading becomes "00" and the MCC
		// stays "460".
		Shadows.shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(PhoneEnv.hasSimCard(app));
		assertEquals("460", PhoneParams.getTelMCCFromSIM(app));
		assertEquals("00", PhoneParams.getTelMNCFromSIM(app));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, PhoneParams.getScreenWidth(activity));
		// The package under test is expected to carry version name 1.0 and version code 1.
		assertEquals("1.0", PhoneParams.getAppSelfVersionName(app));
		assertEquals(1, PhoneParams.getAppSelfVersionCode(app));
	}

	/**
	 * A fresh 40 by 20 ARGB bitmap on each call, so no graphics check sees another's output.
	 */
	private static Bitmap bitmap() {
		return Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void filesAndMedia() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A 3000-byte body; its length is what fileSize, downloadSize and the saved file are all
		// compared against.
		final byte[] body = new byte[3000];
		// Port 0 lets the system pick a free port, which is read back from getAddress to build the
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/song.mp3", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, body.length);
				OutputStream os = ex.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		try {
			Downloader downloader = new Downloader(app);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3";
			// startDownload must return true once the whole body is stored; getDownloadFile with
			// the same URL and suffix then finds that file.
			assertTrue(downloader.startDownload(url, ".mp3"));
			assertEquals(3000, downloader.fileSize);
			assertEquals(3000, downloader.downloadSize);
			assertEquals(3000, downloader.getDownloadFile(url, ".mp3").length());
		} finally {
			server.stop(0);
		}

		// Two operators, of which only the first carries keyword and shortcode; the non-ASCII
		// names let the stream parse below check UTF-8 decoding.
		String xml = "<operators><operator id=\"1\" name=\"移动\"><mcc>460</mcc><mnc>00</mnc>"
				+ "<keyword>KW</keyword><shortcode>10086</shortcode></operator>"
				+ "<operator id=\"2\" name=\"联通\"><mcc>460</mcc><mnc>01</mnc></operator></operators>";
		XMLUtil fromText = new XMLUtil();
		fromText.parsheXml(xml);
		assertEquals(2, fromText.getResults().size());
		assertEquals("10086", fromText.getResults().get(0).shortcode);
		XMLUtil fromStream = new XMLUtil();
		// Parsing the same text from a UTF-8 byte stream must give the same second operator, its
		// name included.
		fromStream.parsheXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("01", fromStream.getResults().get(1).mnc);
		assertEquals("联通", fromStream.getResults().get(1).name);

		AssetsLoader assets = new AssetsLoader(app);
		// sql.properties in assets must name adapks_table, and a missing image yields null.
		assertTrue(assets.getStrFromAssetsFile("sql.properties").contains("table.names=adapks_table"));
		assertNull(assets.getBmpFromAssets("none.png"));

		File song = new File(app.getFilesDir(), "song.mp3");
		new FileOutputStream(song).close();
		// The empty file is registered with ShadowMediaPlayer as 1000 ms of media so play can
		// prepare and start it without real audio.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Mp3Player mp3 = new Mp3Player();
		mp3.play(song.getPath());
		// player is private, so reflection reads it to check isPlaying.
		java.lang.reflect.Field player = Mp3Player.class.getDeclaredField("player");
		player.setAccessible(true);
		assertTrue(((MediaPlayer) player.get(mp3)).isPlaying());

		// The reflection adds its height under the 20-pixel source: 20 + 10 = 30.
		assertEquals(20 + 10, GraphicsUtil.createReflectionBitmap(bitmap(), 10).getHeight());
		assertEquals(40, GraphicsUtil.toRoundCorner(bitmap(), 5).getWidth());
		// A 90 degree turn swaps the sides of the 40 by 20 bitmap, so the height becomes 40;
		// rounding the corners above keeps the width at 40.
		assertEquals(40, GraphicsUtil.rotateBitmap(bitmap(), 90).getHeight());

		// exec returns the command's output with its trailing newline.
		assertEquals("hello\n", UnixUtil.exec(new String[] { "echo", "hello" }));
	}

	@Test
	public void customViewPagerLeavesTouchesInsideItsChildIds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomViewPager pager = new CustomViewPager(activity);
		FrameLayout child = new FrameLayout(activity);
		child.setId(com.sybera.R.id.viewflow);
		pager.addView(child);
		activity.setContentView(pager);
		pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 400);
		// The child covers only the top half, y 0 to 200, of the 400 by 400 pager.
		child.layout(0, 0, 400, 200);
		// setChildId names the child whose area the pager leaves its touches to.
		pager.setChildId(com.sybera.R.id.viewflow);
		long t = SystemClock.uptimeMillis();
		// A drag from x 300 to 100 at y 50 lies inside the child, so neither the down nor the move
		// is intercepted.
		assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0)));
		assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0)));
		// below the child the pager takes a horizontal drag
		assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_DOWN, 300, 350, 0)));
		// The same drag at y 350, below the child, is intercepted on the move.
		assertTrue(pager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 100, 350, 0)));
	}
}
