/*
 * Adapter for a paged view that shows each ZMViewpagerItem in one of three ways: an ad gallery, an
 * animated GIF view or a plain image. getView reuses rows through a ViewHolder, itemShow picks the
 * mode, and each show method makes exactly one of the three views visible, which matters because a
 * reused row may still show the previous item's view. Image clicks are passed back to the owning
 * ActViewFlowCircle through imageClick.
 */
package com.obnerel.mm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.imgcache.ILoadListener;
import com.obnerel.commonsurport.imgcache.ImgCacheManager;
import com.obnerel.commonsurport.imgcache.core.BitmapDisplayConfig;
import com.obnerel.commonsurport.imgload.ImageDecoder;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.mm.domain.ZMViewpagerItem;
import com.obnerel.mm.ui.viewflow.ActViewFlowCircle;
import com.sybera.Ad.views.ADViewGallery;
import com.sybera.widget.gifview.GifView;

import java.io.File;
import java.util.ArrayList;

/*  ViewPager适配器*/
public class AdapterZMViewpagerDetail extends BaseAdapter {
	private static final String TAG = "AdapterZmDetail";
	private LayoutInflater mInflater;
	private ArrayList<ZMViewpagerItem> mDetailImgs = null;
	private ActViewFlowCircle mAct;
	private ImgCacheManager mImgCacheManager;
	/**
	 * Shared holder field overwritten by every getView call; the show methods receive it as a
	 * parameter rather than reading this field.
	 */
	ViewHolder holder = null;

	public AdapterZMViewpagerDetail(ActViewFlowCircle act,
			ArrayList<ZMViewpagerItem> detailImgs) {
		mAct = act;
		mInflater = (LayoutInflater) mAct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDetailImgs = detailImgs;
		// One cache manager per adapter, with the same drawable for loading and failure and
		// scaling turned off.
		mImgCacheManager = ImgCacheManager.create(mAct.getApplicationContext());
		mImgCacheManager.configLoadingImage(R.drawable.bg_item_loading);
		mImgCacheManager.configLoadfailImage(R.drawable.bg_item_loading);
		mImgCacheManager.configIsScale(false);
	}

	@Override
	public int getCount() {
		return mDetailImgs.size();
	}

	@Override
	public Object getItem(int position) {
		return mDetailImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_viewpager_zm, null);
			holder = new ViewHolder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			holder.gifView = (GifView) convertView.findViewById(R.id.gifView1);
			holder.adGViewGallery = (ADViewGallery) convertView
					.findViewById(R.id.adview_gallery);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZMViewpagerItem item = mDetailImgs.get(position);
		// A null item skips display and leaves the row's previous content, but the click listener
		// is still set.
		if (item != null) {
			itemShow(holder, item, position);
		}
		setClickListener(holder, item);
		return convertView;
	}

	private void itemShow(ViewHolder holder, ZMViewpagerItem item, int position) {
		// The ad type is matched ignoring case, while the .gif suffix check is case sensitive, so
		// a URL ending in .GIF goes to showImg.
		if (!NullUtil.isNull(item.adtype)
				&& item.adtype.equalsIgnoreCase("ad")) {
			showAD(holder, item);
		} else {
			if (!NullUtil.isNull(item.bigImgUrl)
					&& item.bigImgUrl.endsWith(".gif")) {
				showGif(holder, item);
			} else {
				showImg(holder, item, position);
			}
		}
	}

	private void showImg(final ViewHolder holder, ZMViewpagerItem item,
			int position) {
		holder.imgView.setVisibility(View.VISIBLE);
		holder.adGViewGallery.setVisibility(View.GONE);
		holder.gifView.setVisibility(View.GONE);
		// With a URL, the placeholder is set first so a reused row does not keep the old bitmap
		// while the cache manager loads; onSuccess does nothing extra.
		if (!NullUtil.isNull(item.bigImgUrl)) {
			holder.imgView.setImageResource(R.drawable.bg_item_loading);
			mImgCacheManager.display(holder.imgView, item.bigImgUrl,
					new ILoadListener() {
						@Override
						public void onSuccess(View view, Bitmap bitmap,
								BitmapDisplayConfig config) {
						}
						@Override
						public void onFailed(View view, Bitmap bitmap) {
							MLog.d(TAG, "display onFailed()");
						}
					});
		} else {
			// 没有网络地址时使用本地缓存图片
			holder.imgView.setImageResource(R.drawable.bg_item_loading);
			File[] localFiles = MyFilesManager.getCacheImgFiles(mAct.getApplicationContext());
			// Local cached files are matched by the same position as the pager item, so with 3
			// files, position 4 keeps the placeholder; a bitmap that is null or recycled also
			// leaves it.
			if(position<localFiles.length){
				Bitmap bm=ImageDecoder.decodeSampledBitmapFromFile(localFiles[position].getAbsolutePath(), 240, 400);
				if (bm != null && !bm.isRecycled()) {
					holder.imgView.setImageBitmap(bm);
				} 
			}
		}
	}

	private void showAD(ViewHolder holder, ZMViewpagerItem item) {
		holder.imgView.setVisibility(View.GONE);
		holder.adGViewGallery.setVisibility(View.VISIBLE);
		holder.adGViewGallery.showAd(mAct.getApplicationContext(), item,
				item.adPosType);
		holder.gifView.setVisibility(View.GONE);
	}

	private void showGif(ViewHolder holder, ZMViewpagerItem item) {
		holder.imgView.setVisibility(View.GONE);
		holder.adGViewGallery.setVisibility(View.GONE);
		holder.gifView.setVisibility(View.VISIBLE);
		holder.gifView.setGifUrl(item.bigImgUrl);
	}

	private void setClickListener(ViewHolder holder, final ZMViewpagerItem item) {
		// Only the plain image view gets a listener; the GIF and ad views are not wired here, and
		// item is unused.
		holder.imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAct.imageClick();
			}
		});
	}

	class ViewHolder {
		ImageView imgView;
		GifView gifView;
		ADViewGallery adGViewGallery;
	}
}
