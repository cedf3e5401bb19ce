package com.obnerel.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.http.NetDataGetter;
import com.obnerel.mm.http.NetWorking;
import com.obnerel.mm.ui.ActTabhost;
import com.obnerel.mm.ui.ActWaterFallNew;
import com.sybera.Ad.AdStroeDatas;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import cc.briralix.A1949.R;

/**
 * The app's start, as a user starts it, with the stand-in server answering. The README's start
 * command runs startsTheAppAndShowsTheHomeFeed, which prints what the user sees after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void startsTheAppAndShowsTheHomeFeed() throws Exception {
		StandIn.startApp();
		// startApp leaves the next activity intent on the application shadow; it must name
		// ActTabhost, and the endpoints and first ad position must already be set.
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActTabhost.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8090/plug_interface/indexlist.do", NetWorking.ZMUrl);
		assertEquals("http://127.0.0.1:8090/plug_interface/detail.do", NetWorking.ZMDetailUrl);
		assertEquals(3, AdStroeDatas.getFirstShowAds().get(0).position);

		ActTabhost tabhost = Robolectric.buildActivity(ActTabhost.class, next).setup().get();
		// The home tab, tagged 首页, is found through ShadowTabHost, and its content intent is built
		// into its own activity so the feed can be inspected.
		ShadowTabHost.ShadowTabSpec home = Shadows.shadowOf(Shadows.shadowOf(tabhost.getTabHost()).getSpecByTag("首页"));
		final ActWaterFallNew feed = Robolectric.buildActivity(ActWaterFallNew.class, home.getContentAsIntent()).setup().get();
		// The first child of waterfall_container is the first column; waitFor polls until the feed
		// has added an item to it.
		final LinearLayout column = (LinearLayout) ((LinearLayout) feed.findViewById(R.id.waterfall_container)).getChildAt(0);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return column.getChildCount() > 0;
			}
		});
		String first = ((TextView) column.getChildAt(0).findViewById(R.id.itemCount_TV)).getText().toString();
		assertEquals("黄山云海", first);
		System.out.println("After the splash: " + tabhost.getClass().getSimpleName() + " with tabs 首页 分类 收藏 更多; "
				+ "首页 shows: " + first + ", "
				+ ((TextView) column.getChildAt(1).findViewById(R.id.itemCount_TV)).getText());
	}

	@Test
	public void theTabHostOffersAnUpdateOnlyWhenThereIsOne() throws Exception {
		// APPOID decides which update answer is asked for, and A1949 is expected to get an update
		// offer.
		Constants.APPOID = "A1949";
		Robolectric.buildActivity(ActTabhost.class).setup();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Shadows.shadowOf(dialog).getMessage().toString().startsWith("发现新版本，是否需要更新？"));
		// Clearing the latest dialog makes the null check below concern only the second tab host.
		ShadowAlertDialog.reset();

		Constants.APPOID = "no-update";
		Robolectric.buildActivity(ActTabhost.class).setup();
		// With no condition to poll for, a fixed 1.5 s sleep and a looper idle give the update
		// check time to answer before asserting no dialog.
		Thread.sleep(1500);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theStandInPagesSearchesAndFilters() {
		Context context = RuntimeEnvironment.getApplication();
		// setUrl points NetDataGetter at the app_interface path, with "php" passed as given.
		NetWorking.setUrl(context, "http://127.0.0.1:8090/app_interface", "php");
		ArrayList<ZMApp> page0 = NetDataGetter.getZMAppList(context, 0);
		ArrayList<ZMApp> page1 = NetDataGetter.getZMAppList(context, 1);
		// Pages 0 and 1 hold 15 items each and share no list_id, and page 2 is empty.
		assertEquals(15, page0.size());
		assertEquals(15, page1.size());
		HashSet<Integer> ids = new HashSet<Integer>();
		for (ZMApp app : page0) {
			ids.add(app.list_id);
		}
		for (ZMApp app : page1) {
			assertFalse(ids.contains(app.list_id));
		}
		assertTrue(NetDataGetter.getZMAppList(context, 2).isEmpty());

		// Category "3" yields eight items, each with list_type 3.
		ArrayList<ZMApp> animals = NetDataGetter.getZMCategoryDetail(context, "3", 0);
		assertEquals(8, animals.size());
		for (ZMApp app : animals) {
			assertEquals(3, app.list_type);
		}
		// Searching 海边 finds exactly two titles, in the order checked.
		ArrayList<ZMApp> found = NetDataGetter.getZMSearch(context, "海边", 0);
		assertEquals(2, found.size());
		assertEquals("海边日落", found.get(0).list_title);
		assertEquals("海边婚纱", found.get(1).list_title);
	}
}
