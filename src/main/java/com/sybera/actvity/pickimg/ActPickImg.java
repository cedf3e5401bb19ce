/*
 * Lets the user take a photo or pick one from the gallery through a two-button dialog, using
 * PickImg with the fixed file name "jpgName". The camera button passes 1 and the gallery button
 * passes 0 to doHandlerPhoto. When request code 1 comes back with RESULT_OK, control passes to
 * PickImg's crop step. The picked image is then read from jpgName.jpg under PickImg.PATH, either
 * as a Bitmap or as a File.
 */
package com.sybera.actvity.pickimg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.obnerel.commonsurport.MLog;
import com.sybera.R;

import java.io.File;

public class ActPickImg extends Activity {
	private static final String TAG = ActPickImg.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled or failed capture skips cropping.
			if (resultCode != RESULT_OK) {
				break;	// 取消了拍照
			}
			try {
				PickImg.getInstance().cropImageUriByTakePhoto(ActPickImg.this);
			} catch (Exception e) {
				// Crop errors are logged rather than thrown, so the activity stays open.
				MLog.e(TAG, "" , e);
			}
			break;
		default:
			break;
		}
	}

	public Bitmap getPickBmp() {
		// Uses the same fixed path as getPickBmpFile, so each pick overwrites the last one.
		String filePath = PickImg.PATH + File.separator + "jpgName.jpg";
		File picFile = new File(filePath);
		Uri photoUri = Uri.fromFile(picFile);
		if (photoUri != null) {
			return PickImg.getInstance().decodeUriAsBitmap(photoUri, this);
		}
		return null;
	}
	
	public File getPickBmpFile() {
		String filePath = PickImg.PATH + File.separator + "jpgName.jpg";
		File picFile = new File(filePath);
		// Returns null when no image has been saved yet, so callers must check for it.
		if(!picFile.exists()){
			picFile = null;
		}
		return picFile;
	}

	public void showDialogPick() {
		final Dialog dialog = new Dialog(this, R.style.camcal_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_enter, null);
		// 拍照
		Button bt2 = (Button) view.findViewById(R.id.dialog_enter_bt2);
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera is offered only when external storage is mounted; otherwise a toast
				// is shown instead, and the dialog closes in both cases.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 存储卡存在，直接拍照
					PickImg.getInstance().doHandlerPhoto(1, ActPickImg.this, "jpgName");
				} else {
					Toast.makeText(ActPickImg.this, "没有SD卡", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		// 从相册选取
		Button bt1 = (Button) view.findViewById(R.id.dialog_enter_bt1);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PickImg.getInstance().doHandlerPhoto(0, ActPickImg.this, "jpgName");
				dialog.dismiss();
			}
		});
		// Must be called before setContentView, because Android does not allow window features to
		// be requested after content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}
}
