/*
 * Wraps an inflated search layout that holds an autocomplete text field and a delete area; tapping
 * the delete area clears the field. The child views are built in onFinishInflate, so the field
 * stays null until inflation has finished, and setAdapter, setThreshold and
 * getAutoCompleteTextView depend on that.
 */
package com.sybera.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sybera.R;

/**
 * 包含删除功能的搜索栏
 */
public class SearchCompleteLayout extends RelativeLayout {

	private AutoCompleteTextView mAutoCmTV;
	/** 删除按钮, 搜索栏中的删除按钮 */
	RelativeLayout mDelLayout;
	/** 提示搜索与删除的层 */
	LinearLayout mHintLayout;

	public SearchCompleteLayout(Context context) {
		super(context);
	}

	public SearchCompleteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchCompleteLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		LayoutInflater factory = LayoutInflater.from(getContext());
		// Inflated with no parent, so the XML root's own layout params are not applied; addView
		// below attaches it with this container's default params.
		View searchView = factory.inflate(R.layout.search_atuo_layout, null);

		mAutoCmTV = (AutoCompleteTextView) searchView.findViewById(R.id.searchText);
		// 删除功能
		mDelLayout = (RelativeLayout) searchView.findViewById(R.id.searchDelete_layout);
		mDelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the text and keeps focus and adapter as they are.
				mAutoCmTV.setText("");
			}
		});

		addView(searchView);

	}

	public void setAdapter(AutoCompleteAdapter adapter) {
		mAutoCmTV.setAdapter(adapter);
	}

	/**
	 * The threshold is the number of typed characters needed before suggestions appear, e.g. 2
	 * shows nothing after one letter.
	 */
	public void setThreshold(int threshold) {
		mAutoCmTV.setThreshold(threshold);
	}

	public AutoCompleteTextView getAutoCompleteTextView() {
		return mAutoCmTV;
	}
}
