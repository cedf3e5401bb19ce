/*
 * Binds a list of CommentBean records to list rows, inflating item_comment for a new row and
 * keeping its child views in a ViewHolder stored as the view tag, so recycled rows skip
 * findViewById. getView finds the bean by position and passes it to showComment, which fills
 * author, formatted time, trimmed text and article label, then asks the shared ImgCacheManager to
 * load the poster picture. The list is kept by reference, so later changes to it show up in
 * getCount and getView.
 */
package com.sybera.actvity.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.imgcache.ImgCacheManager;
import com.obnerel.commonsurport.util.StringUtil;
import com.sybera.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private static final String TAG = "CommentAdapter";
	private List<CommentBean> comments;

	private Context mContext;
	private ImgCacheManager mImgCacheManager;

	public CommentAdapter(Context context, List<CommentBean> commentList) {
		mContext = context;
		this.comments = commentList;
		// Configured with no loading or failure image and no scaling, so the icon shows only the
		// launcher drawable set in showComment until a picture loads.
		mImgCacheManager = ImgCacheManager.create(context);
		mImgCacheManager.configLoadingImage(null);
		mImgCacheManager.configLoadfailImage(null);
		mImgCacheManager.configIsScale(false);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int arg0) {
		return comments.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the comment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MLog.i(TAG , "getview() position = "+position);
		CommentBean commentItem = comments.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
			holder.commentAuthorTV = (TextView) convertView.findViewById(R.id.comment_author_TV);
			holder.commentTimeTV = (TextView) convertView.findViewById(R.id.comment_time_TV);
			holder.commentContentTV = (TextView) convertView.findViewById(R.id.comment_content_TV);
			holder.comment_comeform_TV = (TextView) convertView.findViewById(R.id.comefrom_TV);
			holder.commentIcon = (ImageView) convertView.findViewById(R.id.comment_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//显示评论
		showComment(holder, commentItem);
		return convertView;
	}
	
	private void showComment(ViewHolder holder , CommentBean item){
		holder.commentAuthorTV.setText(item.poster);
		// posttime holds seconds and the formatter takes milliseconds, so 1700 seconds becomes
		// 1700000 ms.
		holder.commentTimeTV.setText(StringUtil.getFormatDate_HH_MM(item.posttime*1000));
		holder.commentContentTV.setText(item.posttext.trim());
		holder.comment_comeform_TV.setText("出自:《" + item.articlename.trim() + "》");
		// Resetting the icon first stops a recycled row from briefly showing the previous
		// comment's picture.
		holder.commentIcon.setImageResource(R.drawable.cs_ic_launcher);
		mImgCacheManager.display(holder.commentIcon, item.picUrl);
	}

	class ViewHolder {
		TextView commentAuthorTV;
		TextView commentTimeTV;
		TextView commentContentTV;
		TextView comment_comeform_TV;
		ImageView commentIcon;
	}
}
