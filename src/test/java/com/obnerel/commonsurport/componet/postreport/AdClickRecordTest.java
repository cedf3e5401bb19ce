/*
 * Checks that YJRAnalysis.addAdClick keeps one row per clicked package in the table ProviderAdApk
 * reads, and that the row of a click whose report gets no answer ends with hasSend 1. Rows are
 * read both through ProviderAdApk and through the content resolver with the provider's URI.
 */
package com.obnerel.commonsurport.componet.postreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;


import com.obnerel.commonsurport.componet.postreport.bean.AdApk;
import com.obnerel.commonsurport.componet.postreport.sqlite.AdDBDefiner;
import com.obnerel.commonsurport.componet.postreport.sqlite.ProviderAdApk;
import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;

import com.obnerel.mm.StandIn;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AdClickRecordTest {

	@Test
	public void aClickedAdIsRecordedOncePerPackage() {
		Context context = RuntimeEnvironment.getApplication();
		ProviderAdApk provider = new ProviderAdApk(context);
		// The table starts without the package, so the single row found later comes from these
		// clicks.
		assertNull(provider.queryAdApk("com.example.game"));

		YJRAnalysis.addAdClick("com.example.game", context);
		YJRAnalysis.addAdClick("com.example.game", context);
		// Two clicks on one package and one with an empty name still leave one row, with
		// state_before and hasSend at 0.
		YJRAnalysis.addAdClick("", context);

		ArrayList<AdApk> rows = provider.queryAdApkList();
		assertEquals(1, rows.size());
		assertEquals("com.example.game", rows.get(0).ad_pkg_name);
		assertEquals(0, rows.get(0).state_before);
		assertEquals(0, rows.get(0).hasSend);

		// the provider answers the columns and the order it is asked for
		YJRAnalysis.addAdClick("com.example.another", context);
		// Only the package column is projected, and sorting by package name puts
		// com.example.another ahead of com.example.game.
		Cursor c = context.getContentResolver().query(provider.CONTENT_URI_AD_APK,
				new String[] { AdDBDefiner.KEY_AD_PACKAGE_NAME }, null, null, AdDBDefiner.KEY_AD_PACKAGE_NAME);
		assertEquals(1, c.getColumnCount());
		assertTrue(c.moveToFirst());
		assertEquals("com.example.another", c.getString(0));
		c.close();
	}

	@Test
	public void aClickTheServerDoesNotAnswerIsKeptToBeSentAgain() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The proxy port is changed so the report for this click gets no answer; finally sets it
		// back to 8090 for later tests.
		System.setProperty("http.proxyPort", "1");
		try {
			YJRAnalysis.addAdClick("com.example.silent", context);
			// Five minutes of main-looper time run any delayed send, then waitFor polls until the
			// row's hasSend is 1.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return new ProviderAdApk(context).queryAdApk("com.example.silent").hasSend == 1;
				}
			});
		} finally {
			System.setProperty("http.proxyPort", "8090");
		}
	}
}
