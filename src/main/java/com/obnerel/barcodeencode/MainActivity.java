/*
 * Inflates the encode screen and, when its encode button is tapped, asks BarcodeUtil to share a
 * fixed URL as TEXT_TYPE text for barcode generation.
 */
package com.obnerel.barcodeencode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sybera.R;

public class MainActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_barcode_encode);
		findView();
	}

	private void findView() {
		final Button encodeBtn = (Button) findViewById(R.id.encode_btn);
		encodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id because the activity itself is the click listener; other ids do
		// nothing.
		switch (v.getId()) {
		case R.id.encode_btn:
			// 显示生成二维码的软件。
			BarcodeUtil barcodeUtil = new BarcodeUtil();
			barcodeUtil.encodeBarcode("TEXT_TYPE","http://www.sample-site.example",this);
			break;

		default:
			break;
		}

	}
}
