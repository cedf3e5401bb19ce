/*
 * Checks the category screen: its list of four rows loaded from the local server, opening a
 * category into its detail feed, and the search box with its blank, matching, no-match and clear
 * paths. setUp runs the app's startup, clears queued activities and waits until the adapter holds
 * four entries and more than two rows are laid out, since the tests read the third row. Search
 * results are read through FeedTest's helpers on the result container, and back from the results
 * returns to the list, while back from the list asks to exit.
 */
package com.obnerel.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerel.mm.domain.ZMCategory;
import com.obnerel.mm.ui.ActCategory;
import com.obnerel.mm.ui.ActCategoryDetail;
import com.obnerel.mm.ui.viewflow.ActViewFlowCircle;

import java.util.Arrays;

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
public class CategoryTest {
	private ActCategory screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		StandIn.startApp();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		screen = Robolectric.buildActivity(ActCategory.class).setup().get();
		list = (ListView) screen.findViewById(R.id.category_list);
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return list.getCount() == 4 && list.getChildCount() > 2;
			}
		});
	}

	@Test
	public void listsTheCategoriesAndOpensOne() {
		// The third row is used, so setUp's wait requires more than two laid-out rows.
		View row = list.getChildAt(2);
		assertEquals("动物", ((TextView) row.findViewById(R.id.tag_name)).getText().toString());
		assertEquals("关键字：猫,狗,萌宠", ((TextView) row.findViewById(R.id.tag_intro)).getText().toString());

		// Position 2 is the third row; the detail screen is expected to get that category's
		// type_id 3 and its name.
		list.performItemClick(row, 2, 2);
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActCategoryDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("type_id", 0));
		assertEquals("动物", intent.getStringExtra("type_name"));

		// an answer without its categories lists none
		assertTrue(ZMCategory.paraseJsonStr("{\"categorytype\":\"arctype\"}").isEmpty());
	}

	/**
	 * Types the keyword and clicks the search button, as a user would.
	 */
	private void search(String keyword) {
		((TextView) screen.findViewById(R.id.searchText)).setText(keyword);
		screen.findViewById(R.id.search_button).performClick();
	}

	@Test
	public void searchShowsTheMatchesAndReturnsToTheList() throws Exception {
		// A single space counts as an empty keyword and only produces a toast.
		search(" ");
		assertEquals("请输入搜索关键字!", ShadowToast.getTextOfLatestToast());

		search("海边");
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return FeedTest.titles(screen, R.id.container_layout).size() == 2;
			}
		});
		// The two matches are expected in this order, and the results take the list's place on
		// screen.
		assertEquals(Arrays.asList("海边日落", "海边婚纱"), FeedTest.titles(screen, R.id.container_layout));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_result_scrollview).getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		View result = FeedTest.itemTitled(screen, R.id.container_layout, "海边婚纱");
		// A DOWN then an UP at the item's centre, 50 ms apart, makes a tap that goes through the
		// item's touch handling; the viewer start is waited for because it need not happen at
		// once.
		long t = SystemClock.uptimeMillis();
		result.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, result.getWidth() / 2, result.getHeight() / 2, 0));
		result.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, result.getWidth() / 2, result.getHeight() / 2, 0));
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent viewer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActViewFlowCircle.class.getName(), viewer.getComponent().getClassName());
		// The chosen set is also recorded on the application object.
		assertEquals("海边婚纱", ((MyApplication) screen.getApplication()).getAppInfo().list_title);

		// With results showing, back returns to the category list instead of asking to exit.
		screen.onBackPressed();
		assertEquals(View.VISIBLE, list.getVisibility());

		// A keyword with no matches ends in a toast and an empty result container.
		search("没有这样的图");
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return "未搜索到相关数据！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, FeedTest.titles(screen, R.id.container_layout).size());

		// The delete control clears the typed text and shows the list again.
		screen.findViewById(R.id.searchDelete_layout).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("", ((TextView) screen.findViewById(R.id.searchText)).getText().toString());

		// Now that the list is showing, back opens the exit question.
		screen.onBackPressed();
		assertEquals("真的要退出吗？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
