/*
 * Binds ZMApp items to rows of item_fav_layout, where each row shows either an ad or a title,
 * description and thumbnail. getView reuses a ViewHolder stored as the row tag and picks the mode
 * from the item's adtype. The show methods set the visibility of all three sections every time, so
 * a recycled row never keeps the previous item's mode. Thumbnails go through an ImgCacheManager
 * that uses the launcher icon both while loading and on failure. Because showAd takes an AdInfo
 * and receives a ZMApp, ZMApp is an AdInfo subtype.
 */
package com.obnerel.mm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.briralix.A1949.R;

import com.obnerel.commonsurport.imgcache.ImgCacheManager;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.mm.domain.ZMApp;
import com.sybera.Ad.bean.AdInfo;
import com.sybera.Ad.views.ADViewListItem;

import java.util.List;

/* 搜索列表*/
public class AdapterZMSearch extends BaseAdapter {
	private static final String TAG = "MovieCellAdapter";
	private List<ZMApp> mMovieList;
	private Context mContext;
	private ImgCacheManager mImgCacheManager;
	private SPDataUtil mSpDataUtil;

	public AdapterZMSearch(Context context, List<ZMApp> movieList) {
		mContext = context;
		mMovieList = movieList;
		// One cache manager per adapter, configured once here, before any row binds an image.
		mImgCacheManager=ImgCacheManager.create(context);
		mImgCacheManager.configLoadingImage(R.drawable.ic_launcher);
		mImgCacheManager.configLoadfailImage(R.drawable.ic_launcher);
		mImgCacheManager.configIsScale(false);
		mSpDataUtil = new SPDataUtil(mContext);
	}

	@Override
	public int getCount() {
		return mMovieList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mMovieList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZMApp movieCell = mMovieList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_fav_layout, null);
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Case-insensitive, so "AD" also selects the ad layout, while a null adtype falls through
		// to the content layout.
		if ("ad".equalsIgnoreCase(movieCell.adtype)) {
			showAd(holder, movieCell);
		} else {
			showMovieIntro(holder, movieCell);
		}
		setClickListener(holder, movieCell);
		return convertView;
	}

	// 初始化ViewHolder
	private void initHolder(View convertView, ViewHolder holder) {
		holder.spicLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_Item);
		holder.spic_img = (ImageView) convertView.findViewById(R.id.item_image);
		holder.introLayout = (LinearLayout) convertView.findViewById(R.id.text_info);
		holder.movie_name = (TextView) convertView.findViewById(R.id.item_name_tv);
		holder.movie_tvintro = (TextView) convertView.findViewById(R.id.item_text);
		holder.lly_down = (LinearLayout) convertView.findViewById(R.id.download);
		holder.adViewListItem = (ADViewListItem) convertView.findViewById(R.id.uniAdLayout);
	}

	private void setClickListener(final ViewHolder holder, final ZMApp item) {
		holder.lly_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	// 显示小图
	private void showMovie(ViewHolder holder, ZMApp item) {
		// Compact mode: only the image section is visible, though itemShow still fills the hidden
		// texts.
		if (item != null) {
			holder.adViewListItem.setVisibility(View.GONE);
			holder.introLayout.setVisibility(View.GONE);
			holder.spicLayout.setVisibility(View.VISIBLE);
			itemShow(holder, item);
		}
	}

	// 显示小图和简介
	private void showMovieIntro(ViewHolder holder, ZMApp item) {
		if (item != null) {
			holder.adViewListItem.setVisibility(View.GONE);
			holder.introLayout.setVisibility(View.VISIBLE);
			holder.spicLayout.setVisibility(View.VISIBLE);
			itemShow(holder, item);
		}
	}

	// 显示广告
	private void showAd(ViewHolder holder, AdInfo adInfo) {
		// All three sections are set on every call because the row may be reused from the other
		// mode.
		holder.adViewListItem.setVisibility(View.VISIBLE);
		holder.introLayout.setVisibility(View.GONE);
		holder.spicLayout.setVisibility(View.GONE);
		// The position type is taken from the same object that is displayed.
		holder.adViewListItem.showAd(mContext, adInfo, adInfo.adPosType);
	}

	private void itemShow(ViewHolder holder, ZMApp item) {
		holder.movie_name.setText(item.list_title);
		holder.movie_tvintro.setText(item.list_description);
		// The thumbnail URL from list_litpic goes through the cache manager, which shows the
		// configured placeholder until the image arrives.
		mImgCacheManager.display(holder.spic_img, item.list_litpic);
	}

	/**
	 * initHolder fills only the fields that the bind methods use, and the rest stay null.
	 */
	class ViewHolder {
		RelativeLayout spicLayout;
		LinearLayout introLayout;
		TextView moive_size_TV;
		TextView movie_tvintro;
		TextView movie_author;
		RatingBar ratingBar;
		TextView tv_comingtime; // 上映时间
		TextView tv_played; // 播放量
		TextView tv_jian; // 顶
		TextView tv_cai; // 踩
		TextView movie_name; // 电影名
		TextView movie_type;
		TextView movie_rate;
		TextView tv_subtitle; // 字幕
		TextView tv_cellread; // 阅读
		TextView tv_downbtn; // 下载
		TextView movie_addtime; // 最近更新时间
		LinearLayout lly_down;
		LinearLayout lly_info;
		LinearLayout lly_read; // 阅读
		ADViewListItem adViewListItem; // 广告
		ImageView spic_img; // 小图
	}
}
