/*
 * Builds a four-tab screen where each tab hosts an activity started by an implicit intent whose
 * action is the package name plus a per-tab suffix from UiConstans. Tabs can also be switched from
 * elsewhere by broadcast. onCreate registers a receiver that selects a tab on TAB_BROADCAST_ACTION
 * and finishes the screen on TAB_BROADCAST_FINISH, and onDestroy unregisters it.
 */
package com.sybera.actvity.tabhost;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sybera.R;
import com.sybera.UiConstans;

/**
 * 功能描述:多个界面，切换导航栏
 */
public class ActTabhost extends TabActivity {
    private static final String TAG = "ActTabhost";

    private TabHost mTabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhost_main);
        mTabHost = getTabHost();

        // The package name prefixes every tab action, so each target activity needs an intent
        // filter with that full action string.
        String action = getPackageName();
        Intent intent1 = new Intent(action + UiConstans.TAB_ONE_ACTION);
        createTab("首页", R.drawable.tab_four_selector, intent1);

        Intent intent2 = new Intent(action + UiConstans.TAB_TWO_ACTION);
        createTab("习惯", R.drawable.tab_second_selector, intent2);

        Intent intent3 = new Intent(action + UiConstans.TAB_THREE_ACTION);
        createTab("关心", R.drawable.tab_three_selector, intent3);

        Intent intent4 = new Intent(action + UiConstans.TAB_FOUR_ACTION);
        createTab("设置", R.drawable.tab_five_selector, intent4);

        // Tab indices follow the addTab order, so 0 is "首页" and 3 is "设置".
        mTabHost.setCurrentTab(0);

        // The receiver is registered only after all tabs are added, because an incoming broadcast
        // calls changeTab on mTabHost.
        registerTABReceiver();
    }

    private void createTab(String text, int imgIcon, Intent intent) {
        // The label is also used as the tab spec's tag, so labels should stay distinct.
        mTabHost.addTab(mTabHost.newTabSpec(text).setIndicator(createTabView(text, imgIcon)).setContent(intent));
    }

    /**
     * 创建单个标签页的视图
     */
    private View createTabView(String text, int imgId) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_title_tv);
        tv.setText(text);
        ImageView imgview = (ImageView) view.findViewById(R.id.tab_title_imgView);
        imgview.setImageResource(imgId);
        return view;
    }

    public void changeTab(int tabID) {
        // mTabHost is assigned only in onCreate, so this check skips calls made before then.
        if (mTabHost != null) {
            mTabHost.setCurrentTab(tabID);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(changeTabReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver changeTabReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UiConstans.TAB_BROADCAST_ACTION.equals(action)) {
                // If the broadcast has no index extra, it falls back to 3, which is the last tab
                // ("设置").
                int tab_index = intent.getIntExtra(UiConstans.TAB_BROADCAST_TABKEY, 3);
                changeTab(tab_index);
            }
            if (UiConstans.TAB_BROADCAST_FINISH.equals(action)) {
                finish();
            }
        }
    };

    private void registerTABReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UiConstans.TAB_BROADCAST_ACTION);
        intentFilter.addAction(UiConstans.TAB_BROADCAST_FINISH);
        registerReceiver(changeTabReceiver, intentFilter);
    }

    private void switchTab(int tabID){
        // Sends the same broadcast that outside senders use, so the registered receiver performs
        // the actual tab change.
        Intent intent = new Intent(UiConstans.TAB_BROADCAST_ACTION);
        intent.putExtra(UiConstans.TAB_BROADCAST_TABKEY, tabID);
        sendBroadcast(intent);
    }
}
