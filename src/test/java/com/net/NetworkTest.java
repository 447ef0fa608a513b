/*
 * Runs a JDK HTTP server on a free loopback port and points the game's network code at it:
 * requests queued in HttpsClient, the pay-offer settings HttpServer fetches, and UpdateManager's
 * update check with its download. One handler answers every path. It records path, Game-Id header,
 * body and status in got, serves a body from files when the path has one, and otherwise answers
 * with code, so a test turns failure on or off by changing code between requests. serve must run
 * before any URL is built. stopServer then clears the static update URL and stops the server after
 * each test.
 */
package com.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ProgressBar;

import com.conn.yuanshirendamaoxian1.R;
import com.peldevex.txt.HttpServer;
import com.trinet.util.UpdateManager;
import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameTestBase;
import com.weltarix.gamecraryman.MainActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The request queue, the remote pay settings and the update check, each against a server on 127.0.0.1. */
public class NetworkTest extends GameTestBase {
	com.sun.net.httpserver.HttpServer server;
	String url;
	/** "path header body status" of each request the server answered */
	Vector<String> got = new Vector<>();
	/** files served on GET; other paths answer code */
	Map<String, byte[]> files = new ConcurrentHashMap<>();
	/**
	 * Volatile because the server's handler thread reads it while the test thread changes it
	 * during a test, as the reload test does from 503 to 200.
	 */
	volatile int code = 200;
	Intent started;

