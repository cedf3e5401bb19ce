/*
 * Applies a fixed theme to an activity before its layout is inflated.
 */
package com.sybera.actvity;

import android.app.Activity;
import android.os.Bundle;

import com.sybera.R;

public class ActChangeSkin extends Activity {
	public static final int THEME_SUN = 0;

	public static final int THEME_NIGHT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme must run before setContentView, or the already inflated views keep the previous
		// theme.
		setMyTheme(this);
		setContentView(R.layout.account_login_layout);
	}

	public static void setMyTheme(Activity activity) {

		// theme is fixed, so only the AppBaseTheme branch runs.
		int theme = THEME_NIGHT;
		switch (theme) {
		case THEME_SUN:
			activity.setTheme(R.style.hispaceDialog);
			break;
		case THEME_NIGHT:
			activity.setTheme(R.style.AppBaseTheme);
			break;

		default:
			break;
		}
	}
}
