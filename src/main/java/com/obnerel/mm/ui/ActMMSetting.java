package com.obnerel.mm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.componet.update.PlatformUpdateInfoGetter;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.SystemUitl;
import com.obnerel.mm.Constants;
import com.obnerel.mm.MyApplication;
import com.obnerel.mm.util.UiHelper;
import com.sybera.baidu.BDUiHelper;
import com.sybera.setting.ActSetting;
import com.sybera.widget.uniformDialog.UniformDialogActivity;

public class ActMMSetting extends ActSetting{
	
	private static final String TAG = "ActMMSetting";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.initHead(this);
		showRecommend();
		//添加百度广告
		UpdateBean config = ((MyApplication)getApplicationContext()).getPlugConfig();
		BDUiHelper.showBaiDuIconAD(this, config);
		BDUiHelper.showBaiDuLabelAD(findViewById(R.id.adView), config);
	}
	
	/**
	 * Empty body: choosing a theme mode has no effect on this screen.
	 */
	@Override
	public void nightModeChoose(int thememode) {
		
	}
	
	/**
	 * Empty body: the download manager entry does nothing here.
	 */
	@Override
	public void downloadMngr() {
		
	}

	@Override
	public void appCopyRihtClick() {
		SystemUitl.gotoBrowser(getApplicationContext(), getString(R.string.app_web_url_host));
	}

	@Override
	public void clearCache(TextView cacheSizeTV) {
		// cacheSizeTV is not updated; the dialog's callbacks do the deleting.
		showClearDlg();
	}

	@Override
	public void aboutMe() {
		showAboutDlg();
	}

	/**
	 * Empty body: the movie request entry does nothing here.
	 */
	@Override
	public void askMovie() {
		
	}

	@Override
	public void doShare() {
		SystemUitl.share(this, "分享", "嗨，我发现一个很好的App，你也来试试手气哈！"+Constants.SHARE_DOWNLOAD_URL);
	}

	@Override
	public void doCheckUpdate() {
		// Update lookup is keyed by Constants.APPOID.
		PlatformUpdateInfoGetter.checkUpdate(this, Constants.APPOID, true);
	}
	/**
	 * 推荐列表
	 */
	private void showRecommend(){
		UpdateBean config = ((MyApplication)getApplicationContext()).getPlugConfig();
		// A null config leaves the recommend list visible; only an explicit adlistswitch of 0
		// hides it.
		if(config != null && config.adlistswitch == 0){
			//不显示推荐列表以这个为准
			mLayoutRecommend.setVisibility(View.GONE);
		}
	}
	
	private void showClearDlg(){
		Intent intent = new Intent(this, UniformDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(UniformDialogActivity.KEY_TITLE, "提示");
		intent.putExtra(UniformDialogActivity.KEY_CONTENT, getResources().getString(R.string.setting_clear_confirm));
		intent.putExtra(UniformDialogActivity.KEY_OK_BUTTON, "确定");
		intent.putExtra(UniformDialogActivity.KEY_CANCEL_BUTTON, "取消");
		// The checkbox is shown here. Its checked() callback deletes the favourite image files,
		// while oKClick() deletes the cached images on external storage.
		intent.putExtra(UniformDialogActivity.KEY_SHOW_CHECK, true);
		intent.putExtra(UniformDialogActivity.KEY_SHOW_EDIT, false);
		// The listener is static and must be set before startActivity; each call replaces the
		// listener from the previous dialog.
		UniformDialogActivity.setClickListener(new UniformDialogActivity.UniformActClickListener() {
			@Override
			public void oKClick() {
				MyFilesManager.deleteSDCacheBmp(getApplicationContext());
			}
			@Override
			public void cancelClick() {
			}
			@Override
			public void checked() {
				MyFilesManager.deleteFavBmpFiles(getApplicationContext());
			}
		});
		startActivity(intent);
	}
	private void showAboutDlg(){
		Intent intent = new Intent(this, UniformDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(UniformDialogActivity.KEY_TITLE, "提示");
		// The about box shows only the app name as its content.
		intent.putExtra(UniformDialogActivity.KEY_CONTENT, getResources().getString(R.string.app_name));
		intent.putExtra(UniformDialogActivity.KEY_OK_BUTTON, "确定");
		intent.putExtra(UniformDialogActivity.KEY_CANCEL_BUTTON, "取消");
		intent.putExtra(UniformDialogActivity.KEY_SHOW_CHECK, false);
		intent.putExtra(UniformDialogActivity.KEY_SHOW_EDIT, false);
		// Every callback is empty, so the about dialog is purely informational.
		UniformDialogActivity.setClickListener(new UniformDialogActivity.UniformActClickListener() {
			@Override
			public void oKClick() {
			}
			@Override
			public void cancelClick() {
			}
			@Override
			public void checked() {
			}
		});
		startActivity(intent);
	}
}
