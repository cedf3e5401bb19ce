/*
 * A ScrollView that can be reset to its top.
 */
package com.obnerel.mm.ui.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 瀑布流的滚动容器
 */
public class LazyScrollView extends ScrollView {
	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 从顶端开始显示
	 */
	public void initView() {
		// Resets both scroll offsets to zero.
		scrollTo(0, 0);
	}
}
