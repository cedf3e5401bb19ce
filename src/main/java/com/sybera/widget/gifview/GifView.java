package com.sybera.widget.gifview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.sybera.R;

/**
 * 播放GIF动画的控件 (属性 gifPath: 文件路径, gifResource: 资源)
 */
public class GifView extends View {
	private Movie mMovie;
	private long mMovieStart = 0;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
		int resId = a.getResourceId(R.styleable.GifView_gifResource, 0);
		String path = a.getString(R.styleable.GifView_gifPath);
		a.recycle();
		if (resId != 0) {
			mMovie = Movie.decodeStream(getResources().openRawResource(resId));
		} else if (path != null) {
			mMovie = Movie.decodeFile(path);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((now - mMovieStart) % duration));
		mMovie.draw(canvas, 0, 0);
		invalidate();
	}
}
