/*
 * Shows the comments for one article and lets the user post a new one. The article id and title
 * come from the launching Intent; the id is sent to the comment-list endpoint on a background
 * thread, and the parsed result is handed back through a main-thread Handler to refill the list.
 * Posting sends the text, id and title to the post endpoint on another thread; on success the list
 * is reloaded in full. A random bottom banner ad is shown when ad positions are available.
 */
package com.sybera.actvity.comment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.http.HttpDoRequest;
import com.obnerel.commonsurport.util.MathUtil;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.SPDataUtil;
import com.obnerel.commonsurport.util.UIUtil;
import com.sybera.Ad.AdDataHttp;
import com.sybera.Ad.AdStroeDatas;
import com.sybera.Ad.bean.AdInfo;
import com.sybera.Ad.bean.AdPosition;
import com.sybera.Ad.views.ADViewGallery;
import com.sybera.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActComment extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
	private static final String HOST = "http://appserver.example:9090";
	public static final String COMMENT_LIST_URL = HOST + "/GameServer/comment!commentlist.action";
	public static final String COMMENT_POST_URL = HOST + "/GameServer/comment!postcomment.action";
	/** 文章id与文章名的intent参数 */
	public static final String EXTRA_ARTICLE_ID = "arcid";
	public static final String EXTRA_ARTICLE_NAME = "arctitle";

	private LayoutInflater mInflater;
	private Handler mHandler;

	private String mArticleID;
	//用来储存显示评论的listview
	private ListView mCommentListview;
	private ProgressBar mProgressBar;

	private CommentAdapter mAdapter;
	private String mArticleName;
	/**
	 * Owned by the adapter as well, so it is only changed on the main thread, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<CommentBean> mComments;

	SPDataUtil mSpDataUtil;
	/**
	 * Position of the last visible row, including the footer, updated on every onScroll.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Not read or written by the shown code.
	 */
	private int mPage = 0;
	private int visibleItemCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the intent data must be read before init sets the title, and init must
		// create the list and adapter before requestData's callback fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_book_comment);
		mInflater = LayoutInflater.from(this);
		// Created on the main thread, so every Runnable posted to it runs there and may touch
		// views.
		mHandler = new Handler();
		mSpDataUtil = new SPDataUtil(this);
		getIntentData();
		init();
		initAd();
		requestData(mArticleID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		YJRAnalysis.onResume_addActBegin();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YJRAnalysis.onPause_addActEnd(this);
	}

	private void getIntentData() {
		mArticleID = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
		mArticleName = getIntent().getStringExtra(EXTRA_ARTICLE_NAME);
	}

	public void init() {
		mCommentListview = (ListView) findViewById(R.id.book_comment_listview);
		mProgressBar = (ProgressBar) findViewById(R.id.book_comment_progressBar);
		Button summitBtn = (Button) findViewById(R.id.summit_comment_btn);

		TextView bookNameTV = (TextView) findViewById(R.id.artcile_name_TV);
		mCommentEdit = (EditText) findViewById(R.id.comment_edit);
		// A missing title extra shows as 《null》.
		bookNameTV.setText("《" + mArticleName + "》");
		summitBtn.setOnClickListener(this);
		mCommentListview.setOnScrollListener(this);
		TextView footTextView = (TextView) mInflater.inflate(R.layout.ui_foot_view, null);
		// The footer is added before setAdapter, which older ListView versions require, and it
		// counts as one extra row after the comments.
		mCommentListview.addFooterView(footTextView, null, true);
		mComments = new ArrayList<CommentBean>();
		// 设置适配器
		mAdapter = new CommentAdapter(this, mComments);
		mCommentListview.setAdapter(mAdapter);
	}

	private void initAd() {
		ADViewGallery adviewGallery = (ADViewGallery) this.findViewById(R.id.ad_banner_layout);
		ArrayList<AdPosition> bottomAds = AdStroeDatas.getBottomAds();
		if (!NullUtil.isNull(bottomAds)) {
			AdInfo adInfo = new AdInfo();
			// The ad position is chosen by MathUtil.getRandomInt with the list size as its bound.
			int index = MathUtil.getRandomInt(bottomAds.size());
			adInfo.adid = bottomAds.get(index).getPositionShowAdId();
			// The banner stays in its layout visibility unless ad positions exist.
			adviewGallery.setVisibility(View.VISIBLE);
			adviewGallery.showAd(this.getApplicationContext(), adInfo, AdDataHttp.AD_POS_TYPE_BOTTOM);
		}
	}

	/**
	 * Each call replaces the whole list rather than appending, so reloading after a post shows
	 * every comment again.
	 */
	private void requestData(final String book_id) {
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put(EXTRA_ARTICLE_ID, book_id);
				String jsonStr = HttpDoRequest.getInstance(getApplicationContext()).doGetRequest(COMMENT_LIST_URL, params);
				// Parsing runs on the worker thread; only the finished list crosses to the main
				// thread.
				final ArrayList<CommentBean> comments = CommentBean.paraseJsonStr(jsonStr);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mComments.clear();
						mComments.addAll(comments);
						mAdapter.notifyDataSetChanged();
						showCommentListview();
					}
				});
			}
		}.start();
	}

	private void showCommentListview() {
		// The progress bar is hidden on the first result, even if the list comes back empty.
		mProgressBar.setVisibility(View.GONE);
		mCommentListview.setVisibility(View.VISIBLE);
	}
	EditText mCommentEdit;


	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (R.id.summit_comment_btn == viewID) {
			summit(mCommentEdit.getText().toString());
		}
	}

	private void summit(String msg) {
		// Empty input shows a toast and sends nothing.
		if (NullUtil.isNull(msg)) {
			UIUtil.showToast(this.getApplicationContext(), "评论内容不能为空！");
			return;
		}
		UISendCommentInfo sendCommentInfo = new UISendCommentInfo();
		sendCommentInfo.arcid = mArticleID;
		sendCommentInfo.arctitle = mArticleName;
		sendCommentInfo.msg = msg;
		doSummit(sendCommentInfo);
	}

	/**
	 * Set and cleared only on the main thread, in doSummit and the posted callback, so taps made
	 * while a post is in flight are ignored.
	 */
	boolean bSummiting = false;
	private void doSummit(final UISendCommentInfo sendCommentInfo) {
		if (!bSummiting) {
			bSummiting = true;
			new Thread() {
				@Override
				public void run() {
					super.run();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userid", sendCommentInfo.userid);
					params.put("uname", sendCommentInfo.uname);
					params.put("msg", sendCommentInfo.msg);
					params.put(EXTRA_ARTICLE_ID, sendCommentInfo.arcid);
					params.put(EXTRA_ARTICLE_NAME, sendCommentInfo.arctitle);
					String result = HttpDoRequest.getInstance(getApplicationContext()).doPostRequest(COMMENT_POST_URL, params);
					boolean posted;
					try {
						// A post counts as successful only when the reply's returnstate field is
						// the string "200"; a reply that is not JSON counts as a failure.
						posted = "200".equals(new JSONObject(result).optString("returnstate"));
					} catch (JSONException e) {
						posted = false;
					}
					final boolean summited = posted;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							bSummiting = false;
							if (summited) {
								UIUtil.showToast(getApplicationContext(), "评论成功！");
								// The input is cleared only on success, so after a failure the
								// text is kept.
								mCommentEdit.setText("");
								requestData(mArticleID);
							} else {
								UIUtil.showToast(getApplicationContext(), "评论失败！");
							}
						}
					});
				}
			}.start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, with first row 5 and 6 rows visible, the last visible index is 10.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = mAdapter.getCount() - 1; // 数据集最后一项的索引
		// With 10 comments, the items end at index 9 and the footer sits at index 10, so the idle
		// check passes only once the footer is visible.
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex >= lastIndex) {
			// 如果是自动加载,可以在这里放置异步加载数据的代码
		}
	}
}
