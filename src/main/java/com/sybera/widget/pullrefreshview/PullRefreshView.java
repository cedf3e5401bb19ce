/*
 * A vertical LinearLayout that puts a header above and a footer below its content child. It turns
 * a drag past the top or bottom of that content into a refresh or load call. onInterceptTouchEvent
 * takes over a gesture once it moves past the touch slop at an edge. onTouchEvent then updates the
 * header or footer text, and on release either starts refreshing or hides both. mRefreshing blocks
 * new gestures until one of the complete methods clears it.
 */
package com.sybera.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sybera.R;

/**
 * 下拉刷新、上拉加载的容器: 其中的内容(ScrollView)在顶端时下拉调用头部的监听, 在底端时上拉调用底部的监听.
 * 头部与底部的布局是 cs_refresh_header / cs_refresh_footer.
 */
public class PullRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESH_DISTANCE_DP = 60;

	private View mHeaderView, mFooterView;
	private TextView mHeaderTextView, mHeaderUpdateTextView, mFooterTextView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	/**
	 * Holds PULL_NONE, PULL_DOWN or PULL_UP. It is set in onInterceptTouchEvent and read in
	 * onTouchEvent.
	 */
	private int mPullState = PULL_NONE;
	private boolean mRefreshing = false;
	/**
	 * Y of the ACTION_DOWN; both pull directions are measured from it.
	 */
	private float mDownY;
	private int mTouchSlop;
	private int mRefreshDistance;

	public PullRefreshView(Context context) {
		super(context);
		init();
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// 60 dp in pixels, for example 120 at density 2.
		mRefreshDistance = (int) (REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.cs_refresh_header, this, false);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mFooterView = inflater.inflate(R.layout.cs_refresh_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mHeaderView.setVisibility(View.GONE);
		mFooterView.setVisibility(View.GONE);
		// The header goes in at index 0 during construction. The footer waits for onFinishInflate,
		// so it lands after the XML children.
		addView(mHeaderView, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the inflated children, which puts the content child at index 1, as
		// getContentView expects.
		addView(mFooterView);
	}

	private View getContentView() {
		// Index 0 is the header, so this is the first child from XML.
		return getChildAt(1);
	}

	private boolean isContentAtTop() {
		View content = getContentView();
		// With no content, the view counts as being at the top.
		return content == null || content.getScrollY() <= 0;
	}

	private boolean isContentAtBottom() {
		View content = getContentView();
		if (content instanceof ScrollView && ((ScrollView) content).getChildCount() > 0) {
			View child = ((ScrollView) content).getChildAt(0);
			// The content is at the bottom when the scrolled window reaches the child's end. For
			// example, a child of height 1500 with scrollY 700 and view height 800 gives 1500 <=
			// 1500. Anything other than a non-empty ScrollView counts as being at the bottom.
			return child.getHeight() <= content.getScrollY() + content.getHeight();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, all touches are left to the content.
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mDownY;
			// For example, with a slop of 16, a 20 px drag down with scrollY 0 starts PULL_DOWN.
			// Returning true sends the rest of the gesture to onTouchEvent.
			if (deltaY > mTouchSlop && isContentAtTop()) {
				mPullState = PULL_DOWN;
				return true;
			} else if (deltaY < -mTouchSlop && isContentAtBottom()) {
				mPullState = PULL_UP;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no pull took over are not consumed.
		if (mRefreshing || mPullState == PULL_NONE) {
			return false;
		}
		float deltaY = event.getY() - mDownY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_DOWN) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderProgressBar.setVisibility(View.GONE);
				// The prompt switches to release wording once the drag reaches mRefreshDistance.
				mHeaderTextView.setText(deltaY >= mRefreshDistance ? "松开刷新" : "下拉刷新");
			} else {
				mFooterView.setVisibility(View.VISIBLE);
				mFooterProgressBar.setVisibility(View.GONE);
				mFooterTextView.setText(-deltaY >= mRefreshDistance ? "松开加载" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL is treated like UP, so a cancelled gesture past the distance still triggers the
		// refresh or load.
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN && deltaY >= mRefreshDistance) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && -deltaY >= mRefreshDistance) {
				footerRefreshing();
			} else {
				// Hides both views, since a short pull may have shown either one.
				mHeaderView.setVisibility(View.GONE);
				mFooterView.setVisibility(View.GONE);
			}
			mPullState = PULL_NONE;
			break;
		}
		return true;
	}

	private void headerRefreshing() {
		// Set before the listener runs, so no new pull starts. It stays set until
		// onHeaderRefreshComplete or onFooterRefreshComplete clears it.
		mRefreshing = true;
		mHeaderView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			// Called synchronously on the thread that handled the touch.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mRefreshing = true;
		mFooterView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		// Either complete method clears the shared flag, whichever pull set it.
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mHeaderUpdateTextView.setText(lastUpdated);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterView.setVisibility(View.GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * Called when a pull down is released past the distance. The work should end with
	 * onHeaderRefreshComplete, so gestures resume.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullRefreshView view);
	}

	/**
	 * The counterpart for a pull up; end it with onFooterRefreshComplete.
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullRefreshView view);
	}
}
