/*
 * Shows an activity that places its content in a full-size, transparent RelativeLayout built in
 * code, inflates a layout into it and wires an optional close button to finish the activity. In
 * onCreate the order matters: createBG must run before setContentView and addContentView because
 * both use mRootLayout, and initViews must come after inflation so that findViewById can find the
 * button.
 */
package com.sybera.widget.uniformDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obnerel.commonsurport.resource.ResUtil;

public class ActAbout extends Activity {
	@SuppressWarnings("unused")
	private static final String TAG = ActAbout.class.getSimpleName();
	// 根布局容器
	private RelativeLayout mRootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createBG();
		setContentView(mRootLayout);
		// Passing -1 selects the default layout named act_about.
		this.addContentView(-1);
		initViews();
	}

	/**
	 * 创建Activity背景，自定义Activity中的实现方法
	 */
	private void createBG() {

		// 根容器
		mRootLayout = new RelativeLayout(this);
		ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mRootLayout.setLayoutParams(rootParams);

		// 设置透明的背景
		int transparentColor = this.getResources().getColor(android.R.color.transparent);
		mRootLayout.setBackgroundColor(transparentColor);

	}

	/**
	 * @param layoutID
	 *            Activity的子View的layout ID，若数值为-1则使用act_about
	 */
	public void addContentView(int layoutID) {
		// Clearing first means a repeated call replaces the current content instead of stacking a
		// second layout on top.
		mRootLayout.removeAllViews();
		if (-1 == layoutID) {
			// The id is looked up by resource name through ResUtil rather than through a generated
			// R constant.
			layoutID = ResUtil.getLayoutId(this, "act_about");
		}
		// 添加主界面
		LayoutInflater inflat = LayoutInflater.from(this);
		// Passing mRootLayout as the root attaches the inflated views directly to it.
		inflat.inflate(layoutID, mRootLayout);

	}

	public void initViews() {
		Button closeBtn = (Button) findViewById(ResUtil.getId(this, "close_btn"));
		// A layout without close_btn still loads; it just has no close action.
		if (null != closeBtn) {
			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActAbout.this.finish();
				}
			});
		}
	}
}
