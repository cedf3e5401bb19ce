/*
 * Builds the app's main tabbed screen. On creation it runs two update checks with the same app id,
 * then adds four tabs and opens the first. Each tab hosts its own activity, launched from an
 * Intent. Each tab's indicator is inflated from a shared layout and filled with that tab's title
 * and icon.
 */
package com.obnerel.mm.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.componet.update.PlatformUpdateInfoGetter;
import com.obnerel.commonsurport.componet.update.UpdateInfoGetter;
import com.obnerel.mm.Constants;

public class ActTabhost extends TabActivity {
	private static final String TAG = ActTabhost.class.getSimpleName();
	/**
	 * Assigned in onCreate before any tab is added; createTab relies on it being set.
	 */
	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_main);

		UpdateInfoGetter.checkUpdate(this, Constants.APPOID);
		PlatformUpdateInfoGetter.checkUpdate(this, Constants.APPOID);

		mTabHost = getTabHost();
		// 主要模块
		Intent intent = new Intent(this, ActWaterFallNew.class);
		createTab("首页", R.drawable.tab_four_selector, intent);

		// 次要模块
		Intent intent2 = new Intent(this, ActCategory.class);
		createTab("分类", R.drawable.tab_second_selector, intent2);

		// 次要模块
		Intent intent3 = new Intent(this, ActFav.class);
		createTab("收藏", R.drawable.tab_three_selector, intent3);

		// 次要模块
		Intent intent4 = new Intent(this, ActMMSetting.class);
		createTab("更多", R.drawable.tab_five_selector, intent4);

		// Indexes follow the order tabs were added, so 0 selects the ActWaterFallNew tab.
		mTabHost.setCurrentTab(0);
	}

	private void createTab(String title, int imgIcon, Intent intent) {
		// The title serves both as the tab's tag and as its visible label.
		mTabHost.addTab(mTabHost.newTabSpec(title)
				.setIndicator(createTabView(title, imgIcon)).setContent(intent));
	}

	private View createTabView(String title, int imgId) {
		// Inflated with no parent view, so the indicator is attached only when the tab spec is
		// added to the host.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tab_title_tv);
		tv.setText(title);
		ImageView imgview = (ImageView) view.findViewById(R.id.tab_title_imgView);
		imgview.setImageResource(imgId);
		return view;
	}

}
