/*
 * Lays out app items in two equal-width vertical columns added to the activity's container_layout,
 * so it needs the content view set before construction. Each page starts in the currently shortest
 * column and then alternates between columns. Each item's image view reports its measured height
 * through mHandler, and that height is added to its column's running total. removeAllImages
 * empties both columns and zeroes those totals.
 */
package com.obnerel.mm.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.util.PhoneParams;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.ui.waterfall.MyImgView;

import java.util.ArrayList;

public class ScrollViewUtil {
	private static final int CLOUMN_COUNT = 2;

	private LinearLayout mParentLayout;
	private ArrayList<LinearLayout> colLayoutArr;
	private Activity mActivity;
	private int colWidth;
	private LayoutInflater mInflater;
	private int[] columnHeightArr;

	public ScrollViewUtil(Activity act) {
		this.mActivity = act;
		this.mParentLayout = (LinearLayout) act
				.findViewById(R.id.container_layout);
		mInflater = LayoutInflater.from(mActivity);
		// Half the screen width per column, e.g. a 720 px screen gives 360 px columns.
		colWidth = PhoneParams.getScreenWidth(mActivity) / CLOUMN_COUNT;
		columnHeightArr = new int[CLOUMN_COUNT];
		initLayout();
	}

	private void initLayout() {
		colLayoutArr = new ArrayList<LinearLayout>();
		for (int i = 0; i < CLOUMN_COUNT; i++) {
			LinearLayout colLly = new LinearLayout(mActivity);
			LinearLayout.LayoutParams cloumnParam = new LinearLayout.LayoutParams(
					colWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			colLly.setPadding(2, 2, 2, 2);
			colLly.setOrientation(LinearLayout.VERTICAL);
			colLly.setLayoutParams(cloumnParam);
			colLayoutArr.add(colLly);
			mParentLayout.addView(colLly);
		}
	}

	public void addPage(ArrayList<ZMApp> onPageAppInfos) {
		// Start at the shortest column, then alternate: with heights {900, 600}, items go to
		// columns 1, 0, 1, 0, and so on.
		int columnIndex = getMinHeightColoum(columnHeightArr);
		for (ZMApp app : onPageAppInfos) {
			// Wraps the index back to column 0 after the last column.
			if (columnIndex >= CLOUMN_COUNT)
				columnIndex = 0;
			addItem(columnIndex, app);
			columnIndex++;
		}
	}

	/**
	 * Receives what == 1 with the height in arg2 and a view in obj; the column is found through
	 * that view's parent, so heights reach columnHeightArr only for views still attached to a
	 * column.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // child view measured
				int heigt = msg.arg2; // child view height
				int columnIndex = colLayoutArr.indexOf(((View) msg.obj).getParent()); // the item's column
				if (columnIndex >= 0) { // not removed by a refresh
					columnHeightArr[columnIndex] += heigt; // set child view height
				}
				break;
			default:
				break;
			}
		};
	};

	private void addItem(int colIndex, ZMApp app) {
		View itemLayout = mInflater.inflate(R.layout.item_waterfall, null);

		MyImgView myImgView = (MyImgView) itemLayout
				.findViewById(R.id.waterfall_image);
		final TextView picCountTV = (TextView) itemLayout
				.findViewById(R.id.itemCount_TV);
		picCountTV.setText(app.list_title);

		// Gives the app its column width before it is handed to the image view.
		app.width = colWidth;
		myImgView.setFlowApp(app);
		myImgView.setParentView(itemLayout); // set item layout
		myImgView.setPadding(2, 2, 2, 2);
		myImgView.setViewHandler(mHandler); // set handler
		myImgView.setActivity(mActivity);
		// Placeholder size is the column width by 5/4 of it, e.g. 360 × 450 px, until the image is
		// loaded.
		colLayoutArr.get(colIndex).addView(itemLayout, colWidth,
				colWidth * 5 / 4);

		// Called last, after the handler is set and the item sits in its column.
		myImgView.LoadImage();
	}

	/**
	 * 功能：寻找数组中的最小值，并返回其下标
	 */
	private int getMinHeightColoum(int[] array) {
		// Strict comparison keeps the lowest index on ties, so all-zero heights give column 0.
		int m = 0;
		int len = array.length;
		for (int i = 0; i < len; i++) {
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;
	}

	/**
	 * 功能：清空所有图片
	 */
	public void removeAllImages() {
		for (int i = 0; i < CLOUMN_COUNT; i++) {
			this.colLayoutArr.get(i).removeAllViews();
		}
		// A fresh zeroed array makes the next addPage start at column 0.
		columnHeightArr = new int[CLOUMN_COUNT];
	}

}
