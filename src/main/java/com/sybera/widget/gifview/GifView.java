/*
 * Shows an animated GIF decoded into a Movie and keeps redrawing it. The movie comes from the
 * gifResource or gifPath attribute, or later from a URL. onDraw maps the time since the first
 * drawn frame onto the movie's duration. setGifUrl downloads on its own thread, then swaps in the
 * movie on the UI thread and restarts the clock.
 */
package com.sybera.widget.gifview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.http.HttpClientManager;
import com.sybera.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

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
		// A resource id wins over a path when both are set. With neither, nothing is drawn.
		if (resId != 0) {
			try (InputStream in = getResources().openRawResource(resId)) {
				mMovie = Movie.decodeStream(in);
			} catch (IOException e) {
				MLog.e("GifView", "", e);
			}
		} else if (path != null) {
			mMovie = Movie.decodeFile(path);
		}
	}

	/**
	 * 下载并播放网络上的GIF
	 */
	public void setGifUrl(final String url) {
		new Thread() {
			@Override
			public void run() {
				HttpClient client = HttpClientManager.getInstance(getContext()).getHttpClient();
				try {
					byte[] data = EntityUtils.toByteArray(client.execute(new HttpGet(url)).getEntity());
					final Movie movie = Movie.decodeByteArray(data, 0, data.length);
					// The movie fields are changed only through post, on the UI thread that draws
					// them.
					post(new Runnable() {
						@Override
						public void run() {
							mMovie = movie;
							mMovieStart = 0;
							invalidate();
						}
					});
				} catch (Exception e) {
					MLog.e("GifView", "setGifUrl() url=" + url, e);
				} finally {
					// Runs whether or not the download worked, shutting down the client's
					// connection manager.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Zero means not started, so the first drawn frame starts the clock.
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// For example, a duration of 800 ms with 2000 ms elapsed shows position 400. A duration of
		// 0 falls back to 1000, so the modulo never divides by zero.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((now - mMovieStart) % duration));
		mMovie.draw(canvas, 0, 0);
		// Requests the next frame at once, so drawing continues for as long as a movie is set.
		invalidate();
	}
}
