package com.sybera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obnerel.commonsurport.util.FileUtil;
import com.obnerel.mm.StandIn;
import com.sybera.actvity.ActChangeSkin;
import com.sybera.actvity.ActLogin;
import com.sybera.actvity.comment.ActComment;
import com.sybera.actvity.pickimg.ActPickImg;
import com.sybera.actvity.pickimg.PickImg;
import com.sybera.actvity.tabhost.ActTabhost;
import com.sybera.widget.popmenu.PopupMenu;
import com.sybera.widget.search.AutoCompleteAdapter;
import com.sybera.widget.search.SearchCompleteLayout;
import com.sybera.widget.uniformDialog.ActAbout;
import com.sybera.widget.uniformDialog.UniformDialog;
import com.sybera.widget.uniformDialog.UniformDialogActivity;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

	/** The subclass an app hands in. */
	public static class Login extends ActLogin {
		/**
		 * Each login or register call the screen makes, in order, so the test can see which
		 * submissions got past validation.
		 */
		final ArrayList<String> calls = new ArrayList<String>();

		@Override
		public void doLogin(String username, String password) {
			calls.add("login " + username + " " + password);
		}

		@Override
		public void doRegister(String username, String password, String email) {
			calls.add("register " + username + " " + password + " " + email);
		}

		@Override
		public void doGetVertifyCode(String phone) {
		}
	}

	/** The plainest media provider: the host's scan of a file for an intent's output answers the file itself. */
	public static class MediaProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers any call with the file named by the argument, wrapped as a file URI under
		 * EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The remaining operations return null or zero.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Sets the text directly, with no key events or focus changes.
	 */
	private static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	@Test
	public void loginAndRegister() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Submitting with both fields empty is refused with a toast.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("帐号或密码不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_edit_account, "mei");
		type(login, R.id.login_edit_password, "tu");
		// The delete button beside the password clears that field.
		login.findViewById(R.id.button_pass_del).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.login_edit_password)).getText().toString());
		type(login, R.id.login_edit_password, "tu");
		login.findViewById(R.id.login_btn).performClick();

		// Switching to the mobile form swaps the login layout for the register layout.
		login.findViewById(R.id.mobile_login).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.register_layout).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.login_layout).getVisibility());
		type(login, R.id.edit_user_name, "mei");
		type(login, R.id.edit_psw, "pw");
		// With the email still empty, registration is refused.
		login.findViewById(R.id.register_btn).performClick();
		assertEquals("注册时，所有信息不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_email, "mei.example");
		login.findViewById(R.id.register_btn).performClick();
		assertEquals("电子邮箱格式不正确!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_email, "mei@example.com");
		login.findViewById(R.id.register_btn).performClick();
		// Only the valid login and the valid registration reach the subclass; every refused
		// submission left no entry.
		assertEquals(Arrays.asList("login mei tu", "register mei pw mei@example.com"), login.calls);

		EditText password = (EditText) login.findViewById(R.id.edit_psw);
		// The show button toggles the password between plain and masked, and relabels itself each
		// time.
		login.findViewById(R.id.show).performClick();
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals("隐藏", ((TextView) login.findViewById(R.id.show)).getText().toString());
		login.findViewById(R.id.show).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		// The clear button empties the email field.
		login.findViewById(R.id.del_phone).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.edit_email)).getText().toString());
	}

	/** The comments the screen lists, top down. */
	private static ArrayList<String> comments(ActComment screen) {
		ListView list = (ListView) screen.findViewById(R.id.book_comment_listview);
		ArrayList<String> shown = new ArrayList<String>();
		// Only the rows laid out in the list are read; rows without a comment text view are
		// skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.comment_content_TV);
			if (text != null) {
				shown.add(text.getText().toString());
			}
		}
		return shown;
	}

	/**
	 * Sets the text, submits, then waits until the list holds the given number of comments.
	 */
	private static void post(final ActComment screen, String text, final int listed) throws Exception {
		((EditText) screen.findViewById(R.id.comment_edit)).setText(text);
		screen.findViewById(R.id.summit_comment_btn).performClick();
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return comments(screen).size() == listed;
			}
		});
	}

	@Test
	public void commentsArePostedListedAndShowTheBottomAd() throws Exception {
		StandIn.startApp();
		String article = "a" + System.nanoTime();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActComment.class)
				.putExtra(ActComment.EXTRA_ARTICLE_ID, article).putExtra(ActComment.EXTRA_ARTICLE_NAME, "海边婚纱");
		final ActComment comment = Robolectric.buildActivity(ActComment.class, intent).setup().get();
		assertEquals("《海边婚纱》", ((TextView) comment.findViewById(R.id.artcile_name_TV)).getText().toString());
		// The progress bar hides once the first load of the list has come back.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return comment.findViewById(R.id.book_comment_progressBar).getVisibility() == View.GONE;
			}
		});
		assertEquals(0, comments(comment).size());
		post(comment, "真美", 1);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) comment.findViewById(R.id.comment_edit)).getText().toString());
		post(comment, "想去海边", 2);
		// The newest comment is listed first.
		assertEquals(Arrays.asList("想去海边", "真美"), comments(comment));
		View row = ((ListView) comment.findViewById(R.id.book_comment_listview)).getChildAt(1);
		// Each row names the article it came from.
		assertEquals("出自:《海边婚纱》", ((TextView) row.findViewById(R.id.comefrom_TV)).getText().toString());

		// Submitting with the cleared field is refused.
		comment.findViewById(R.id.summit_comment_btn).performClick();
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		String listed = new Scanner(new URL("http://127.0.0.1:8090/GameServer/comment!commentlist.action?arcid=" + article).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertEquals(2, new JSONObject(listed).getJSONArray("data").length());
		// The banner ad at the bottom of the comment screen.
		View ad = comment.findViewById(R.id.ad_banner_layout);
		assertEquals(View.VISIBLE, ad.getVisibility());
		final ImageView adImage = (ImageView) ad.findViewById(R.id.img_ad);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return StandIn.showsLoadedPicture(adImage);
			}
		});
	}

	@Test
	public void pickAPictureByCameraOrAlbum() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ActPickImg pick = Robolectric.buildActivity(ActPickImg.class).setup().get();
		// The dialog's first button opens the album, with crop requested as the string "true".
		pick.showDialogPick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter_bt1).performClick();
		Intent album = Shadows.shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("true", album.getStringExtra("crop"));

		pick.showDialogPick();
		// The second button opens the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter_bt2).performClick();
		Intent camera = Shadows.shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// the camera app writes the photo; its result asks for the crop of that file
		FileUtil.saveImgAsFile(Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888), PickImg.PATH + "/jpgName.jpg");
		// The result carries no data, only the status, so the picker must take the photo from the
		// file it named.
		Shadows.shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = Shadows.shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request points at the picker's own file, and the bitmap it holds is the
		// 12-pixel-wide one written above.
		assertEquals(pick.getPickBmpFile().getAbsolutePath(), crop.getData().getPath());
		assertEquals(12, pick.getPickBmp().getWidth());
	}

	@Test
	public void genericTabHostOpensTabsByActionAndFollowsBroadcasts() {
		ActTabhost tabhost = Robolectric.buildActivity(ActTabhost.class).setup().get();
		TabHost host = tabhost.getTabHost();
		// Each tab's tag is its title, and its content is an intent whose action is the package
		// name plus a suffix.
		String[] titles = { "首页", "习惯", "关心", "设置" };
		String[] actions = { ".action_one", ".action_two", ".action_three", ".action_four" };
		for (int i = 0; i < titles.length; i++) {
			ShadowTabHost.ShadowTabSpec spec = Shadows.shadowOf(Shadows.shadowOf(host).getSpecByTag(titles[i]));
			assertEquals(tabhost.getPackageName() + actions[i], spec.getContentAsIntent().getAction());
			assertEquals(titles[i], ((TextView) spec.getIndicatorAsView().findViewById(R.id.tab_title_tv)).getText());
		}
		// A broadcast with a tab key switches to that tab index; the looper must be idled for the
		// receiver to run.
		tabhost.sendBroadcast(new Intent("tab_broadcast_action").putExtra("tab_broadcast_tabkey", 2));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, host.getCurrentTab());
		// The finish broadcast closes the tab host.
		tabhost.sendBroadcast(new Intent("tab_broadcast_finish"));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tabhost.isFinishing());
	}

	@Test
	public void dialogsMenuSearchAndSkin() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ArrayList<String> clicks = new ArrayList<String>();
		UniformDialog dialog = new UniformDialog(activity);
		dialog.setClickListener(new UniformDialog.UniformDialogClickListener() {
			public void oKClick(View v) {
				clicks.add("ok");
			}

			public void cancelClick(View v) {
				clicks.add("cancel");
			}
		});
		dialog.setTitle("标题");
		dialog.setContent("内容");
		dialog.show();
		// The button text and the edit field can still be changed after the dialog is shown.
		dialog.setBtnOkText("好");
		dialog.setIsShowEditText(true);
		assertEquals("标题", ((TextView) dialog.findViewById(R.id.uniform_dialog_title)).getText().toString());
		assertEquals("内容", ((TextView) dialog.findViewById(R.id.uniform_dialog_content)).getText().toString());
		assertEquals("好", ((TextView) dialog.findViewById(R.id.uniform_dialog_okBtn)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.uniform_dialog_edittext).getVisibility());
		dialog.findViewById(R.id.uniform_dialog_okBtn).performClick();
		dialog.findViewById(R.id.uniform_dialog_cancelBtn).performClick();

		// The listener is static, so it is set before building and serves both dialog activities
		// below.
		UniformDialogActivity.setClickListener(new UniformDialogActivity.UniformActClickListener() {
			public void oKClick() {
				clicks.add("act ok");
			}

			public void cancelClick() {
				clicks.add("act cancel");
			}

			public void checked() {
				clicks.add("act checked");
			}
		});
		Intent ask = new Intent(activity, UniformDialogActivity.class).putExtra(UniformDialogActivity.KEY_TITLE, "问")
				.putExtra(UniformDialogActivity.KEY_CANCEL_BUTTON, "不").putExtra(UniformDialogActivity.KEY_SHOW_CHECK, true)
				.putExtra(UniformDialogActivity.KEY_SHOW_EDIT, true);
		UniformDialogActivity act = Robolectric.buildActivity(UniformDialogActivity.class, ask).setup().get();
		assertEquals("问", ((TextView) act.findViewById(R.id.uniform_dialog_title)).getText().toString());
		assertEquals("不", ((TextView) act.findViewById(R.id.uniform_dialog_cancelBtn)).getText().toString());
		assertEquals(View.VISIBLE, act.findViewById(R.id.uniform_dialog_edittext).getVisibility());
		// In the expected list, the checked callback comes after OK even though the box was
		// clicked first, so the check is reported when OK is pressed.
		act.findViewById(R.id.uniform_checkBox).performClick();
		act.findViewById(R.id.uniform_dialog_okBtn).performClick();
		assertTrue(act.isFinishing());
		// A second instance built from the same intent tests cancel; its callback still reaches
		// the static listener.
		act = Robolectric.buildActivity(UniformDialogActivity.class, ask).setup().get();
		act.findViewById(R.id.uniform_dialog_cancelBtn).performClick();
		// The plain dialog reports ok then cancel; the activity reports ok, then checked, then the
		// second instance's cancel.
		assertEquals(Arrays.asList("ok", "cancel", "act ok", "act checked", "act cancel"), clicks);

		ActAbout about = Robolectric.buildActivity(ActAbout.class).setup().get();
		about.findViewById(R.id.close_btn).performClick();
		assertTrue(about.isFinishing());

		PopupMenu menu = new PopupMenu();
		menu.showPopupMenu(activity, activity.getWindow().getDecorView());
		// Showing anchors the menu to the decor view; dismissMenu hides it again.
		assertTrue(menu.isShowing());
		menu.dismissMenu();
		assertFalse(menu.isShowing());

		// The layout is built in code rather than inflated, so the subclass calls onFinishInflate
		// itself to run the setup that inflation would trigger.
		SearchCompleteLayout search = new SearchCompleteLayout(activity) {
			{
				onFinishInflate();
			}
		};
		final AutoCompleteAdapter words = new AutoCompleteAdapter(activity, Arrays.asList("海边日落", "海豚跃水", "黄山云海"));
		search.setAdapter(words);
		// A threshold of 1 lets a single typed character start filtering.
		search.setThreshold(1);
		search.getAutoCompleteTextView().setText("海");
		// Filtering finishes asynchronously; two of the three words begin with the typed
		// character.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return words.getCount() == 2;
			}
		});
		// The delete area clears the search field.
		search.findViewById(R.id.searchDelete_layout).performClick();
		assertEquals("", search.getAutoCompleteTextView().getText().toString());

		ActChangeSkin skin = Robolectric.buildActivity(ActChangeSkin.class).setup().get();
		// getThemeResId is not public API, so it is called by reflection; the skin screen uses the
		// base app theme.
		assertEquals(R.style.AppBaseTheme, ContextThemeWrapper.class.getMethod("getThemeResId").invoke(skin));
		assertNotNull(skin.findViewById(android.R.id.content));
	}
}
