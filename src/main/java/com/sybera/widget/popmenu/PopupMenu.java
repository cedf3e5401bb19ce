/*
 * Shows a full-screen popup menu anchored at the top right of a parent view. Its view is built on
 * first use and again whenever a different activity is passed. The popup, its view, the label and
 * the owning activity are kept as shared state, so dismissMenu and isShowing act on the same
 * window. A touch anywhere in the popup dismisses it, and clicking the edit row changes the label
 * before dismissing.
 */
package com.sybera.widget.popmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybera.R;

public class PopupMenu {
	private final static String TAG = "PopupMenu";
	private TextView modifyTV;
	private PopupWindow pop = null;
	private View menuView = null;
	private Activity mAct = null;

	public void showPopupMenu(Activity act, View parentView) {
		init(act);
		
		pop.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, 24, 72);
	}

	private void init(Activity act) {
		// Rebuild only when nothing is inflated yet or the activity has changed, so the popup
		// always belongs to the current activity.
		if (menuView == null || act != mAct) {
			mAct = act;
			menuView = mAct.getLayoutInflater().inflate(R.layout.popup_menu, null);
			pop = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pop.setOutsideTouchable(true);
			modifyTV = (TextView)menuView.findViewById(R.id.txtEdit);
			modifyTV.setText("编辑");
			
			setClickListener(pop, menuView);
		}
	}

	private void setClickListener(final PopupWindow pop, final View popupView) {

		popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				pop.dismiss();
				// Returning false leaves the touch unconsumed, so the edit row's click listener
				// can still receive it.
				return false;
			}
		});

		LinearLayout menuEdit = (LinearLayout) popupView.findViewById(R.id.menuedit);
		menuEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modifyTV.setText("取消编辑");
				pop.dismiss();
			}
		});

	}

	public void dismissMenu() {
		// The check is skipped while the activity is finishing; mAct is always set whenever pop
		// is, so it is never null here.
		if(pop != null && !mAct.isFinishing())
			pop.dismiss();
	}

	public boolean isShowing() {
		return pop == null ? false : pop.isShowing();
	}
}
