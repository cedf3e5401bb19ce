/*
 * Checks the favourites screen: it lists images saved in the favourites directory, zooms one in a
 * dialog, and picks up a newly saved image when it shows again. The first test writes two bitmaps
 * straight into that directory before the screen is built, while the second starts with it empty
 * and saves one through the viewer's favourite button while the screen is paused.
 */
package com.obnerel.mm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obnerel.commonsurport.util.FileUtil;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.mm.ui.ActFav;
import com.obnerel.mm.ui.viewflow.ActViewFlowCircle;
import com.sybera.widget.zoom.ZoomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cc.briralix.A1949.R;

@RunWith(RobolectricTestRunner.class)
public class FavTest {

	/**
	 * Writes a blank ARGB_8888 bitmap of the given size; the path is the favourites directory
	 * string with the name appended directly.
	 */
	private static void save(Context context, String name, int width, int height) {
		FileUtil.saveImgAsFile(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888),
				MyFilesManager.getImgFavDir(context) + name);
	}

	@Test
	public void listsTheSavedImagesAndZoomsOne() {
		Context context = RuntimeEnvironment.getApplication();
		save(context, "a.png", 30, 20);
		save(context, "b.png", 16, 12);
		ActFav fav = Robolectric.buildActivity(ActFav.class).setup().get();
		ListView list = (ListView) fav.findViewById(R.id.fav_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, fav.findViewById(R.id.fav_waring_tv).getVisibility());
		// Two saved files give two list rows.
		assertEquals(2, list.getChildCount());

		ImageView row = (ImageView) list.getChildAt(0).findViewById(R.id.favImg);
		Bitmap shown = ((BitmapDrawable) row.getDrawable()).getBitmap();
		row.performClick();
		ZoomDialog dialog = (ZoomDialog) ShadowDialog.getLatestDialog();
		Bitmap zoomed = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.zoomView)).getDrawable()).getBitmap();
		// The zoom dialog must show a bitmap of the same width and height as the tapped row's
		// image.
		assertEquals(shown.getWidth(), zoomed.getWidth());
		assertEquals(shown.getHeight(), zoomed.getHeight());

		fav.onBackPressed();
		assertEquals("真的要退出吗？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void anImageSavedByTheViewerAppearsWhenTheTabShowsAgain() throws Exception {
		StandIn.startApp();
		ActivityController<ActFav> controller = Robolectric.buildActivity(ActFav.class).setup();
		ActFav fav = controller.get();
		// With no saved images the warning text shows and the list is hidden.
		assertEquals(View.VISIBLE, fav.findViewById(R.id.fav_waring_tv).getVisibility());
		assertEquals(View.GONE, fav.findViewById(R.id.fav_listview).getVisibility());
		// Pausing then resuming the screen stands for leaving the tab and coming back; the list is
		// expected to be rebuilt on resume.
		controller.pause();

		ActViewFlowCircle viewer = ViewerTest.open("黄山云海");
		ViewerTest.assertShows(viewer, "set1_1.png");
		// The favourite button saves the image the viewer is showing.
		viewer.findViewById(R.id.favor).performClick();

		controller.resume();
		ListView list = (ListView) fav.findViewById(R.id.fav_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// One saved image gives one adapter entry, and the list is shown again.
		assertEquals(1, list.getAdapter().getCount());
	}
}
