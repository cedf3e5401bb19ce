/*
 * Robolectric tests for the barcode screen. Its encode button must show a dialog when no app
 * handles the encode action. Once an app does, the button must start that action with the data and
 * text-type extras. The result receiver registered by BarcodeUtil must toast the contents it
 * receives.
 */
package com.obnerel.barcodeencode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.sybera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScreenTest {

	@Test
	public void theButtonAsksTheBarcodeAppOrOffersIt() {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		screen.findViewById(R.id.encode_btn).performClick();
		// With no activity resolving the encode intent, the click must show a dialog instead of
		// starting anything.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.google.zxing.client.android";
		app.activityInfo.name = "EncodeActivity";
		Shadows.shadowOf(screen.getPackageManager())
				.addResolveInfoForIntent(new Intent("com.google.zxing.client.android.ENCODE").addCategory(Intent.CATEGORY_DEFAULT), app);
		screen.findViewById(R.id.encode_btn).performClick();
		Intent encode = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.ENCODE", encode.getAction());
		assertEquals("http://www.sample-site.example", encode.getStringExtra("ENCODE_DATA"));
		assertEquals("TEXT_TYPE", encode.getStringExtra("ENCODE_TYPE"));
	}

	@Test
	public void theResultBroadcastToastsItsContents() {
		new BarcodeUtil().registerGetResultBroadcast(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.obnerel.barcode.result").putExtra("HW_Contents", "http://www.sample-site.example"));
		// Runs the main looper so the broadcast is delivered before the toast is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("contents=http://www.sample-site.example", ShadowToast.getTextOfLatestToast());
	}
}
