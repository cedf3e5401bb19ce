/*
 * Image tile for one waterfall item. A click looks up a points cost from the application's plugin
 * config and either shows a short-balance dialog or opens the item's detail screen and deducts the
 * cost. LoadImage fetches the item's thumbnail through the image cache, resizes itself and its
 * item layout to the image's aspect ratio at the column width, then posts the new height to the
 * handler it was given. The host sets the item, parent view, handler and activity before calling
 * LoadImage.
 */
package com.obnerel.mm.ui.waterfall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.componet.update.UpdateBean;
import com.obnerel.commonsurport.imgcache.ILoadListener;
import com.obnerel.commonsurport.imgcache.ImgCacheManager;
import com.obnerel.commonsurport.imgcache.core.BitmapDisplayConfig;
import com.obnerel.mm.MyApplication;
import com.obnerel.mm.domain.ZMApp;
import com.obnerel.mm.ui.viewflow.ActViewFlowCircle;
import com.sybera.baidu.BDUiHelper;

public class MyImgView extends ImageView implements View.OnClickListener {
	private static final String TAG = "FlowView";

	private Context context;

	public Bitmap bitmap;

	private ZMApp mAppInfo;

	/**
	 * Only stored and returned through setType and getType.
	 */
	private int newOrHot = 0;

	/**
	 * Inflated item layout that holds this view; it is resized together with the image and sent to
	 * the handler as the message object.
	 */
	private View mParentView;

	private Handler viewHandler;
	private Activity mActivity;

	public MyImgView(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		Init();
	}

	public MyImgView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		context = c;
		Init();
	}

	/**
	 * Clicks are handled by this view itself; adjustViewBounds lets it follow the bitmap's aspect
	 * ratio.
	 */
	private void Init() {
		this.setOnClickListener(this);
		this.setAdjustViewBounds(true);
	}

	@Override
	public void onClick(View v) {
		MLog.d(TAG, "Click");
		// Cost stays 0 when there is no config or points component, so the open then goes ahead
		// whenever the balance is not negative.
		int score = 0;
		UpdateBean config = ((MyApplication) context.getApplicationContext()).getPlugConfig();
		if (config != null && config.jiFeng != null) {
			// The cost is looked up by the item's type and id, both passed as strings.
			score = config.jiFeng.queryScore(context, "" + mAppInfo.list_type, "" + mAppInfo.list_id);
		}
		if (BDUiHelper.getPoints(context) < score) {
			// Without an activity, a short balance produces no visible response.
			if (mActivity != null) {
				BDUiHelper.showDlgOpenBDWall(mActivity, R.drawable.ic_launcher, "积分不足，请获取积分再打开！");
			}
		} else {
			// The selected item is stored on the application object before the detail screen
			// starts, and points are deducted only after the launch call.
			Intent intent = new Intent(context, ActViewFlowCircle.class);
			((MyApplication) context.getApplicationContext()).setAppInfo(mAppInfo);
			context.startActivity(intent);
			BDUiHelper.subPoints(context, score);
		}
	}

	public void LoadImage() {
		// Requires setFlowApp first; setParentView and setViewHandler must also be set, since the
		// success callback dereferences both.
		if (mAppInfo != null) {
			loadBitmap();
		}
	}

	public void setActivity(Activity act) {
		this.mActivity = act;
	}

	public ZMApp getFlowApp() {
		return mAppInfo;
	}

	public void setFlowApp(ZMApp aInfo) {
		this.mAppInfo = aInfo;
	}

	public int getType() {
		return newOrHot;
	}

	public void setType(int type) {
		this.newOrHot = type;
	}

	public void setParentView(View view) {
		this.mParentView = view;
	}

	public Handler getViewHandler() {
		return viewHandler;
	}

	public MyImgView setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
		return this;
	}

	private void loadBitmap() {
		// The cache manager is configured on every load; the same drawable serves as the
		// placeholder while loading and on failure.
		ImgCacheManager imgCacheManager = ImgCacheManager.create(getContext());
		imgCacheManager.configLoadingImage(R.drawable.bg_loading_jpg);
		imgCacheManager.configLoadfailImage(R.drawable.bg_loading_jpg);
		imgCacheManager.configIsScale(true);
		imgCacheManager.display(MyImgView.this, mAppInfo.list_litpic, new ILoadListener() {

			@Override
			public void onSuccess(View view, Bitmap bitmap, BitmapDisplayConfig config) {
				// A null or recycled bitmap is skipped, so no resize happens and no height message
				// is sent.
				if (bitmap != null && !bitmap.isRecycled()) {
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					ViewGroup.LayoutParams lp = MyImgView.this.getLayoutParams();
					// Scales to the column width stored in the item: a 400x600 bitmap in a
					// 540-wide column gets height 540*600/400 = 810.
					lp.height = (mAppInfo.width * height) / width;
					MyImgView.this.setLayoutParams(lp);
					// The item layout takes the same height so the tile wraps the image exactly.
					ViewGroup.LayoutParams parrentLParams = mParentView.getLayoutParams();
					if (parrentLParams != null) {
						parrentLParams.height = lp.height;
						mParentView.setLayoutParams(parrentLParams);
					}
					MyImgView.this.setImageBitmap(bitmap);
					Handler handler = MyImgView.this.getViewHandler();
					// Message what 1 with arg1 the bitmap width, arg2 the new height and obj the
					// item layout; the activity adds arg2 to that item's column total.
					Message msg = handler.obtainMessage(1, width, lp.height, mParentView);
					handler.sendMessage(msg);

				}
			}

			// On failure the placeholder and the initial tile size remain, and no height is
			// reported.
			@Override
			public void onFailed(View view, Bitmap bitmap) {

			}

		});

	}
}
