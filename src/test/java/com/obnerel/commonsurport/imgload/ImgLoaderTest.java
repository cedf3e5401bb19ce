/*
 * Exercises the ImgLoader singleton: a first load downloads the picture from a local server, a
 * second is served from the cache without a new request, a cached picture set later wins over an
 * earlier download still running, and loadBmpWithChangeImgView resizes the view to the picture's
 * proportions. The server counts requests in hits.
 */
package com.obnerel.commonsurport.imgload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.obnerel.mm.StandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ImgLoaderTest {

	@Test
	public void loadsAPictureFromTheServerThenFromTheCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 6 by 4 PNG, so the width and height checks tell which picture a view got.
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] bytes = png.toByteArray();
		final AtomicInteger hits = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				hits.incrementAndGet();
				ex.sendResponseHeaders(200, bytes.length);
				OutputStream os = ex.getResponseBody();
				os.write(bytes);
				os.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
		Context context = RuntimeEnvironment.getApplication();
		try {
			final ImageView first = new ImageView(context);
			ImgLoader.getInstance(context).loadBmpOnImgView(url, first);
			// The view is filled later rather than during the call, so waitFor polls until it has
			// a drawable.
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return first.getDrawable() != null;
				}
			});
			assertTrue(first.getDrawable() instanceof BitmapDrawable);
			assertEquals(6, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

			ImageView second = new ImageView(context);
			ImgLoader.getInstance(context).loadBmpOnImgView(url, second);
			// The second view is filled during the call, with no wait, and hits stays at 1, so the
			// cache answered.
			assertEquals(4, ((BitmapDrawable) second.getDrawable()).getBitmap().getHeight());
			assertEquals(1, hits.get());

			// a view given a cached picture while its earlier download runs keeps the cached one
			final String other = url + "?other";
			second.setImageDrawable(null);
			// The other URL starts a download for second, then the cached URL sets its picture at
			// once.
			ImgLoader.getInstance(context).loadBmpOnImgView(other, second);
			ImgLoader.getInstance(context).loadBmpOnImgView(url, second);
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return ImgLoader.getInstance(RuntimeEnvironment.getApplication()).getCacheBmp(other) != null;
				}
			});
			// After the other download reaches the cache, the sleep and the looper idle let any
			// post of its result run, and second must still hold the very bitmap cached for url.
			Thread.sleep(200);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertSame(ImgLoader.getInstance(context).getCacheBmp(url), ((BitmapDrawable) second.getDrawable()).getBitmap());

			final ImageView resized = new ImageView(context);
			// The 10 by 10 layout params give the width the resize starts from.
			resized.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			ImgLoader.getInstance(context).loadBmpWithChangeImgView(url + "?resized", resized);
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return resized.getDrawable() != null;
				}
			});
			assertTrue(resized.getDrawable() instanceof BitmapDrawable);
			// The height follows the 6 by 4 picture: 10 * 4 / 6 = 6 in integer arithmetic.
			assertEquals(resized.getLayoutParams().width * 4 / 6, resized.getLayoutParams().height);
		} finally {
			server.stop(0);
		}
	}
}
