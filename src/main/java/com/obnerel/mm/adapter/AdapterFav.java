/*
 * List adapter showing one image per File in the given list; rows are inflated once and reused
 * through a ViewHolder, and each bind decodes the file's bitmap on the calling thread.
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

import com.obnerel.commonsurport.imgload.ImageDecoder;

import java.io.File;
import java.util.ArrayList;

/*  收藏夹列表*/

public class AdapterFav extends BaseAdapter {
	private static final String TAG = "ListviewAdapterFav";
	/**
	 * The list is held by reference, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<File> mFavFiles;
	private LayoutInflater mInflater;

	public AdapterFav(Context context, ArrayList<File> favFiles) {
		mFavFiles = favFiles;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mFavFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mFavFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_fav_layout, null);
			holder = new ViewHolder();
			holder.favImg = (ImageView) convertView.findViewById(R.id.favImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		File bmpFile = (File) getItem(position);
		// Decoding runs on every bind, passing 480 by 800 as the requested size; the absolute path
		// is then stored as the image view's tag.
		Bitmap bmBitmap = ImageDecoder.decodeSampledBitmapFromFile(bmpFile.getAbsolutePath(),480,800);
	    holder.favImg.setImageBitmap(bmBitmap);
	    holder.favImg.setTag(bmpFile.getAbsolutePath());
	    return convertView;
	}

	class ViewHolder {
		ImageView favImg;
	}
}
