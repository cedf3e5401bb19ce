/*
 * Checks the settings screen and the screens it opens: version, cache size, checkboxes and font
 * size kept across new instances, browser and share links, the about and clear-cache dialogs, the
 * update check and the recommended-apps list. setUp runs the app's startup and clears queued
 * activities, so getNextStartedActivity returns what each click starts. Several tests build a
 * second ActMMSetting after changing something, because a new instance reads the saved values and
 * so shows that the change was stored, not only drawn. Dialog screens are started by intent and
 * built here from that intent.
 */
package com.obnerel.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerel.commonsurport.barcode.ActSaveBarcode;
import com.obnerel.commonsurport.componet.postreport.sqlite.ProviderAdApk;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.util.FileUtil;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.mm.ui.ActMMSetting;
import com.sybera.actvity.recommend.ActRecommend;
import com.sybera.widget.uniformDialog.UniformDialogActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import cc.briralix.A1949.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application app;
	/**
	 * Started activities are read from this shadow after each click.
	 */
	private ShadowApplication shadowApp;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowApp = Shadows.shadowOf(app);
		StandIn.startApp();
		shadowApp.clearNextStartedActivities();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsVersionCacheStatesCopyrightAndBarcode() throws Exception {
		// A barcode image file makes the barcode row visible, and a one-pixel file in the image
		// cache gives a known cache size.
		FileUtil.saveImgAsFile(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), ActSaveBarcode.getBarcodeImgSavePath(app));
		FileUtil.saveImgAsFile(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), MyFilesManager.getCacheImgDir(app) + "x");
		final long cacheSize = new File(MyFilesManager.getCacheImgDir(app) + "x").length();
		// A first instance turns save-flux on, so the second instance must start with it checked.
		Robolectric.buildActivity(ActMMSetting.class).setup().get().findViewById(R.id.checkbox_save_flux).performClick();

		final ActMMSetting setting = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		assertEquals("设置", text(setting.getWindow().getDecorView(), R.id.recommend_title_TV));
		assertEquals("版本:1.0", text(setting.getWindow().getDecorView(), R.id.found_update));
		assertEquals("CopyRight@美图集锦", text(setting.getWindow().getDecorView(), R.id.app_web_TV));
		// The notify box starts unchecked.
		assertFalse(((CheckBox) setting.findViewById(R.id.checkbox_notify)).isChecked());
		assertTrue(((CheckBox) setting.findViewById(R.id.checkbox_save_flux)).isChecked());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.barcode_img).getVisibility());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.layout_app_recommendation).getVisibility());
		// The expected text is the cache file's byte length followed by B; it is waited for
		// because the size is filled in after setup.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return (cacheSize + "B").equals(text(setting.getWindow().getDecorView(), R.id.clear_cache_size));
			}
		});

		// Without the barcode file and with adlistswitch 0 in the plug config, a new instance
		// hides both the barcode and the recommendation row.
		new File(ActSaveBarcode.getBarcodeImgSavePath(app)).delete();
		((MyApplication) app).setPlugConfig(UpdateBean.paraseJsonStr("{\"adlistswitch\":0}"));
		ActMMSetting noRecommend = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		assertEquals(View.GONE, noRecommend.findViewById(R.id.layout_app_recommendation).getVisibility());
		assertEquals(View.GONE, noRecommend.findViewById(R.id.barcode_img).getVisibility());
	}

	@Test
	public void checkBoxesAreSavedWithTheirToasts() {
		ActMMSetting setting = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		// Each click toasts the box's new state, so two clicks on save-flux give the on toast and
		// then the off toast.
		setting.findViewById(R.id.checkbox_notify).performClick();
		assertEquals("已选中夜间模式！", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.checkbox_save_flux).performClick();
		assertEquals("已选中省流量模式！", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.checkbox_save_flux).performClick();
		assertEquals("已取消省流量模式！", ShadowToast.getTextOfLatestToast());

		// The new instance shows notify on and save-flux off, the states saved by the clicks.
		ActMMSetting again = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.checkbox_notify)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.checkbox_save_flux)).isChecked());
	}

	@Test
	public void fontSizeIsPickedAndSaved() {
		ActMMSetting setting = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		// The font row starts on the normal size label.
		assertEquals("正常", text(setting.getWindow().getDecorView(), R.id.cache_size));
		setting.findViewById(R.id.cache_size).performClick();
		ShadowAlertDialog dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("字体大小选择", dialog.getTitle().toString());
		// clickOnItem(2) picks the third choice; its label shows and 2 is saved, where 1 is the
		// default the read falls back to.
		dialog.clickOnItem(2);
		assertEquals("大号", text(setting.getWindow().getDecorView(), R.id.cache_size));
		assertEquals(2, new SPDataUtil(app).getIntValue("font_size_checked", 1));

		// A new instance reads the saved choice and shows the same label.
		ActMMSetting again = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		assertEquals("大号", text(again.getWindow().getDecorView(), R.id.cache_size));
	}

	@Test
	public void linksOpenTheBrowserAndShare() {
		ActMMSetting setting = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		setting.findViewById(R.id.app_web_TV).performClick();
		assertEquals(setting.getString(R.string.app_web_url_host), shadowApp.getNextStartedActivity().getDataString());
		setting.findViewById(R.id.product_by_TV).performClick();
		assertEquals("http://www.studio-home.example", shadowApp.getNextStartedActivity().getDataString());
		// The share click starts a chooser, whose EXTRA_INTENT carries the send intent with the
		// text ending in the download URL.
		setting.findViewById(R.id.layout_share).performClick();
		Intent share = shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(setting.getString(R.string.share_download_url)));
	}

	/**
	 * Checks that the row's click started UniformDialogActivity, then builds that activity from
	 * the same intent so its views can be used.
	 */
	private UniformDialogActivity openDialog(ActMMSetting setting, int rowId) {
		setting.findViewById(rowId).performClick();
		Intent intent = shadowApp.getNextStartedActivity();
		assertEquals(UniformDialogActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UniformDialogActivity.class, intent).setup().get();
	}

	@Test
	public void aboutAndClearCache() throws Exception {
		ActMMSetting setting = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		UniformDialogActivity about = openDialog(setting, R.id.layout_aboutMe);
		assertEquals("美图集锦", text(about.getWindow().getDecorView(), R.id.uniform_dialog_content));

		final File cached = new File(MyFilesManager.getCacheImgDir(app) + "x");
		final File fav = new File(MyFilesManager.getImgFavDir(app) + "f.png");
		// One file in the image cache and one in favourites, to see which of them each clear
		// removes.
		FileUtil.saveImgAsFile(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888), cached.getPath());
		FileUtil.saveImgAsFile(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888), fav.getPath());

		UniformDialogActivity clear = openDialog(setting, R.id.layout_clear);
		assertEquals(setting.getString(R.string.setting_clear_confirm), text(clear.getWindow().getDecorView(), R.id.uniform_dialog_content));
		// Cancel finishes the dialog without deleting.
		clear.findViewById(R.id.uniform_dialog_cancelBtn).performClick();
		assertTrue(clear.isFinishing());
		// The sleep gives a deletion, had one been started, time to happen before the files are
		// checked.
		Thread.sleep(300);
		assertTrue(cached.exists() && fav.exists());

		clear = openDialog(setting, R.id.layout_clear);
		// OK alone removes the cache file but keeps favourites.
		clear.findViewById(R.id.uniform_dialog_okBtn).performClick();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return !cached.exists();
			}
		});
		assertTrue(fav.exists());

		clear = openDialog(setting, R.id.layout_clear);
		// With the extra checkbox ticked, OK also removes the favourites file.
		CheckBox alsoFavourites = (CheckBox) clear.findViewById(R.id.uniform_checkBox);
		assertEquals(View.VISIBLE, alsoFavourites.getVisibility());
		alsoFavourites.performClick();
		clear.findViewById(R.id.uniform_dialog_okBtn).performClick();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return !fav.exists();
			}
		});
	}

	@Test
	public void checkUpdateByHand() throws Exception {
		ActMMSetting setting = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		// With the current APPOID the check finds no newer version and toasts so.
		setting.findViewById(R.id.layout_update).performClick();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return "已是最新版本！".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// With this APPOID the server has a newer version, so a dialog opens; the shared static is
		// set back afterwards for other tests.
		Constants.APPOID = "B2050";
		setting.findViewById(R.id.layout_update).performClick();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("发现新版本"));
		Constants.APPOID = "A1949";

		// The back key sent through onKeyDown opens the exit question.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("真的要退出吗？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void recommendedAppsOpenAndAreRecorded() throws Exception {
		ActMMSetting setting = Robolectric.buildActivity(ActMMSetting.class).setup().get();
		setting.findViewById(R.id.layout_app_recommendation).performClick();
		Intent intent = shadowApp.getNextStartedActivity();
		assertEquals(ActRecommend.class.getName(), intent.getComponent().getClassName());
		ActRecommend recommend = Robolectric.buildActivity(ActRecommend.class, intent).setup().get();
		final ListView list = (ListView) recommend.findViewById(R.id.recommendList);
		// The list is ready once three rows exist and the first icon has become a BitmapDrawable.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return list.getChildCount() == 3
						&& ((ImageView) list.getChildAt(0).findViewById(R.id.app_icon)).getDrawable() instanceof BitmapDrawable;
			}
		});
		// The second row is the one checked and clicked.
		View row = list.getChildAt(1);
		assertEquals("极速赛车", text(row, R.id.name_tv));
		assertEquals("指尖上的速度", text(row, R.id.desc_tv));
		assertEquals(View.GONE, recommend.findViewById(R.id.noNetWaring_Tv).getVisibility());

		// The click opens the app's URL and records its package as the first ad row.
		row.performClick();
		assertEquals("http://127.0.0.1:8090/app/com.example.saiche", shadowApp.getNextStartedActivity().getDataString());
		assertEquals("com.example.saiche", new ProviderAdApk(app).queryAdApkList().get(0).ad_pkg_name);
	}

	@Test
	public void recommendedAppsWithoutNetwork() {
		// Without a network, the warning and the connect button show and the list is hidden.
		Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ActRecommend recommend = Robolectric.buildActivity(ActRecommend.class).setup().get();
		assertEquals(View.VISIBLE, recommend.findViewById(R.id.noNetWaring_Tv).getVisibility());
		assertEquals(View.VISIBLE, recommend.findViewById(R.id.connectNetBtn).getVisibility());
		assertEquals(View.GONE, recommend.findViewById(R.id.recommendList).getVisibility());
	}
}
