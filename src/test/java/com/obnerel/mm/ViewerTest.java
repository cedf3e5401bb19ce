package com.obnerel.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.StringUtil;
import com.obnerel.mm.domain.ZMAppDetail;
import com.obnerel.mm.ui.ActWaterFallNew;
import com.obnerel.mm.ui.viewflow.ActViewFlowCircle;
import com.sybera.Ad.bean.AdInfo;

import java.io.File;
import java.util.zip.CRC32;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cc.briralix.A1949.R;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	private static final String BASE = "http://127.0.0.1:8090/img/";

	@Before
	public void setUp() throws Exception {
		// Every test needs the splash to have finished and the ad positions loaded, otherwise the
		// ad page and banners would have nothing to show.
		StandIn.startApp();
	}

	/** Opens a picture set from the home feed as the user does. */
	static ActViewFlowCircle open(String title) throws Exception {
		final ActWaterFallNew feed = Robolectric.buildActivity(ActWaterFallNew.class).setup().get();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return FeedTest.titles(feed, R.id.waterfall_container).size() == 15;
			}
		});
		// Drops any activity starts recorded so far, so the read after the click returns the
		// intent from this tap.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		FeedTest.itemTitled(feed, R.id.waterfall_container, title).findViewById(R.id.waterfall_image).performClick();
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The viewer is built from the captured intent, so it gets whatever extras the feed put
		// there for that set.
		final ActViewFlowCircle viewer = Robolectric.buildActivity(ActViewFlowCircle.class, intent).setup().get();
		// Waiting for the flow to become visible keeps each test from swiping before the viewer
		// has its pages.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return viewer.findViewById(R.id.viewflow).getVisibility() == View.VISIBLE;
			}
		});
		return viewer;
	}

	/** Waits until the page on screen shows a picture of the stand-in's size for that name. */
	static void assertShows(final ActViewFlowCircle viewer, String name) throws Exception {
		// Worked example: if the CRC of the name were 1000, the width is 40 + 1000 % 40 = 40 and
		// the height is 50 + (1000 >> 8) % 50 = 53. Widths always fall in 40 to 79 and heights in
		// 50 to 99.
		CRC32 crc = new CRC32();
		crc.update(name.getBytes("UTF-8"));
		long h = crc.getValue();
		final int width = (int) (40 + h % 40);
		final int height = (int) (50 + (h >> 8) % 50);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				Bitmap bmp = shownBitmap(viewer);
				return bmp != null && bmp.getWidth() == width && bmp.getHeight() == height;
			}
		});
	}

	/**
	 * Child 0 of the flow is taken as the page on screen; after each swipe that child holds the
	 * new page.
	 */
	private static ImageView page(ActViewFlowCircle viewer) {
		return (ImageView) ((ViewGroup) viewer.findViewById(R.id.viewflow)).getChildAt(0).findViewById(R.id.imgView);
	}

	private static Bitmap shownBitmap(ActViewFlowCircle viewer) {
		ImageView img = page(viewer);
		// Returns null while the image view is hidden or holds no bitmap, so the wait keeps
		// polling instead of failing on a cast.
		return img.getVisibility() == View.VISIBLE && img.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) img.getDrawable()).getBitmap() : null;
	}

	private static void swipeLeft(View view) {
		// A 200-pixel drag from x 250 to x 50 at a fixed height over 100 ms. Down, move and up
		// share one down time, so the view reads them as one gesture.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	@Test
	public void pagesThroughTheSetsImagesWithThePageCenterAd() throws Exception {
		ActViewFlowCircle viewer = open("黄山云海");
		View flow = viewer.findViewById(R.id.viewflow);
		assertShows(viewer, "set1_1.png");
		swipeLeft(flow);
		// In this set the second page is the page-centre ad, which sits between the first and
		// second pictures.
		View ad = ((ViewGroup) flow).getChildAt(0).findViewById(R.id.adview_gallery);
		assertEquals(View.VISIBLE, ad.getVisibility());
		final ImageView adImage = (ImageView) ad.findViewById(R.id.img_ad);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return StandIn.showsLoadedPicture(adImage);
			}
		});
		// The ad's data travels on the image view's tag; an adtype of "ad" marks it as an ad
		// entry.
		assertEquals("ad", ((AdInfo) adImage.getTag()).adtype);
		swipeLeft(flow);
		assertShows(viewer, "set1_2.png");
		swipeLeft(flow);
		assertShows(viewer, "set1_3.png");
	}

	@Test
	public void aGifEntryPlaysInTheGifView() throws Exception {
		ActViewFlowCircle viewer = open("古装写真");
		View flow = viewer.findViewById(R.id.viewflow);
		// Four swipes reach the fifth entry of this set, which is the GIF.
		for (int i = 0; i < 4; i++) {
			swipeLeft(flow);
		}
		View gifPage = ((ViewGroup) flow).getChildAt(0);
		assertEquals(View.VISIBLE, gifPage.findViewById(R.id.gifView1).getVisibility());
		assertEquals(View.GONE, gifPage.findViewById(R.id.imgView).getVisibility());
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return StandIn.log().contains("GET /img/set6.gif");
			}
		});
	}

	@Test
	public void tapFavouriteShareAndBack() throws Exception {
		ActViewFlowCircle viewer = open("黄山云海");
		assertShows(viewer, "set1_1.png");
		View title = viewer.findViewById(R.id.title_bar);
		assertEquals(View.GONE, title.getVisibility());
		// A tap on the picture shows the title bar, tool bar and shadow together; a second tap
		// hides them again.
		page(viewer).performClick();
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.tool_bar).getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.title_bar_shadow).getVisibility());
		page(viewer).performClick();
		assertEquals(View.GONE, title.getVisibility());

		viewer.findViewById(R.id.favor).performClick();
		assertEquals("已收藏到手机中,可到收藏页查看", ShadowToast.getTextOfLatestToast());
		// The favourite is stored in the favourites directory under urlToFileName of the picture's
		// full URL. A non-zero length shows its bytes were written.
		File fav = new File(MyFilesManager.getImgFavDir(viewer) + StringUtil.urlToFileName(BASE + "set1_1.png"));
		assertTrue(fav.length() > 0);

		viewer.findViewById(R.id.share).performClick();
		// Share goes through a chooser, whose wrapped intent carries the subject and text from the
		// app's strings.
		Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(viewer.getString(R.string.title_recommend), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(viewer.getString(R.string.text_entry_recommend), share.getStringExtra(Intent.EXTRA_TEXT));

		viewer.findViewById(R.id.back).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void aSetWithoutImagesShowsItsCover() throws Exception {
		ActViewFlowCircle viewer = open("海边日落");
		// With no images the viewer falls back to the set's cover, and a swipe leaves the cover in
		// place.
		assertShows(viewer, "cover_5.png");
		swipeLeft(viewer.findViewById(R.id.viewflow));
		assertShows(viewer, "cover_5.png");
		// an answer without its data has no images either
		assertTrue(ZMAppDetail.paraseJsonStr("{\"local\":\"http://127.0.0.1:8090/\"}").vod_imgurls.isEmpty());
	}
}
