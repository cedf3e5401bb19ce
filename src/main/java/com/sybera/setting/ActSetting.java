/*
 * Abstract settings screen that builds its rows on create, restores the night-mode and data-saving
 * checkboxes and the font-size label from SPDataUtil preferences, and shows a saved barcode image
 * when one decodes. One onClick routes taps by view id. It handles the font-size dialog, the
 * product link and the recommendation screen itself, and it hands share, about, update check,
 * cache clearing, download management and the other rows to abstract methods that a subclass
 * supplies. Checkbox changes are saved at once, and resume and pause are reported to two analytics
 * libraries.
 */
package com.sybera.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.barcode.ActSaveBarcode;
import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.imgload.ImageDecoder;
import com.obnerel.commonsurport.resource.ResUtil;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.PhoneParams;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.commonsurport.util.StringUtil;
import com.obnerel.commonsurport.util.SystemUitl;
import com.obnerel.commonsurport.util.UIUtil;
import com.sybera.R;
import com.sybera.UiConstans;
import com.sybera.actvity.recommend.ActRecommend;
import com.umeng.analytics.MobclickAgent;

public abstract class ActSetting extends Activity implements View.OnClickListener {
	private static final String TAG = "ActSetting";
	/**
	 * Passed to nightModeChoose: THEME_NIGHT when the night checkbox becomes checked, THEME_SUN
	 * when it is cleared.
	 */
	public static final int THEME_SUN = 1;
	public static final int THEME_NIGHT = 2;

	private SPDataUtil mSpDataUtil;
	CheckBox mNotifyChx;
	private LinearLayout mLayoutShare, mLayoutFontSetting;
	private LinearLayout mLayoutFeedback, mLayoutUpdate;
	public LinearLayout mLayoutRecommend;
	private LinearLayout mLayoutNotify;
	private LinearLayout mLayoutClear;
	private TextView mTextViewVersion;
	private TextView mCacheSizeTV;
	private CheckBox mSaveFluxCBX;
	private ImageView barcodeImgview;
	private TextView downloadUrlTV;

	private TextView mFontSizeShowTV;
	private TextView mAppWebTV;
	private TextView mProductByTV;

