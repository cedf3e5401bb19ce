/*
 * Shows one gallery-style ad image with a close button inside an ADView. When the AdInfo passed to
 * showAd has no image, showAd starts a background fetch, and a main-thread callback copies the
 * server's fields into that same AdInfo before the image is displayed; otherwise the image loads
 * directly. The AdInfo is kept as the tag of both the image and this view, and onClick reads it
 * back to open the ad's action URL and record the click, while the close button hides the whole
 * view.
 */
package com.sybera.Ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.imgload.ImgLoader;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.SystemUitl;
import com.sybera.Ad.AdDataHttp;
import com.sybera.Ad.bean.AdInfo;
import com.sybera.R;

public class ADViewGallery extends ADView implements View.OnClickListener {
	private ImageView mAdImg;
	private View mLayout;
	public TextView mTextViewAd;
	/**
	 * Bound to the main looper so the background fetch thread can hand its result back to the UI
	 * thread, where views may be touched.
	 */
	private Handler mHandler;
	public ImageView mCloseImg;

	public ADViewGallery(Context context) {
		super(context);
		initViews();
	}

	public ADViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected void initViews() {
		mHandler = new Handler(Looper.getMainLooper());
		LayoutInflater flater = LayoutInflater.from(getContext());
		// Inflated with no root and then given MATCH_PARENT params explicitly, because inflating
		// with a null root discards the layout root's own params.
		mLayout = flater.inflate(R.layout.ad_gallery, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(layoutParams);
		addView(mLayout);
		mAdImg = (ImageView) mLayout.findViewById(R.id.img_ad);
		mTextViewAd = (TextView) mLayout.findViewById(R.id.text_ad);
		mCloseImg = (ImageView) mLayout.findViewById(R.id.close_img);
		mAdImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
	}

	/**
	 * adInfo must not be null, since adimg is read at once; when the fetch path runs, the tags set
	 * below are set again by the callback once the fetch finishes.
	 */
	public void showAd(Context context, AdInfo adInfo, String adPostType) {
		if (NullUtil.isNull(adInfo.adimg)) {
			getAdInfo(context, adInfo, adPostType);
		} else {
			ImgLoader.getInstance(context).loadBmpOnImgView(adInfo.adimg,
					mAdImg);
		}
		mAdImg.setOnClickListener(this);
		mAdImg.setTag(adInfo);
		setOnClickListener(this);
		setTag(adInfo);
	}

	private void getAdInfo(final Context context, final AdInfo ad,
			final String adPostType) {
		// A new thread is started for every call; only the posted Runnable touches views or
		// mutates ad.
		new Thread() {
			public void run() {
				final AdInfo webAdinfo = AdDataHttp
						.getAdInfo(
								context,
								"http://i.adserver.example:9090/GameServer/adinfo!adinfo.action",
								ad);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// ad is the caller's captured object, so the merge below also updates it
						// for the caller; if webAdinfo is null, saveAdinfo leaves ad unchanged and
						// the old adimg is displayed.
						if (ad != null) {
							saveAdinfo(ad, webAdinfo, adPostType);
							mImgCacheManager.display(mAdImg, ad.adimg);
							mAdImg.setTag(ad);
							setTag(ad);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 将网络得到的adinfo与消息传递过来的adinfo合并。
	 *
	 * @param adInfo
	 * @param webAdinfo
	 */
	private void saveAdinfo(AdInfo adInfo, AdInfo webAdinfo, String adPostType) {
		// Overwrites the listed fields of adInfo in place and does nothing if either argument is
		// null; adPosType comes from the caller, not from the server.
		if (adInfo != null && webAdinfo != null) {
			adInfo.ad_pkg_name = webAdinfo.ad_pkg_name;
			adInfo.adimg = webAdinfo.adimg;
			adInfo.adtext = webAdinfo.adtext;
			adInfo.adaction = webAdinfo.adaction;
			adInfo.adactionurl = webAdinfo.adactionurl;
			adInfo.adtitle = webAdinfo.adtitle;
			adInfo.adtime = webAdinfo.adtime;
			adInfo.adid = webAdinfo.adid;
			adInfo.adtype = webAdinfo.adtype;
			adInfo.adPosType = adPostType;
		}
	}

	@Override
	public void onClick(View v) {
		// The close button uses GONE, so the hidden ad also gives up its layout space; an image
		// click relies on the tag set by showAd or the fetch callback.
		int viewID = v.getId();
		if (viewID == R.id.close_img) {
			setVisibility(View.GONE);
		} else if (viewID == R.id.img_ad) {
			AdInfo ad = (AdInfo) v.getTag();
			if (ad != null) {
				SystemUitl.gotoBrowser(getContext(), ad.adactionurl);
				YJRAnalysis.addAdClick(ad.ad_pkg_name, getContext());
			}
		}
	}

}
