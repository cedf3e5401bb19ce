/*
 * Shows a list of recommended apps fetched from a recommendation server. onCreate first resolves
 * the server address from shared preferences into the static RECOMMEND_URL, then wires the views
 * and starts a background request. The worker thread parses the JSON reply into RecommendAppBean
 * objects and posts back through mHandler to attach an AdapterRecommend on the UI thread. When
 * offline, a warning and a settings button replace the list; tapping the button sets mIsSetNet so
 * that onResume fetches again once the user returns. onResume and onPause bracket the screen for
 * YJRAnalysis.
 */
package com.sybera.actvity.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.http.ConnectChecker;
import com.obnerel.commonsurport.http.HttpDoRequest;
import com.obnerel.commonsurport.resource.ResUtil;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.SPDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActRecommend extends Activity {
    /**
     * Created during field initialization on the main thread, so anything posted to it runs on the
     * UI thread, where the list view may be touched.
     */
    private Handler mHandler = new Handler();
    //是否是进入网络设置Activity
    private boolean mIsSetNet = false;

    private ListView mRecommendListView;
    private AdapterRecommend mAdapterRecommend;
    private ArrayList<RecommendAppBean> mRecommendApps;
    //安装的应用列表
    private static String mInstalledApps = null;
    //推荐服务器地址
    private static String host = "http://appserver.example:9090";
    /**
     * Static and public, so it keeps the address last computed by initHost across instances;
     * initHost rebuilds it with the same path on every create.
     */
    public static String RECOMMEND_URL = host
            + "/GameServer/getapplist!apppushlist.action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "cs_activity_recommend"));
        //初始化服务器地址
        initHost();
        initUI();
        getAppsFromWeb();
    }

    private void initHost() {
        String recommend = new SPDataUtil(getApplicationContext())
                .getStringValue("recommend");
        // A stored address replaces the default unless NullUtil reports it null or it is the
        // literal text "null"; otherwise host keeps its previous value.
        if (!NullUtil.isNull(recommend) && !recommend.equals("null")) {
            host = recommend;
        }
        RECOMMEND_URL = host + "/GameServer/getapplist!apppushlist.action";
    }

    private void initUI() {
        mRecommendListView = (ListView) findViewById(ResUtil.getId(this, "recommendList"));
        // Without the list view the screen cannot show anything, so the activity closes before the
        // other views are looked up.
        if (mRecommendListView == null) {
            finish();
            return;
        }

        TextView titleTV = (TextView) findViewById(ResUtil.getId(this, "recommend_title_TV"));
        titleTV.setText("精品推荐");
        Button backBtn = (Button) findViewById(ResUtil.getId(this, "recommend_backBtn"));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showNoNetWaring();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after the settings button was tapped; the fetch runs once and the flag is
        // cleared so later resumes do not repeat it.
        if (mIsSetNet) {
            getAppsFromWeb();
            mIsSetNet = false;
        }
        //启动页面分析
        YJRAnalysis.onResume_addActBegin();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //结束页面分析
        YJRAnalysis.onPause_addActEnd(ActRecommend.this);

    }

    /**
     * 显示无网络警告
     */
    private void showNoNetWaring() {
        TextView noNetWaringTv = (TextView) findViewById(ResUtil.getId(this, "noNetWaring_Tv"));
        Button netSettingBtn = (Button) findViewById(ResUtil.getId(this, "connectNetBtn"));
        // Connected shows the list and hides the warning and button, offline does the reverse. It
        // runs again after each successful fetch, so the state matches the network at that moment.
        if (ConnectChecker.getInstance().isConnected(this)) {
            noNetWaringTv.setVisibility(View.GONE);
            netSettingBtn.setVisibility(View.GONE);
            mRecommendListView.setVisibility(View.VISIBLE);
        } else {
            noNetWaringTv.setVisibility(View.VISIBLE);
            netSettingBtn.setVisibility(View.VISIBLE);
            mRecommendListView.setVisibility(View.GONE);
        }
        netSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSetNet = true;
                startActivity(new Intent(
                        android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    private void getAppsFromWeb() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The blocking request runs on this worker thread, and its reply string goes
                // straight to RecommendAppBean.paraseJsonStr. The adapter work is posted to
                // mHandler because views may only be changed on the main thread.
                String appsJosn = HttpDoRequest.getInstance(ActRecommend.this).doGetRequest(RECOMMEND_URL, getRequestParamsMap(ActRecommend.this));
                mRecommendApps = RecommendAppBean.paraseJsonStr(appsJosn);
                if (mRecommendApps != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapterRecommend = new AdapterRecommend(ActRecommend.this, mRecommendApps);
                            mRecommendListView.setAdapter(mAdapterRecommend);
                            showNoNetWaring();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 得到请求参数
     *
     * @return 需要请求的参数列表键值对
     */
    private HashMap<String, String> getRequestParamsMap(Context context) {
        // The server is asked for the full list and told which host package is asking.
        HashMap<String, String> param_map = new HashMap<String, String>();
        param_map.put("listtype", "all");
        param_map.put("pkgname", context.getPackageName());
        return param_map;
    }

    public String getInstallApps(Context context) {
        // Builds a '#'-terminated list of installed package names and caches it in a static field;
        // only a null or empty cache triggers a rebuild. For packages a and b the result is
        // "a#b#".
        if (mInstalledApps == null || "".equals(mInstalledApps)) {
            mInstalledApps = "";
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packInfo : packages) {
                mInstalledApps += packInfo.packageName + "#";
            }
        }
        return mInstalledApps;
    }
}