	/**
	 * Created in onCreate on the main thread; the cache-size worker posts its result through it so
	 * the label is set on that thread.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_uisupport);
		mSpDataUtil = new SPDataUtil(getApplicationContext());
		// The handler has to exist before initViews, because initViews starts the cache-size
		// thread that posts through it.
		mHandler = new Handler();
		initViews();
		// Listeners are attached only after initViews has restored the checkboxes, so those
		// restoring setChecked calls show no toasts, switch no theme and write no preferences.
		setListener();
		showFontSize();
		showBarcode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YJRAnalysis.onResume_addActBegin();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YJRAnalysis.onPause_addActEnd(this);
		MobclickAgent.onPause(this);
	}

	private void findViews() {
		mNotifyChx = (CheckBox) findViewById(R.id.checkbox_notify);
		// The font-size label is the view with id cache_size, and onClick opens the font-size
		// dialog for taps on that id.
		mFontSizeShowTV = (TextView) findViewById(R.id.cache_size);
		mLayoutShare = (LinearLayout) findViewById(R.id.layout_share);
		mLayoutFontSetting = (LinearLayout) findViewById(R.id.layout_aboutMe);
		mLayoutFeedback = (LinearLayout) findViewById(R.id.layout_feedback);
		mLayoutUpdate = (LinearLayout) findViewById(R.id.layout_update);
		mLayoutRecommend = (LinearLayout) findViewById(R.id.layout_app_recommendation);
		mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
		mLayoutClear = (LinearLayout) findViewById(R.id.layout_clear);
		mCacheSizeTV = (TextView) findViewById(R.id.clear_cache_size);
		downloadUrlTV = (TextView) findViewById(R.id.download_url_tV);
		barcodeImgview = (ImageView) findViewById(R.id.barcode_img);

		mSaveFluxCBX = (CheckBox) findViewById(R.id.checkbox_save_flux);
		mTextViewVersion = (TextView) findViewById(R.id.found_update);
		mAppWebTV = (TextView) findViewById(R.id.app_web_TV);
		mProductByTV = (TextView) findViewById(R.id.product_by_TV);
	}

	private void initViews() {
		findViews();
		((Button) findViewById(R.id.recommend_backBtn)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.recommend_title_TV)).setText("设置");
		mTextViewVersion.setText("版本:" + PhoneParams.getAppSelfVersionName(getApplicationContext()));
		initCacheSize();
		mNotifyChx.setChecked(mSpDataUtil.getBooleanValue(UiConstans.PREFERENCE_NIGHT));
		mSaveFluxCBX.setChecked(mSpDataUtil.getBooleanValue(UiConstans.PREFERENCE_SAVE_liuliang));
		// setFlags replaces the whole flag set, so the paint keeps only underline and
		// anti-aliasing.
		mAppWebTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		mAppWebTV.setText("CopyRight@" + getString(R.string.app_name));
		mAppWebTV.setOnClickListener(this);
		mProductByTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		mProductByTV.setOnClickListener(this);
		mLayoutShare.setOnClickListener(this);
		mLayoutFontSetting.setOnClickListener(this);
		mFontSizeShowTV.setOnClickListener(this);
		mLayoutFeedback.setOnClickListener(this);
		mLayoutUpdate.setOnClickListener(this);
		mLayoutRecommend.setOnClickListener(this);
		mLayoutClear.setOnClickListener(this);
		mLayoutNotify.setOnClickListener(this);
	}

	private void initCacheSize() {
		// The cache size is looked up off the main thread so the lookup does not block the UI, and
		// only the formatted string is handed back to set the label.
		new Thread() {
			@Override
			public void run() {
				super.run();
				final String sizeStr = StringUtil.formatAppSize(MyFilesManager
						.getSDCacheSize(getApplicationContext()));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCacheSizeTV.setText(sizeStr);
					}
				});
			}
		}.start();
	}

	private void setListener() {
		mNotifyChx
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each toggle switches the theme through the subclass first, then saves
						// the new state so the next onCreate restores it.
						if (isChecked) {
							UIUtil.showToast(ActSetting.this, "已选中夜间模式！");
							nightModeChoose(THEME_NIGHT);
						} else {
							UIUtil.showToast(ActSetting.this, "已取消夜间模式！");
							nightModeChoose(THEME_SUN);
						}
						mSpDataUtil.saveBooleanValue(UiConstans.PREFERENCE_NIGHT, isChecked);

					}
				});

		mSaveFluxCBX
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							UIUtil.showToast(ActSetting.this, "已选中省流量模式！");
						} else {
							UIUtil.showToast(ActSetting.this, "已取消省流量模式！");
						}
						// Only persisted here; this class does not otherwise act on the
						// data-saving flag.
						mSpDataUtil.saveBooleanValue(UiConstans.PREFERENCE_SAVE_liuliang,
								isChecked);
					}
				});
	}

	private void showFontSize() {
		// The saved index defaults to 1. Index 0 shows small and 2 shows large, and any other
		// value shows normal, in the same order as the dialog's choices.
		int fontSizeCheckedItem = mSpDataUtil.getIntValue(UiConstans.PREFERENCE_KEY_FONT_SIZE_SELECT_ITEM,
				1);
		if (fontSizeCheckedItem == 0) {
			mFontSizeShowTV.setText("小号");
		} else if (fontSizeCheckedItem == 2) {
			mFontSizeShowTV.setText("大号");
		} else {
			mFontSizeShowTV.setText("正常");
		}
	}

	private void showBarcode() {
		downloadUrlTV.setText("下载地址:");

		String bmpFilePath = ActSaveBarcode
				.getBarcodeImgSavePath(getApplicationContext());
		MLog.i(TAG, "showBarcode() bmpFilePath=" + bmpFilePath);
		// The image is decoded at most to seven eighths of the screen; a 1080x1920 screen gives
		// bounds of 945x1680.
		Bitmap bmp = ImageDecoder.decodeSampledBitmapFromFile(bmpFilePath,
				PhoneParams.getScreenWidth(this) * 7 / 8,
				PhoneParams.getScreenHeight(this) * 7 / 8);
		// If decoding fails, the image and the label keep whatever visibility the layout gives
		// them.
		if (bmp != null) {
			barcodeImgview.setImageBitmap(bmp);
			barcodeImgview.setVisibility(View.VISIBLE);
			downloadUrlTV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back does not finish directly: it shows a confirmation dialog and returns true so the
		// key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIUtil.showFinishDialog(this, ResUtil.getDrawableId(this,
					"ic_launcher"));
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Some ids route to hooks of other names: layout_notify goes to askMovie, layout_aboutMe
		// to aboutMe, and layout_feedback to downloadMngr.
		int viewID = v.getId();
		if (viewID == R.id.app_web_TV) {
			appCopyRihtClick();
		} else if (viewID == R.id.product_by_TV) {
			SystemUitl.gotoBrowser(getApplicationContext(),
					"http://www.studio-home.example");
		} else if (viewID == R.id.layout_notify) {
			askMovie();
		} else if (viewID == R.id.layout_aboutMe) {
			aboutMe();
		} else if (viewID == R.id.layout_feedback) {
			downloadMngr();
		} else if (viewID == R.id.layout_update) {
			doCheckUpdate();
		} else if (viewID == R.id.layout_share) {
			doShare();
		} else if (viewID == R.id.layout_app_recommendation) {
			startRecommend();
		} else if (viewID == R.id.layout_clear) {
			clearCache(mCacheSizeTV);
		} else if (viewID == R.id.cache_size) {
			fontSizeDialog();
		}
	}

	private void fontSizeDialog() {
		// Integer division gives a step from the density; a density of 240 gives 6, so small,
		// normal and large save 24, 36 and 48, while 160 gives 16, 24 and 32.
		final int fontSizeRate = PhoneParams.getPhoneDensity(getApplicationContext()) / 40;
		final int fontSizeChecked = mSpDataUtil.getIntValue(
				UiConstans.PREFERENCE_KEY_FONT_SIZE_SELECT_ITEM, 1);
		new AlertDialog.Builder(ActSetting.this)
				.setTitle("字体大小选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(
						new String[] { "小号", "正常", "大号" },
						fontSizeChecked,// 初始选择为已保存的选项
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the chosen row index, saved as the same item index that
								// showFontSize and the dialog's initial selection read; each case
								// stores both the pixel size and the index.
								switch (which) {
								case 0:// 小字体
									mSpDataUtil.saveIntValue(UiConstans.PREFERENCE_KEY_FONT_SIZE,
											fontSizeRate * 4);
									mSpDataUtil.saveIntValue(
											UiConstans.PREFERENCE_KEY_FONT_SIZE_SELECT_ITEM, 0);
									mFontSizeShowTV.setText("小号");
									break;
								case 1:// 正常字体
									mFontSizeShowTV.setText("正常");
									mSpDataUtil.saveIntValue(UiConstans.PREFERENCE_KEY_FONT_SIZE,
											fontSizeRate * 6);
									mSpDataUtil.saveIntValue(
											UiConstans.PREFERENCE_KEY_FONT_SIZE_SELECT_ITEM, 1);
									break;
								case 2:
									// 大字体
									mSpDataUtil.saveIntValue(UiConstans.PREFERENCE_KEY_FONT_SIZE,
											fontSizeRate * 8);
									mSpDataUtil.saveIntValue(
											UiConstans.PREFERENCE_KEY_FONT_SIZE_SELECT_ITEM, 2);
									mFontSizeShowTV.setText("大号");
									break;
								default:
									break;
								}
								// The dialog closes after any pick; the Cancel button closes it
								// without saving anything.
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	private void startRecommend() {
		Intent intent = new Intent(getApplicationContext(), ActRecommend.class);
		// The activity is started from the application context rather than this activity, which
		// Android only allows with FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
	}

	/**
	 * Subclass hooks. Every hook except nightModeChoose is called only from onClick;
	 * nightModeChoose is called from the night checkbox listener.
	 */
	public abstract void doShare();

	public abstract void aboutMe();

	public abstract void doCheckUpdate();

	public abstract void askMovie();

	public abstract void appCopyRihtClick();

	/**
	 * 清理缓存
	 */
	public abstract void clearCache(TextView cacheSizeTV);

	/**
	 * 下载管理
	 */
	public abstract void downloadMngr();

	/**
	 * 选择夜间模式还是日间模式
	 */
	public abstract void nightModeChoose(int theme);

}
