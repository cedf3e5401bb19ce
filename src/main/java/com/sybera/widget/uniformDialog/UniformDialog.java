/*
 * Wraps a Dialog in a fixed layout with a title, scrollable content, an optional text field, and
 * OK and Cancel buttons that report to a single listener. The constructor calls create, so
 * onCreate runs at once and the view fields are looked up before any setter is used. Each setter
 * checks its view for null and ignores or logs a missing one. When content is set, the window
 * width becomes a share of the screen width, and the content text is capped at half the screen
 * height with scrolling. Neither button dismisses the dialog itself; the listener must decide,
 * while a cancel from outside the buttons also reports to cancelClick.
 */
package com.sybera.widget.uniformDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.PhoneParams;
import com.sybera.R;

/**
 * Usage:
 * 	UniformDialog dig = new UniformDialog(MainActivity.this);
 *	dig.setClickListener(new UniformDialog.UniformDialogClickListener() {
 *		@Override
 *		public void oKClick(View view) {
 *			MLog.i(TAG, "oKClick");
 *		}
 *		@Override
 *		public void cancelClick(View view) {
 *			MLog.i(TAG, "cancelClick");
 *		}
 *	});
 *  dig.show();
 *
 */

public class UniformDialog extends Dialog{
	private static final String TAG = "UniformDialog";
	
	private UniformDialogClickListener listener;
	private TextView titleTv;
	private TextView contentTv;
	private EditText editText;
	private Button okBtn;
	private Button cancelBtn;
	private Activity mAct;
	
	public UniformDialog(Activity activity) {
		super(activity, R.style.hispaceDialog);
		mAct = activity;
		// Calling create here runs onCreate immediately, so the buttons and text views exist
		// before callers use the setters below.
		create();
	}

	@Override
	public void cancel() {
		// A cancel from the back key or an outside touch reaches the listener as if the cancel
		// button were pressed, passing that button as the view.
		if (listener != null)
			listener.cancelClick(cancelBtn);
		
		super.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, because the platform rejects feature
		// requests once content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uniform_dialog);
		
		titleTv = (TextView) findViewById(R.id.uniform_dialog_title);
		contentTv = (TextView) findViewById(R.id.uniform_dialog_content);
		okBtn = (Button) findViewById(R.id.uniform_dialog_okBtn);
		cancelBtn = (Button)findViewById(R.id.uniform_dialog_cancelBtn);
		editText = (EditText) findViewById(R.id.uniform_dialog_edittext);
		
		// On a screen 1920 pixels high, this caps the content at 960 pixels, and longer text
		// scrolls inside the view.
		int textHight = (int) (PhoneParams.getScreenHeight(mAct) * 0.5);
		contentTv.setMaxHeight(textHight);
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		if (okBtn != null) {
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pressing OK only notifies the listener; the dialog stays open unless the
					// listener dismisses it.
					if(listener != null)
						listener.oKClick(v);						
				}
			});
		}
		
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null)
						listener.cancelClick(v);
				}
			});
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
			// This runs after setContentView, so on a screen 1080 pixels wide the dialog becomes
			// 972 pixels wide.
			lp.width = (int)(PhoneParams.getScreenWidth(mAct) * 0.9);
			dialogWindow.setAttributes(lp); 
		}
	}
	
	public void setOkTag(Object tag) {
		if (null != okBtn) {
			okBtn.setTag(tag);
		}
	}

	public void setCancelTag(Object tag) {
		if (null != cancelBtn) {
			cancelBtn.setTag(tag);
		}
	}

	public void setTitle(String title) {
		if (null != titleTv) {
			titleTv.setText(title);
		}else
			MLog.d(TAG, "titleTv ==null");
	}
	
	@Override
	public void setTitle(int titleResID) {
		if (null != titleTv) {
			titleTv.setText(titleResID);
		}else
			MLog.d(TAG, "titleTv ==null");
	}
	
	public void setContent(String content) {
		if (null != contentTv) {			
			contentTv.setText(content);
		}else
			MLog.d(TAG, "contentTv == null;");
	}
	
	public void setContent(int contentResID) {
		if (null != contentTv) {			
			contentTv.setText(contentResID);
		}else
			MLog.d(TAG, "contentTv == null;");
	}
	
	public void setIsShowContentTV(boolean bShow){
		if(null != contentTv){
			if(bShow)contentTv.setVisibility(View.VISIBLE);
			else contentTv.setVisibility(View.GONE);
		}
	}
	
	public void setIsShowEditText(boolean bShow){
		if(null != editText){
			if(bShow)editText.setVisibility(View.VISIBLE);
			else editText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns null only when the layout has no text field; otherwise it returns the current text,
	 * which is empty if nothing was typed.
	 */
	public String getEditTextContent(){
		if(null != editText)return editText.getText().toString();
		else return null;
	}

	public void setBtnOkText(String okText) {
		if (null != okBtn) {
			okBtn.setText(okText);
		}
	}
	
	public void setBtnOkText(int okTextID) {
		if (null != okBtn) {
			okBtn.setText(okTextID);
		}
	}

	public void setBtnCancelTex(String cancelText) {
		if (null != cancelBtn) {
			cancelBtn.setText(cancelText);
		}
	}
	
	public void setBtnCancelTex(int cancelTextID) {
		if (null != cancelBtn) {
			cancelBtn.setText(cancelTextID);
		}
	}

	
	/**
	 * 触发回调(对话框按键的回调）
	 */
	public void setClickListener(UniformDialogClickListener clickListener) {
		this.listener = clickListener;
	}
	public interface UniformDialogClickListener {
		void oKClick(View v);
		void cancelClick(View v);
	}

}
