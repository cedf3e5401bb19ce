/*
 * Lets touches inside chosen child views pass through instead of being taken as page swipes.
 * onInterceptTouchEvent checks the views whose ids were given to setChildId and declines to
 * intercept when the touch falls inside one of them.
 */
package com.obnerel.commonsurport.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 不拦截落在指定子View内的触摸事件，使内嵌的滚动View可以自行滚动
 * 
 */

public class CustomViewPager extends ViewPager {
	private static final String TAG = "CustomViewPager";
	private Integer[] childIds;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// With no ids set, the pager behaves normally.
		for (int i = 0; childIds != null && i < childIds.length; i++) {
			View v = findViewById(childIds[i]);
			if (v != null) {
				// 触摸点落在该子View内时，ViewPager不拦截事件
				Rect rect = new Rect();
				v.getGlobalVisibleRect(rect);

				// The touch Y is shifted down by 50 before the test, so a touch at y=100 is
				// checked as y=150 against the global rectangle.
				if (rect.contains((int) arg0.getX(), (int) arg0.getY() + 50)) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(arg0);
	}

	/**
	 * Replaces any earlier ids.
	 */
	public void setChildId(Integer... childId) {
		this.childIds = childId;
	}

}
