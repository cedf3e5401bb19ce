/*
 * Checks the waterfall feeds: the home feed's first page, pulling for more and pulling to reload,
 * the no-network and no-data toasts, a category feed, the points gate in front of opening a set,
 * and a house ad. Feed items sit in a container of column layouts, and the static helpers items,
 * titles and itemTitled walk them column by column; CategoryTest reuses them. setUp runs the app's
 * startup and clears queued activities, so each test sees only the activities it starts. Loads
 * from the local server finish asynchronously, so tests wait on titles, pictures or toasts through
 * StandIn.waitFor before asserting.
 */
package com.obnerel.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnerel.commonsurport.componet.postreport.sqlite.ProviderAdApk;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.http.NetWorking;
import com.obnerel.mm.ui.ActCategoryDetail;
import com.obnerel.mm.ui.ActWaterFallNew;
import com.obnerel.mm.ui.viewflow.ActViewFlowCircle;
import com.sybera.Ad.views.ADViewGallery;
import com.sybera.baidu.BDUiHelper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cc.briralix.A1949.R;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StandIn.startApp();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** The feed's items, column by column, as the user sees them. */
	static ArrayList<View> items(Activity feed, int containerId) {
		// The order is all of the first column top to bottom, then all of the second, not the
		// row-by-row order on screen.
		ArrayList<View> items = new ArrayList<View>();
		LinearLayout container = (LinearLayout) feed.findViewById(containerId);
		for (int c = 0; c < container.getChildCount(); c++) {
			LinearLayout column = (LinearLayout) container.getChildAt(c);
			for (int i = 0; i < column.getChildCount(); i++) {
				items.add(column.getChildAt(i));
			}
		}
		return items;
	}

	static ArrayList<String> titles(Activity feed, int containerId) {
		ArrayList<String> titles = new ArrayList<String>();
		for (View item : items(feed, containerId)) {
			TextView title = (TextView) item.findViewById(R.id.itemCount_TV);
			// Only items with a visible title count, so the counts 15, 30 and 8 used by the tests
			// are titled items only.
			if (title.getVisibility() == View.VISIBLE) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/**
	 * Compares the title text whether or not it is visible, and returns null when no item matches.
	 */
	static View itemTitled(Activity feed, int containerId, String title) {
		for (View item : items(feed, containerId)) {
			if (title.equals(((TextView) item.findViewById(R.id.itemCount_TV)).getText().toString())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Waits until exactly count titled items show, so a page of a different size keeps the wait
	 * going.
	 */
	private ActWaterFallNew loadedHomeFeed(final int count) throws Exception {
		final ActWaterFallNew feed = Robolectric.buildActivity(ActWaterFallNew.class).setup().get();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return titles(feed, R.id.waterfall_container).size() == count;
			}
		});
		return feed;
	}

	/**
	 * Sends a DOWN at fromY, two MOVEs to toY 50 ms apart and an UP, all at x = 100; an upward
	 * pull (300 to 50) at the bottom asks for the next page, a downward pull (50 to 300) at the
	 * top asks for a reload.
	 */
	private void pull(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void homeFeedShowsPageZeroPullsMoreAndReloads() throws Exception {
		final ActWaterFallNew feed = loadedHomeFeed(15);
		LinearLayout columns = (LinearLayout) feed.findViewById(R.id.waterfall_container);
		// The home feed lays its items out in two columns.
		assertEquals(2, columns.getChildCount());
		View secondColumnTop = ((LinearLayout) columns.getChildAt(1)).getChildAt(0);
		assertEquals("黄山云海", titles(feed, R.id.waterfall_container).get(0));
		// Index 0 of titles is the first column's top item, so the second column's top is read
		// directly from its layout.
		assertEquals("街头写真", ((TextView) secondColumnTop.findViewById(R.id.itemCount_TV)).getText().toString());
		final View firstCover = itemTitled(feed, R.id.waterfall_container, "黄山云海").findViewById(R.id.waterfall_image);
		// Waits until the first cover's picture has been loaded into its ImageView.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return StandIn.showsLoadedPicture((ImageView) firstCover);
			}
		});

		View pullView = feed.findViewById(R.id.pull_refresh_view);
		ScrollView scroll = (ScrollView) feed.findViewById(R.id.scrollview);
		// Scrolling to the content's full height puts the view at its bottom before the upward
		// pull.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		pull(pullView, 300, 50);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				// The second page adds 15 titled items: 15 + 15 = 30.
				return titles(feed, R.id.waterfall_container).size() == 30;
			}
		});
		assertTrue(titles(feed, R.id.waterfall_container).contains("海边婚纱"));

		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		pull(pullView, 300, 50);
		// A third page has nothing, so the feed toasts and the count stays at 30.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return "没有更多数据!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(30, titles(feed, R.id.waterfall_container).size());

		// Back at the top, a downward pull reloads the first page alone, bringing the count back
		// to 15.
		scroll.scrollTo(0, 0);
		pull(pullView, 50, 300);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return titles(feed, R.id.waterfall_container).size() == 15;
			}
		});

		feed.onBackPressed();
		assertEquals("真的要退出吗？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// the documented form of a single flash set: its group is an object
		ArrayList<ZMApp> one = ZMApp.paraseHomePageZMJsonStr("{\"flash\":{\"group\":{\"list_title\":\"黄山云海\","
				+ "\"list_litpic\":\"http://127.0.0.1:8090/img/cover_1.png\"},\"groupname\":\"flashgroup\"},\"recomm\":[]}");
		assertEquals(1, one.size());
		assertEquals("黄山云海", one.get(0).list_title);
	}

	@Test
	public void homeFeedWithoutNetwork() throws Exception {
		// A null active network stands for no connection; the toast is expected as soon as the
		// feed is set up.
		Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(ActWaterFallNew.class).setup();
		assertEquals("网络未连接!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeFeedWithoutData() throws Exception {
		// Nothing is expected to answer on port 1 of the loopback address, so the load fails and
		// the feed toasts that there is no data.
		NetWorking.setUrl(context, "http://127.0.0.1:1/app_interface", "php");
		Robolectric.buildActivity(ActWaterFallNew.class).setup();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return "没有数据!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void categoryFeedHoldsOnlyThatCategory() throws Exception {
		// type_id 3 is the category opened in CategoryTest; its feed holds 8 titled items,
		// including those two sets and not the home feed's first set.
		Intent intent = new Intent(context, ActCategoryDetail.class).putExtra("type_id", 3);
		final ActCategoryDetail feed = Robolectric.buildActivity(ActCategoryDetail.class, intent).setup().get();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return titles(feed, R.id.waterfall_container).size() == 8;
			}
		});
		ArrayList<String> titles = titles(feed, R.id.waterfall_container);
		assertTrue(titles.contains("橘猫午睡"));
		assertTrue(titles.contains("猫狗日常"));
		assertTrue(!titles.contains("黄山云海"));

		// pulled without network: the toast, and the feed is back, not stuck refreshing
		Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ScrollView scroll = (ScrollView) feed.findViewById(R.id.scrollview);
		scroll.scrollTo(0, 0);
		pull(feed.findViewById(R.id.pull_refresh_view), 50, 300);
		assertEquals("网络未连接!", ShadowToast.getTextOfLatestToast());
		// After the failed refresh the pull view stays shown and the progress bar is hidden.
		assertEquals(View.VISIBLE, feed.findViewById(R.id.pull_refresh_view).getVisibility());
		assertEquals(View.GONE, feed.findViewById(R.id.waterfall_pb).getVisibility());
	}

	@Test
	public void openingASetPassesThePointsGate() throws Exception {
		ActWaterFallNew feed = loadedHomeFeed(15);
		// The points balance starts at 100.
		assertEquals(100, BDUiHelper.getPoints(context));

		// This set is refused: a dialog about too few points appears, no activity starts and the
		// balance stays at 100.
		itemTitled(feed, R.id.waterfall_container, "橘猫午睡").findViewById(R.id.waterfall_image).performClick();
		assertEquals("积分不足，请获取积分再打开！", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(100, BDUiHelper.getPoints(context));

		// This set opens the viewer, is recorded on the application and costs 20 points: 100 − 20
		// = 80.
		itemTitled(feed, R.id.waterfall_container, "四川火锅").findViewById(R.id.waterfall_image).performClick();
		Intent viewer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActViewFlowCircle.class.getName(), viewer.getComponent().getClassName());
		assertEquals("四川火锅", ((MyApplication) context).getAppInfo().list_title);
		assertEquals(80, BDUiHelper.getPoints(context));
	}

	@Test
	public void aHouseAdShowsItsImageOpensItsUrlAndCloses() throws Exception {
		ActWaterFallNew feed = loadedHomeFeed(15);
		ADViewGallery ad = null;
		// The last item whose ad gallery is visible is the one tested.
		for (View item : items(feed, R.id.waterfall_container)) {
			View adView = item.findViewById(R.id.adview_gallery);
			if (adView.getVisibility() == View.VISIBLE) {
				ad = (ADViewGallery) adView;
			}
		}
		assertNotNull(ad);
		final ImageView adImage = (ImageView) ad.findViewById(R.id.img_ad);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return StandIn.showsLoadedPicture(adImage);
			}
		});

		// The click opens the ad's URL in a VIEW intent and records one row naming the ad's
		// package.
		adImage.performClick();
		Intent browser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:8090/ad/101", browser.getDataString());
		assertEquals(1, new ProviderAdApk(context).queryAdApkList().size());
		assertEquals("com.example.xiaochu", new ProviderAdApk(context).queryAdApkList().get(0).ad_pkg_name);
		// five minutes later the click is reported; the server's 200 removes the row
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		// idleFor moved the looper's clock past the five-minute delay; the report itself finishes
		// asynchronously, so the test waits for the table to empty.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return new ProviderAdApk(context).queryAdApkList().isEmpty();
			}
		});

		// The close image hides the whole gallery.
		ad.findViewById(R.id.close_img).performClick();
		assertEquals(View.GONE, ad.getVisibility());
	}
}
