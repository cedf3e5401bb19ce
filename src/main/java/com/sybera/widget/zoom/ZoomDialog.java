/*
 * Shows an image file in a title-less dialog, decoded at about screen size, and zooms it with
 * two-finger pinches. Each touch on the image view goes to a scale detector. Every scale step is
 * added to one matrix, so zoom accumulates around each pinch's focus point.
 */
package com.sybera.widget.zoom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obnerel.commonsurport.imgload.ImageDecoder;
import com.obnerel.commonsurport.util.PhoneParams;
import com.sybera.R;

/**
 * 显示一张图片文件的对话框, 双指缩放
 */
public class ZoomDialog extends Dialog {
	/**
	 * The activity supplies the screen size used for decoding.
	 */
	private Activity mActivity;
	private String mBmpFilePath;
	private ImageView mZoomView;
	private Matrix mMatrix = new Matrix();

	public ZoomDialog(Activity activity, String bmpFilePath) {
		super(activity);
		mActivity = activity;
		mBmpFilePath = bmpFilePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_zoom_double);
		mZoomView = (ImageView) findViewById(R.id.zoomView);
		// The sample size keeps the bitmap at least screen size in both dimensions. A missing file
		// or failed decode gives null, which leaves the view empty.
		Bitmap bmp = ImageDecoder.decodeSampledBitmapFromFile(mBmpFilePath, PhoneParams.getScreenWidth(mActivity),
				PhoneParams.getScreenHeight(mActivity));
		mZoomView.setImageBitmap(bmp);
		final ScaleGestureDetector detector = new ScaleGestureDetector(getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						// Scales about the point between the fingers, and factors multiply, so 1.1
						// then 1.2 gives 1.32.
						mMatrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
						// Setting the matrix again makes the view redraw with the combined scale.
						mZoomView.setImageMatrix(mMatrix);
						return true;
					}
				});
		mZoomView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector's result decides whether the view keeps receiving the gesture.
				return detector.onTouchEvent(event);
			}
		});
	}
}
