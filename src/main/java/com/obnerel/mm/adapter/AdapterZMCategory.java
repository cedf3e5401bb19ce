/*
 * Shows a list of ZMCategory items, one row each, with the category name and its keywords after
 * the "关键字：" prefix. Each row layout is inflated only when the list has no view to recycle. Its
 * child views are cached in a ViewHolder stored as the view's tag, so recycled rows skip
 * findViewById.
 */
package com.obnerel.mm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.briralix.A1949.R;

import com.obnerel.mm.domain.ZMCategory;

import java.util.ArrayList;

/*  分类适配器*/
public class AdapterZMCategory extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list is kept by reference, so changes to it show up on the next refresh of the
	 * list.
	 */
	private ArrayList<ZMCategory> mCategorys;

	public AdapterZMCategory(Context context, ArrayList<ZMCategory> sources) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mCategorys = sources;
	}

	@Override
	public int getCount() {
		return mCategorys.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the item root's layout parameters are not applied
			// from the list.
			convertView = mInflater.inflate(R.layout.item_category, null);
			holder = new ViewHolder();
			holder.tagTV = (TextView) convertView.findViewById(R.id.tag_name);
			holder.tagIntroTV = (TextView) convertView
					.findViewById(R.id.tag_intro);
			holder.categoryItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.source_item_layout);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder from the branch above.
			holder = (ViewHolder) convertView.getTag();
		}
		ZMCategory item = mCategorys.get(position);
		holder.tagTV.setText(item.type_name);
		holder.tagIntroTV.setText("关键字："+item.type_keywords);
		return convertView;
	}

	class ViewHolder {
		TextView tagTV;
		TextView tagIntroTV;
		RelativeLayout categoryItemLayout;
	}
}
