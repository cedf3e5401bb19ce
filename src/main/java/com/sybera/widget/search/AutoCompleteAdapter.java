/*
 * Shows suggestion words in rows from the search_auto_item layout. ArrayAdapter's built-in filter
 * matches words by the typed prefix.
 */
package com.sybera.widget.search;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sybera.R;

import java.util.List;

/**
 * 搜索栏的联想词: 按输入的开头过滤
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

	public AutoCompleteAdapter(Context context, List<String> words) {
		super(context, R.layout.search_auto_item, words);
	}
}
