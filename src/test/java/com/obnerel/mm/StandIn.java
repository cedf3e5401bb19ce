package com.obnerel.mm;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.obnerel.mm.ui.ActMain;
import com.sybera.Ad.AdStroeDatas;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Test helper: runs the stand-in server of stubs/server (as its own program) on port 8090 for the
 * tests, and waits for what the app's worker threads post to the main looper.
 */
public class StandIn {
	private static Process process;

	public static synchronized void start() throws Exception {
		if (process != null || isUp()) {
			return;
		}
		process = new ProcessBuilder("python3", "stubs/server/standin.py", "8090")
				.redirectErrorStream(true).redirectOutput(new File("target/standin.log")).start();
		// Keeps the Python process from outliving the test JVM.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				process.destroy();
			}
		});
		// Waits at most 100 × 100 ms = 10 s for the port. If it never opens, start() still
		// returns, and the tests then fail on their own timeouts.
		for (int i = 0; i < 100 && !isUp(); i++) {
			Thread.sleep(100);
		}
	}

	/** What the stand-in started here has logged of the requests it answered. */
	public static String log() {
		try {
			return new String(Files.readAllBytes(new File("target/standin.log").toPath()), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static boolean isUp() {
		try {
			new Socket("127.0.0.1", 8090).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Starts the app as a user does: the splash loads the config and the ad positions, then finishes. */
	public static void startApp() throws Exception {
		start();
		final ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
		waitFor(new Condition() {
			public boolean holds() {
				// Finishing alone is not enough, because the ad positions may not have arrived
				// yet.
				return main.isFinishing() && !AdStroeDatas.getFirstShowAds().isEmpty();
			}
		});
	}

	/** Runs the main looper (and its clock) until the condition holds (at most 10 s). */
	public static void waitFor(Condition condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			// The looper's clock moves 20 ms per round, 4 s over all 200 rounds. The real 50 ms
			// sleep is what lets the worker threads make progress.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.holds()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Whether the view shows a picture that was loaded for it, not the placeholder drawable it shows until then. */
	public static boolean showsLoadedPicture(ImageView view) {
		Drawable drawable = view.getDrawable();
		// A drawable built from a resource reports its id (> 0). A bitmap decoded from loaded
		// bytes reports none.
		return drawable instanceof BitmapDrawable && Shadows.shadowOf(drawable).getCreatedFromResId() <= 0;
	}

	public interface Condition {
		boolean holds();
	}
}
