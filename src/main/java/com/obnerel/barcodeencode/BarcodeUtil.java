/*
 * Hands text to an external barcode app through ZXing's IntentIntegrator so it can be shown as a
 * barcode, and offers a broadcast receiver for "com.obnerel.barcode.result" intents. The receiver
 * shows the returned contents in a short toast. Callers register it with a context and later
 * unregister it from the same context.
 */
package com.obnerel.barcodeencode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;

public class BarcodeUtil {
	/**
	 * 调用二维码程序，生成二维码/条码
	 * 
	 * @param type
	 * @param data
	 * @param activity
	 */
	public void encodeBarcode(CharSequence type, CharSequence data,
			Activity activity) {
		IntentIntegrator integrator = new IntentIntegrator(activity);
		integrator.shareText(data, type);
	}

	public void registerGetResultBroadcast(Context context) {
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction("com.obnerel.barcode.result");
		// The same receiver field is used for unregisterReceiver, so the two calls must pair on
		// one BarcodeUtil instance.
		context.registerReceiver(mGetBarcodeReceiver, commandFilter);
	}

	public void unRegisterGetResultBroadcast(Context context) {
		context.unregisterReceiver(mGetBarcodeReceiver);
	}

	private BroadcastReceiver mGetBarcodeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			Bundle bd = intent.getExtras();
			// Broadcasts without extras are ignored rather than toasted.
			if (bd != null) {
				bd.getString("HW_PackageName");
				String contents = bd.getString("HW_Contents");
				bd.getString("HW_Type");

				Toast.makeText(context, "contents=" + contents,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
