/*
 * Shows one adapter page at a time, filling the frame, and flips pages on horizontal swipes.
 * Interception takes a gesture from the children once it moves sideways past the touch slop. On
 * release, a leftward move shows the next page and a rightward move the previous one. Built pages
 * are cached by position and reused, and each page change drops cached pages farther from the new
 * position than the side buffer.
 */
package com.sybera.widget.viewflow;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.sybera.R;

/**
 * 由Adapter提供页面的横向翻页控件: 左滑到下一页, 右滑到上一页; 当前页两侧各保留 sidebuffer 个页面
 */
public class ViewFlow extends FrameLayout {
	private Adapter mAdapter;
	private int mCurrentPosition = 0;
	/**
	 * Sets how many positions on each side of the current one keep their page cached; it comes
	 * from the sidebuffer attribute and defaults to 2.
	 */
	private int mSideBuffer = 2;
	private int mTouchSlop;
	private float mDownX;
	/**
	 * Maps adapter positions to built pages.
	 */
	private final SparseArray<View> mLoadedViews = new SparseArray<View>();

	public ViewFlow(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
	}

	public void setAdapter(Adapter adapter, int position) {
		mAdapter = adapter;
		// Cached pages belong to the old adapter, so they are dropped before the first page is
		// shown.
		mLoadedViews.clear();
		showItem(position);
	}

	public int getSelectedItemPosition() {
		return mCurrentPosition;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-adds the page at the same position, reusing its cached view.
		showItem(mCurrentPosition);
	}

	private void showItem(int position) {
		removeAllViews();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Clamps to the adapter range, so a swipe past either end redisplays the edge page; for
		// example, position 5 with 3 items shows item 2.
		mCurrentPosition = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		// Iterating backwards means removing at i leaves the indices still to visit unchanged.
		// With buffer 2 and current position 5, pages 3 to 7 stay.
		for (int i = mLoadedViews.size() - 1; i >= 0; i--) {
			if (Math.abs(mLoadedViews.keyAt(i) - mCurrentPosition) > mSideBuffer) {
				mLoadedViews.removeAt(i);
			}
		}
		View view = mLoadedViews.get(mCurrentPosition);
		if (view == null) {
			// A null convertView makes the adapter build a new page.
			view = mAdapter.getView(mCurrentPosition, null, this);
			mLoadedViews.put(mCurrentPosition, view);
		}
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Takes the gesture only after a horizontal move beyond the slop, so taps still reach
			// child views.
			return Math.abs(ev.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float deltaX = ev.getX() - mDownX;
			// For example, down at 300 and up at 200 with slop 16 gives -100, which shows the next
			// page.
			if (deltaX < -mTouchSlop) {
				showItem(mCurrentPosition + 1);
			} else if (deltaX > mTouchSlop) {
				showItem(mCurrentPosition - 1);
			}
		}
		// Consuming every event ensures the UP event arrives after the DOWN.
		return true;
	}
}