	void serve() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into url. A backlog of 0
		// takes the system default.
		server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			// The body is read in full before answering, so got holds what the client sent even
			// when the status is a failure.
			String body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
			byte[] b = files.get(x.getRequestURI().getPath());
			// A served file always answers 200 whatever code is. With code 404, /update.txt still
			// answers 200, while an absent /update.apk gets 404.
			int c = b != null ? 200 : code;
			// A request without the header records "null" in its place. A queued request logs as
			// "/q 7 score=120 200".
			got.add(x.getRequestURI().getPath() + " " + x.getRequestHeaders().getFirst("Game-Id") + " " + body + " " + c);
			// A length of -1 sends no body. With a file, its exact length is announced before the
			// bytes are written.
			x.sendResponseHeaders(c, b != null ? b.length : -1);
			if (b != null) x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// UPDATE_URL is static, so without this reset the next test's game start would query a
		// server that has already stopped.
		UpdateManager.UPDATE_URL = null;
		// server stays null in tests that never call serve. stop(0) closes without waiting for
		// open exchanges.
		if (server != null) server.stop(0);
	}

	/** Waits (at most 10 s) for work on another thread. */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		// Polls every 5 ms. Past the deadline the assert fails with "timed out" instead of the
		// test hanging.
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			SystemClock.sleep(5);
		}
	}

	static void idle() {
		// Drains the messages queued on the main looper, where handlers and dialogs do their work;
		// the test thread must run them itself.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Protocolc request(String id, String body) {
		// Every request posts to /q on this server, with id as the Game-Id header and body as the
		// content.
		Protocolc p = new Protocolc(url + "/q");
		p.put("Game-Id", id);
		p.context = body;
		return p;
	}

	@Test
	public void queuedRequestIsPostedWithHeadersAndReported() throws Exception {
		serve();
		HttpsClient c = surface.httpc;
		c.httpQueue.addElement(request("7", "score=120"));
		// Waits for both the emptied queue and the one logged request before reading got.
		waitFor(() -> c.httpQueue.isEmpty() && got.size() == 1);
		assertEquals("/q 7 score=120 200", got.get(0));
		assertTrue(c.right);
		// The answer reaches handListener as message 0 and stays pending until the main looper is
		// drained.
		assertTrue(c.handListener.hasMessages(0));
		idle(); // ListenerHandler hands the Receive to MainSurface.onFinish
		assertFalse(c.handListener.hasMessages(0));
	}

	@Test
	public void failedReloadIsWrittenBackAndSentOnceServerAnswers() throws Exception {
		serve();
		code = 503;
		HttpsClient c = surface.httpc;
		File f = activity.getFileStreamPath("gamerundata.txt");
		c.save(request("8", "coins=50")); // left by an earlier run
		// the reload deletes the file before sending: once the send fails, it is there again
		waitFor(() -> got.size() > 0);
		waitFor(f::exists);
		code = 200;
		// Later attempts repeat until one is logged with 200. Only when the queue is empty and
		// haveSave is false is the file checked as gone.
		waitFor(() -> got.lastElement().endsWith(" 200") && c.httpQueue.isEmpty() && !c.haveSave);
		assertTrue(got.size() > 1);
		assertEquals("/q 8 coins=50 503", got.firstElement());
		assertFalse(f.exists());
	}

	HttpServer settings() {
		HttpServer s = new HttpServer();
		SharedPreferences p = activity.getPreferences(Activity.MODE_PRIVATE);
		// The settings load on another thread. They count as done once controlCon holds 9 entries
		// and times equals the stored CroodsHttpServerTimes preference.
		waitFor(() -> s.controlCon.size() == 9 && s.times.equals(p.getString("CroodsHttpServerTimes", "")));
		return s;
	}

	@Test
	public void payOffersFollowServerHourRanges() throws Exception {
		serve();
		HttpServer.UPDATE_BUYS = url + "/croodsserverbuy.txt";
		files.put("/croodsserverbuy.txt", "#5;2,0,24;3,0,0&0@".getBytes());
		HttpServer s = settings();
		assertTrue(s.show(2)); // neither activated nor the flag on
		GameData.setProp(7, 1);
		assertFalse(s.show(2)); // in range: once only
		assertTrue(s.show(2));
		assertTrue(s.show(3));
		// the next day: new version with the flag on, read once and kept for the next start
		GameData.setProp(7, 0);
		// Removing the stored times makes the next HttpServer fetch the file again.
		activity.getPreferences(Activity.MODE_PRIVATE).edit().remove("CroodsHttpServerTimes").commit();
		files.put("/croodsserverbuy.txt", "#6;4,0,24&1@".getBytes());
		settings();
		HttpServer t = settings();
		// Only the first settings call after the removal reaches the server; the second reads what
		// that call stored, so there are exactly two fetches in all.
		assertEquals(2, got.size());
		assertTrue(t.show(2));
		assertFalse(t.show(4));
	}

	/** Starts the game with the update server, checks its dialog and presses "update". */
	MainActivity update() throws Exception {
		serve();
		files.put("/update.txt", "versionCode=2\ninfo=新关卡\napk=update.apk\n".getBytes("UTF-8"));
		UpdateManager.UPDATE_URL = url + "/update.txt";
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// Each poll drains the main looper so the dialog the check posts can appear.
		waitFor(() -> {
			idle();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.dialog_update_msg) + "新关卡" + a.getString(R.string.dialog_update_msg2),
				shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return a;
	}

	void installAsked(MainActivity a) {
		waitFor(() -> {
			idle();
			// The assignment inside the lambda keeps the started intent for the asserts below.
			return (started = shadowOf(a).getNextStartedActivity()) != null;
		});
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/vnd.android.package-archive", started.getType());
		// The saved file's length equals the 10000 bytes served, so the whole body was written.
		assertEquals(10000, new File(started.getData().getPath()).length());
	}

	@Test
	public void updateDownloadsWithProgressAndAsksToInstall() throws Exception {
		files.put("/update.apk", new byte[10000]);
		MainActivity a = update();
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		installAsked(a);
		assertFalse(pd.isShowing());
		// progress is only set while the dialog shows
		assertEquals(100, ((ProgressBar) pd.findViewById(android.R.id.progress)).getProgress());
	}

	@Test
	public void failedDownloadOffersRetry() throws Exception {
		// Without an /update.apk entry the download answers 404, while /update.txt is still served
		// with 200.
		code = 404;
		MainActivity a = update();
		String retry = a.getString(R.string.dialog_downfailed_msg);
		waitFor(() -> {
			idle();
			return retry.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		});
		// Adding the file now makes the retry's download succeed.
		files.put("/update.apk", new byte[10000]);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		installAsked(a);
	}
}
