/*
 * Robolectric tests for the payment statistics code. Events collected through ServiceLog must
 * reach a local uploads endpoint and leave no log files behind. Crashes go to a file, are passed
 * to the earlier default handler and are uploaded in blocks of 200 lines. FileTracer must keep its
 * newest blocks. RSAConfig must read its key and key number from shared preferences on each call.
 * Waits poll a condition through StandIn.waitFor, and handler results are collected through
 * recorder.
 */
package com.fentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentenix.apppaysystem.encryption.rsa.RSAConfig;
import com.fentenix.service.debug.UncaughtExceptionManager;
import com.fentenix.service.logs.FileTracer;
import com.fentenix.service.logs.FileTracerConfig;
import com.fentenix.service.logs.PayTracer;
import com.fentenix.service.logs.TraceLevel;
import com.obnerel.mm.StandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sybera.servicelog.ServiceLog;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class PayStatisticsTest {

	private static String read(InputStream in) {
		// The \\A delimiter makes the whole stream one token. An empty stream has no token, so
		// hasNext guards next.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}

	@Test
	public void eventsAreTracedInternallyAndSentOnExit() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage gets few free blocks and the data folder many. The assertions that
		// follow require the log folder to be under the app's files folder and isSaveSDCard to be
		// false.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);

		ServiceLog.init(app);
		File logDir = PayTracer.getLogFilePath();
		assertTrue(logDir.getPath().startsWith(app.getFilesDir().getPath()));
		assertFalse(PayTracer.isSaveSDCard());

		HashMap<String, String> pay = new HashMap<String, String>();
		pay.put("money", "6");
		ServiceLog.collect("22100", pay);
		ServiceLog.collect("22101", pay);
		ServiceLog.collect("22200", pay);
		ServiceLog.collect("30000", "result", "ok");
		ServiceLog.exit();

		// After exit, the test polls the uploads endpoint until 22200 shows up. A failed request
		// counts as not yet.
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				try {
					return read(new URL("http://127.0.0.1:8090/standin/uploads").openStream()).contains("22200");
				} catch (Exception e) {
					return false;
				}
			}
		});
		String uploads = read(new URL("http://127.0.0.1:8090/standin/uploads").openStream());
		// Each record holds the event id, a group field and key=value data, separated by '|'.
		assertTrue(uploads.contains("|22100|null_1_|money=6"));
		assertTrue(uploads.contains("|22101|null_1_|money=6"));
		assertTrue(uploads.contains("|22200|null_2_|money=6"));
		assertTrue(uploads.contains("|30000|null|result=ok"));
		// Logs that were sent must be removed from the log folder.
		assertEquals(0, logDir.listFiles().length);
	}

	/** Records what a handler is told. */
	private static Handler recorder(final List<Integer> messages) {
		// Bound to the main looper, so messages are recorded when that looper runs them; only
		// msg.what is kept.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
	}

	@Test
	public void crashesAreWrittenHandedOnAndUploadedInBlocks() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final List<Throwable> parent = new ArrayList<Throwable>();
		// Replaces the default handler with one that records, so the test can see what the manager
		// passes on.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				parent.add(e);
			}
		});
		UncaughtExceptionManager manager = UncaughtExceptionManager.getInstance();
		manager.setContext(app);
		final List<Integer> messages = new ArrayList<Integer>();
		// An upload to an address on port 1 must still report 1026.
		manager.tryUpload("http://127.0.0.1:1/none", recorder(messages));
		StandIn.waitFor(new StandIn.Condition() {
			public boolean holds() {
				return messages.size() == 1;
			}
		});
		assertEquals(Integer.valueOf(1026), messages.get(0));

		// install runs first. The crash given to uncaughtException must then reach the recorder
		// set above.
		manager.install();
		IllegalStateException crash = new IllegalStateException("支付失败");
		manager.uncaughtException(Thread.currentThread(), crash);
		assertEquals(crash, parent.get(0));
		File file = manager.getCrashFile();
		String written = read(new java.io.FileInputStream(file));
		// The file must hold a date line and the stack trace, which names this test method.
		assertTrue(written.contains("date:"));
		assertTrue(written.contains("PayStatisticsTest.crashesAreWrittenHandedOnAndUploadedInBlocks"));
		for (int i = 0; i < 30; i++) {
			// Each line is over 80 bytes, so thirty of them exceed the 2048 limit. The file must
			// stay within 100 bytes of that limit.
			manager.writeToFile("line " + i + " xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\n", 2048);
		}
		assertTrue(file.length() < 2048 + 100);

		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 450; i++) {
			lines.append("l").append(i).append('\n');
		}
		// Writes 450 short lines with no limit, so lineCount, the file's total line count, is at
		// least 450.
		manager.writeToFile(lines.toString(), Integer.MAX_VALUE);
		final int lineCount = read(new java.io.FileInputStream(file)).split("\n").length;
		final List<String> blocks = new ArrayList<String>();
		final AtomicInteger status = new AtomicInteger(200);
		// Port 0 binds a free port. The handler records each request body as one block and answers
		// with the code held in status.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/crash", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				blocks.add(read(ex.getRequestBody()));
				ex.sendResponseHeaders(status.get(), -1);
				ex.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
			manager.tryUpload(url, recorder(messages));
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return messages.size() == 2;
				}
			});
			assertEquals(Integer.valueOf(1026), messages.get(1));
			// Blocks hold up to 200 lines, and (lineCount + 199) / 200 rounds up: 470 lines gives
			// 3 blocks. The first block must be full.
			assertEquals((lineCount + 199) / 200, blocks.size());
			assertEquals(200, blocks.get(0).split("\n").length);

			// A 500 answer must be reported as 1027 instead of 1026.
			status.set(500);
			manager.tryUpload(url, recorder(messages));
			StandIn.waitFor(new StandIn.Condition() {
				public boolean holds() {
					return messages.size() == 3;
				}
			});
			assertEquals(Integer.valueOf(1027), messages.get(2));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theTraceFileKeepsTheNewestBlocks() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "traces");
		// With this configuration, forty traces must keep the last one in the remaining blocks and
		// push out the first.
		FileTracer tracer = new FileTracer(new FileTracerConfig(folder, 1, 300, 1, "pay", 0, 0, ".log", 3600));
		for (int i = 0; i < 40; i++) {
			tracer.trace(TraceLevel.ALL, "trace " + i + " xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
		}
		StringBuilder kept = new StringBuilder();
		for (File block : folder.listFiles()) {
			kept.append(read(new java.io.FileInputStream(block)));
		}
		assertTrue(kept.toString().contains("trace 39 "));
		assertFalse(kept.toString().contains("trace 0 "));
	}

	@Test
	public void rsaConfigFollowsItsPreferences() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceLog.init(app);
		app.getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE).edit()
				.putString(RSAConfig.PUBLIC_KEY_NUM, "00003").commit();
		RSAConfig config = RSAConfig.instance();
		assertTrue(config.getPublicKey().startsWith("MIGfMA0G"));
		assertEquals("00003", config.getPublicKeyNum());
		app.getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE).edit()
				.putString(RSAConfig.PUBLIC_KEY, "NEWKEY").putString(RSAConfig.PUBLIC_KEY_NUM, "00002").commit();
		// The same instance returns the new values, so it reads preferences on each call rather
		// than holding them.
		assertEquals("NEWKEY", config.getPublicKey());
		assertEquals("00002", config.getPublicKeyNum());
	}
}
