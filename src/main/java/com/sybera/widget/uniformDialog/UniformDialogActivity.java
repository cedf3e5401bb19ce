/*
 * A dialog-styled activity whose title, content, button labels and the visibility of a checkbox
 * and an edit field come from intent extras under the KEY_ constants. onCreate inflates the
 * layout, finds the views, applies the extras and wires both buttons to report to a static
 * listener and then finish. Because the listener is static, it is shared by every instance and
 * must be set with setClickListener before the user taps. onContentChanged runs when
 * setContentView installs the layout and widens the window to 90% of the screen. The public
 * setters change the views only after onCreate has found them; before that they do nothing.
 */
package com.sybera.widget.uniformDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.PhoneParams;
import com.sybera.R;

/**
 * 统一对话框
 * 无需继承，需要传入的参数如下
 * title 标题名称
 * content 内容名称
 * show_check 是否显示勾选框
 * show_edit 是否显示输入框
 * okbutton OK按钮名称
 * cancelbutton 取消按钮名称
 */
public class UniformDialogActivity extends Activity {
	private static final String TAG = "UniformDialogActivity";
	public static final String KEY_TITLE ="key_title";
	public static final String  KEY_CONTENT ="key_content";
	public static final String KEY_OK_BUTTON ="key_ok";
	public static final String KEY_CANCEL_BUTTON ="key_cancel";
	public static final String KEY_SHOW_CHECK = "show_check";
	public static final String KEY_SHOW_EDIT ="key_show_edit";
	
	private TextView titleTv;
	private TextView contentTv;
	private EditText mEditText;
	private Button okBtn;
	private Button cancelBtn;
	private CheckBox okChx;
	private Context mContext;
	/**
	 * Static, so it outlives any single dialog and stays set until it is replaced.
	 */
	private static UniformActClickListener mClickListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MLog.d(TAG, "onCreate()");
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		
		setContentView(R.layout.uniform_dialog);
		
		titleTv = (TextView) findViewById(R.id.uniform_dialog_title);
		contentTv = (TextView) findViewById(R.id.uniform_dialog_content);
		okBtn = (Button) findViewById(R.id.uniform_dialog_okBtn);
		cancelBtn = (Button)findViewById(R.id.uniform_dialog_cancelBtn);
		okChx = (CheckBox)findViewById(R.id.uniform_checkBox);
		mEditText = (EditText) findViewById(R.id.uniform_dialog_edittext);
		
		// Runs after the views are found, because it writes extra values into them.
		getIntentData();
		
		if (okBtn != null) {
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports oKClick first and then checked only if the box is ticked; the dialog
					// closes even when no listener is set.
					if(mClickListener != null){
						mClickListener.oKClick();
						if(okChx.isChecked()){
							mClickListener.checked();
						}
					}
					UniformDialogActivity.this.finish();
				}
			});
		}
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel never reports the checkbox state.
					if(mClickListener != null){
						mClickListener.cancelClick();						
					}
					UniformDialogActivity.this.finish();
				}
			});
		}
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		if(intent != null){
			
			// getStringExtra returns null for a missing key, so in that case the text from the
			// layout is kept.
			String titleStr = intent.getStringExtra(KEY_TITLE);
			if (titleStr != null && titleTv != null) {
				titleTv.setText(titleStr);
			}
			
			String contentStr = intent.getStringExtra(KEY_CONTENT);
			if (contentStr != null && contentTv != null) {
				contentTv.setText(contentStr);				
			}
			
			String okBtnStr = intent.getStringExtra(KEY_OK_BUTTON);
			if (okBtnStr != null && okBtn != null) {
				okBtn.setText(okBtnStr);
			}
			
			String cancelBtnStr = intent.getStringExtra(KEY_CANCEL_BUTTON);
			if (cancelBtnStr != null && cancelBtn != null) {
				cancelBtn.setText(cancelBtnStr);
			}
			
			// Missing flags default to false, and false leaves the view at its layout visibility;
			// nothing here hides it.
			Boolean bShowCheck = intent.getBooleanExtra(KEY_SHOW_CHECK, false);
			if(bShowCheck){
				okChx.setVisibility(View.VISIBLE);
			}
			
			Boolean bShowEdit = intent.getBooleanExtra(KEY_SHOW_EDIT, false);
			if(bShowEdit){
				mEditText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 动态调整Dialog的窗口宽度(x%屏幕宽度)
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Window dialogWindow = getWindow();
		if(null != dialogWindow){
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
			// For example, a screen 1080 px wide gives (int)(1080 * 0.9) = 972 px; the height is
			// left unchanged.
			lp.width = (int)(PhoneParams.getScreenWidth(this) * 0.9);
			dialogWindow.setAttributes(lp); 
		}
	}
	
	/**
	 * Stores an arbitrary object on the button view with View.setTag.
	 */
	public void setOkTag(Object tag) {
		if (okBtn != null) {
			okBtn.setTag(tag);
		}
	}

	public void setCancelTag(Object tag) {
		if (cancelBtn != null) {
			cancelBtn.setTag(tag);
		}
	}

	/**
	 * Overload that writes to the dialog's title view rather than to the window title.
	 */
	public void setTitle(String title) {
		if (titleTv != null) {
			titleTv.setText(title);
		}
	}
	
	@Override
	public void setTitle(int titleResID) {
		if (titleTv != null) {
			titleTv.setText(titleResID);
		}
	}
	
	public void setContent(String content) {
		if (contentTv != null) {			
			contentTv.setText(content);
		}
	}
	
	public void setContent(int contentResID) {
		if (contentTv != null) {			
			contentTv.setText(contentResID);
		}
	}

	public void setBtnOkText(String okText) {
		if (okBtn != null) {
			okBtn.setText(okText);
		}
	}
	
	public void setBtnOkText(int okTextID) {
		if (okBtn != null) {
			okBtn.setText(okTextID);
		}
	}

	/**
	 * Like setBtnOkText, but for the cancel button; a null view is skipped.
	 */
	public void setBtnCancelTex(String cancelText) {
		if (cancelBtn != null) {
			cancelBtn.setText(cancelText);
		}
	}
	
	public void setBtnCancelTex(int cancelTextID) {
		if (cancelBtn != null) {
			cancelBtn.setText(cancelTextID);
		}
	}

	
	/**
	 * 触发回调
	 */
	public static void setClickListener(UniformActClickListener clickListener) {
		// Replaces the shared listener for all instances; passing null makes the buttons only
		// close the dialog.
		mClickListener = clickListener;
	}
	
	/**
	 * Callbacks from the buttons: oKClick and cancelClick for the two buttons, and checked after
	 * oKClick when the box is ticked.
	 */
	public interface UniformActClickListener {
		void oKClick();
		void cancelClick();
		void checked();
	}

}
