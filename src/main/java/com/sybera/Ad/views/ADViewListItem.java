/*
 * Renders one list-row ad with an image, title, description and download button, using the same
 * fetch-and-merge flow as ADViewGallery but also refreshing the text. When showAd gets an AdInfo
 * without an image, it tags the row with that object first and then fetches details on a new
 * thread. The main-thread callback merges the result into the AdInfo, but updates the views only
 * if the row's tag is still that same object, so a reused row now showing another ad keeps its
 * content. A click on the image, the button or the row opens the tagged ad's action URL and
 * records it.
 */
package com.sybera.Ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.SystemUitl;
import com.sybera.Ad.AdDataHttp;
import com.sybera.Ad.bean.AdInfo;
import com.sybera.R;

public class ADViewListItem extends ADView implements View.OnClickListener {
	private ImageView mAdImg;
	private View mContentLayout;
	private TextView mTextViewAdTitle;
	private Handler mHandler;
	private TextView mTextViewAdDesc;
	private Button mDownloadBtn;

	public ADViewListItem(Context context) {
		super(context);
		initViews();
	}

	public ADViewListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected void initViews() {
		// Main-looper handler so the fetch result is applied to views on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
		LayoutInflater flater = LayoutInflater.from(getContext());

		mContentLayout = flater.inflate(R.layout.ad_listitem_xiaoshuo, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);

		mAdImg = (ImageView) mContentLayout.findViewById(R.id.img_ad);
		mTextViewAdTitle = (TextView) mContentLayout.findViewById(R.id.text_ad);
		mTextViewAdDesc = (TextView) mContentLayout.findViewById(R.id.ad_desc);
		mDownloadBtn = (Button) mContentLayout.findViewById(R.id.btn_ad);
		mAdImg.setOnClickListener(this);
		mDownloadBtn.setOnClickListener(this);
	}

	public void showAd(Context context, AdInfo adInfo, String adPostType) {
		if (NullUtil.isNull(adInfo.adimg)) {
			// The tag is set before the fetch starts, so the callback's identity check has the
			// object it compares against.
			setTag(adInfo);
			getAdInfo(context, adInfo, adPostType);
		} else {
			mImgCacheManager.display(mAdImg, adInfo.adimg);
		}
		// Text is shown at once from whatever adInfo holds now, which may be empty until the fetch
		// fills it in.
		mTextViewAdTitle.setText(adInfo.adtitle);
		mTextViewAdDesc.setText(adInfo.adtext);
		mAdImg.setOnClickListener(this);
		mAdImg.setTag(adInfo);
		mDownloadBtn.setTag(adInfo);
		setOnClickListener(this);
		setTag(adInfo);
	}

	/**
	 * GONE rather than INVISIBLE, so the row gives up the button's space when it is hidden.
	 */
	public void showDownLoadBtn(boolean bShow){
		if(bShow){
			mDownloadBtn.setVisibility(View.VISIBLE);
		}else {
			mDownloadBtn.setVisibility(View.GONE);
		}
	}

	private void getAdInfo(final Context context, final AdInfo ad,
			final String adPostType) {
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
						if (ad != null) {
							saveAdinfo(ad, webAdinfo, adPostType);
							// This is a reference comparison: if showAd was called again with
							// another AdInfo while this fetch ran, the tag points to the newer
							// object and this result is dropped, although ad has already been
							// merged.
							if (getTag() != ad) {
								return;	// 此行已换成别的广告
							}
							mImgCacheManager.display(mAdImg, ad.adimg);
							mAdImg.setTag(ad);
							mDownloadBtn.setTag(ad);
							setTag(ad);
							mTextViewAdTitle.setText(ad.adtitle);
							mTextViewAdDesc.setText(ad.adtext);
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
		// Copies the server's fields into adInfo in place and does nothing if either argument is
		// null; adPosType is always the caller's value.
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
		{
			// There is no id check, because the image, the button and the row all carry the AdInfo
			// as their tag; a view with no tag yet does nothing.
			AdInfo ad = (AdInfo) v.getTag();
			if (ad != null) {
				SystemUitl.gotoBrowser(getContext(), ad.adactionurl);
				YJRAnalysis.addAdClick(ad.ad_pkg_name, getContext());
			}
		}
	}
}
