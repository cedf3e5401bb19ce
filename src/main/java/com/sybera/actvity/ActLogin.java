/*
 * Abstract login-and-registration screen: it inflates one layout holding two panels, switches
 * between them from two tab buttons, and checks the typed fields before handing them to the
 * abstract doLogin or doRegister that a subclass supplies. Every click is routed through the
 * single onClick, which dispatches by view id. Progress bars and prefilled credentials are driven
 * from outside through the public show and hide methods, and the analytics calls bracket each
 * visible period in onResume and onPause.
 */
package com.sybera.actvity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.RegExUtil;
import com.obnerel.commonsurport.util.UIUtil;
import com.sybera.R;

public abstract class ActLogin extends Activity implements View.OnClickListener
{

	private LinearLayout mLoginLayout;
	private LinearLayout mRegisterLayout;
	private Button loginTab;
	private Button registerTab;
	public EditText mLoginUserEdit;
	public EditText mLoginPassEdit;
	/**
	 * onClick masks the registration password when this is true and unmasks it when false;
	 * starting at true, the first tap flips it to false and reveals the text.
	 */
	private boolean bShowingPass = true;
	public EditText mRegUserEdit;
	public EditText mRegPassEdit;
	public EditText mRegEmailEdit;
	private Button showPassBtn;
	private ProgressBar mLoginingBar;
	private ProgressBar mRegingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// initViews must run after setContentView, because every findViewById lookup searches the
		// layout just inflated.
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		YJRAnalysis.onResume_addActBegin();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		YJRAnalysis.onPause_addActEnd(this);
	}

	private void initViews()
	{
		mLoginLayout = (LinearLayout) findViewById(R.id.login_layout);
		mRegisterLayout = (LinearLayout) findViewById(R.id.register_layout);
		loginTab = (Button) findViewById(R.id.normal_login);
		registerTab = (Button) findViewById(R.id.mobile_login);
		mLoginUserEdit = (EditText) findViewById(R.id.login_edit_account);
		mLoginPassEdit = (EditText) findViewById(R.id.login_edit_password);
		mRegUserEdit = (EditText) findViewById(R.id.edit_user_name);
		mRegPassEdit = (EditText) findViewById(R.id.edit_psw);
		mRegEmailEdit = (EditText) findViewById(R.id.edit_email);
		showPassBtn = (Button) findViewById(R.id.show);
		mLoginingBar = (ProgressBar) findViewById(R.id.progress_login);
		mRegingBar = (ProgressBar) findViewById(R.id.progress_reg);
		// Both tabs, the four clear buttons, both submit buttons and the show button all use this
		// activity as listener, so a new clickable view also needs a branch in onClick.
		loginTab.setOnClickListener(this);
		registerTab.setOnClickListener(this);
		findViewById(R.id.button_account_del).setOnClickListener(this);
		findViewById(R.id.button_pass_del).setOnClickListener(this);
		findViewById(R.id.del_user_name).setOnClickListener(this);
		findViewById(R.id.del_phone).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		showPassBtn.setOnClickListener(this);

	}

	public void showUser(String user)
	{
		mLoginUserEdit.setText(user);
	}

	/**
	 * Fills only the login panel; the registration fields keep whatever they held.
	 */
	public void showUser(String user, String passward)
	{
		mLoginUserEdit.setText(user);
		mLoginPassEdit.setText(passward);
	}

	public void showLoginingBar()
	{
		mLoginingBar.setVisibility(View.VISIBLE);
	}

	public void hideLoginingBar()
	{
		mLoginingBar.setVisibility(View.GONE);
	}

	public void showRegingBar()
	{
		mRegingBar.setVisibility(View.VISIBLE);
	}

	public void hideReginingBar()
	{
		mRegingBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		// A click on a view whose id matches no branch does nothing.
		int id = v.getId();
		if (R.id.normal_login == id)
		{
			showLoginLayout();
		} else if (R.id.mobile_login == id)
		{
			showRegLayout();
		} else if (R.id.button_account_del == id)
		{
			mLoginUserEdit.setText("");
		} else if (R.id.button_pass_del == id)
		{
			mLoginPassEdit.setText("");
		} else if (R.id.del_user_name == id)
		{
			mRegUserEdit.setText("");
		} else if (R.id.del_phone == id)
		{
			// This clear button empties the registration email field.
			mRegEmailEdit.setText("");
		} else if (R.id.show == id)
		{
			// Flip first, then apply: with the flag now true the field gets the masking
			// transformation and the button reads show; now false it gets
			// HideReturnsTransformationMethod, which displays the characters, and the button reads
			// hide. Only the registration password is affected; the login password field is
			// untouched.
			bShowingPass = !bShowingPass;
			if (bShowingPass)
			{
				mRegPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPassBtn.setText(R.string.show);
			} else
			{
				mRegPassEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPassBtn.setText(R.string.hide);
			}
		} else if (R.id.login_btn == id)
		{
			login();
		} else if (R.id.register_btn == id)
		{
			register();
		}
	}

	private void showRegLayout()
	{
		// Each switch sets both panels and both tab backgrounds together, so the pressed tab
		// always matches the visible panel.
		mLoginLayout.setVisibility(View.GONE);
		mRegisterLayout.setVisibility(View.VISIBLE);
		loginTab.setBackgroundResource(R.drawable.login_tab_normal);
		registerTab.setBackgroundResource(R.drawable.login_tab_pressed);
	}

	private void showLoginLayout()
	{
		mLoginLayout.setVisibility(View.VISIBLE);
		mRegisterLayout.setVisibility(View.GONE);
		loginTab.setBackgroundResource(R.drawable.login_tab_pressed);
		registerTab.setBackgroundResource(R.drawable.login_tab_normal);
	}

	private void getVertifyCode()
	{
		// The registration user field is read as a phone number: an empty value, then a failed
		// phone pattern each stop with a toast, and only a passing number reaches
		// doGetVertifyCode.
		String username = mRegUserEdit.getText().toString().trim();
		if (NullUtil.isNull(username))
		{
			UIUtil.showToast(getApplicationContext(), "手机号不能为空!");
		} else if (!RegExUtil.isPhoneNumber(username))
		{
			UIUtil.showToast(getApplicationContext(), "手机号错误!");
		} else
		{
			doGetVertifyCode(username);
		}
	}

	private void login()
	{
		// Both values are trimmed before the check, so input of only spaces counts as empty and
		// surrounding spaces are never passed to doLogin.
		String username = mLoginUserEdit.getText().toString().trim();
		String passward = mLoginPassEdit.getText().toString().trim();
		if (NullUtil.isNull(username) || NullUtil.isNull(passward))
		{
			UIUtil.showToast(getApplicationContext(), "帐号或密码不能为空!");
		} else
		{
			doLogin(username, passward);
		}
	}

	/**
	 * Runs only with two non-empty trimmed values; this class never shows the login progress bar
	 * itself, so that is left to the caller of showLoginingBar.
	 */
	public abstract void doLogin(String username, String password);

	public abstract void doRegister(String username, String password, String email);

	public abstract void doGetVertifyCode(String phone);

	private void register()
	{
		String username = mRegUserEdit.getText().toString().trim();
		String passward = mRegPassEdit.getText().toString().trim();
		String email = mRegEmailEdit.getText().toString().trim();
		// All three fields are trimmed and must be non-empty; this check runs before the email
		// check, so a blank email gets the general message.
		if (NullUtil.isNull(username) || NullUtil.isNull(passward) || NullUtil.isNull(email))
		{
			UIUtil.showToast(getApplicationContext(), "注册时，所有信息不能为空!");
		} else if (!email.contains("@"))
		{
			UIUtil.showToast(getApplicationContext(), "电子邮箱格式不正确!");
		} else
		{
			doRegister(username, passward, email);
		}
	}
}
