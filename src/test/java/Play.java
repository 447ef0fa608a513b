/*
 * Drives the whole app from a text script under Robolectric: the test builds the activity, fires
 * the surface callbacks itself, then runs each non-blank, non-# line as a command and follows it
 * with a zero-length step. step lets real time pass for GameThread, advances the main looper and
 * reports new toasts, dialogs and started activities; frame stands in for the display. Coordinates
 * in the script are in the 854x480 layout and are scaled to the view.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.peldevex.txt.HttpServer;
import com.trinet.util.UpdateManager;
import com.weltarix.gamecraryman.MainActivity;
import com.weltarix.gamecraryman.MainSurface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): runs the game under Robolectric and plays the script given by -Dscript.
 * Its name matches none of Surefire's default test patterns, so only -Dtest=Play runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	MainActivity act;
	MainSurface view;
	Bitmap screen;
	Canvas canvas;
	int toasts, dialogs;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script"), server = System.getProperty("server");
		if (script == null) throw new IllegalArgumentException("give -Dscript=FILE");
		if (server != null) {
			// A server base redirects both downloads to files under it.
			HttpServer.UPDATE_BUYS = server + "/croodsserverbuy.txt";
			UpdateManager.UPDATE_URL = server + "/update.txt";
		}
		// Gives every media source info with a one-hour length, so the game's tracks and effects
		// can be opened.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		act = ctl.get();
		view = MainActivity.gsurface;
		screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric never fires the surface callbacks: fire them as the system would.
		FakeSurfaceHolder h = shadowOf(view).getFakeSurfaceHolder();
		// A copy of the callbacks is kept so the same ones get surfaceDestroyed in finally.
		List<SurfaceHolder.Callback> cbs = new ArrayList<>(h.getCallbacks());
		for (SurfaceHolder.Callback cb : cbs) cb.surfaceCreated(h);
		h.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		try {
			for (String line : Files.readAllLines(Paths.get(script))) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				System.out.println("> " + line);
				run(line.split("\\s+"));
				step(0);
				// Stops at once when a command such as back made the activity finish.
				if (act.isFinishing()) {
					System.out.println("activity finished");
					break;
				}
			}
		} finally {
			// Cleanup runs even when a command throws, and ShadowMediaPlayer's static state is
			// reset for later tests.
			for (SurfaceHolder.Callback cb : cbs) cb.surfaceDestroyed(h);
			ctl.pause().stop().destroy();
			ShadowMediaPlayer.resetStaticState();
		}
	}

	void run(String[] c) throws Exception {
		// Scale from the 854x480 script layout to the view; on an 854x480 view both are 1.
		float sx = view.getWidth() / 854f, sy = view.getHeight() / 480f;
		switch (c[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, f(c[1]) * sx, f(c[2]) * sy);
			step(50);
			touch(MotionEvent.ACTION_UP, f(c[1]) * sx, f(c[2]) * sy);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, f(c[1]) * sx, f(c[2]) * sy);
			// Ten moves 20 ms apart: from (100, 200) to (300, 200), move 5 is at x 200.
			for (int i = 1; i <= 10; i++) {
				step(20);
				touch(MotionEvent.ACTION_MOVE, (f(c[1]) + (f(c[3]) - f(c[1])) * i / 10) * sx,
						(f(c[2]) + (f(c[4]) - f(c[2])) * i / 10) * sy);
			}
			touch(MotionEvent.ACTION_UP, f(c[3]) * sx, f(c[4]) * sy);
			break;
		case "key": // back is the only key
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			// Real ms, stepped by 20; ends early if the activity finishes.
			long end = System.currentTimeMillis() + Long.parseLong(c[1]);
			while (System.currentTimeMillis() < end && !act.isFinishing()) step(20);
			break;
		case "shot":
			// A fresh frame is drawn first so the file shows the current state.
			frame();
			new File("target/play").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/play/" + c[1] + ".png")) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		case "dialog":
			// ok clicks the latest alert's positive button; any other word clicks the negative
			// one.
			ShadowAlertDialog.getLatestAlertDialog().getButton(c[1].equals("ok")
					? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + c[0]);
		}
	}

	static float f(String s) {
		return Float.parseFloat(s);
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no modifier keys.
		act.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Lets ms of real time pass, delivers the main looper's messages, shows a frame, reports. */
	void step(int ms) throws Exception {
		// The real sleep lets GameThread run its frames; idleFor then runs the main looper's due
		// messages.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		frame();
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> ds = ShadowDialog.getShownDialogs();
		// dialogs indexes the shown-dialog list, so each dialog is printed once.
		for (; dialogs < ds.size(); dialogs++) {
			if (ds.get(dialogs) instanceof AlertDialog) {
				ShadowAlertDialog d = shadowOf((AlertDialog) ds.get(dialogs));
				AlertDialog a = (AlertDialog) ds.get(dialogs);
				System.out.println("dialog: " + d.getTitle() + " | " + d.getMessage() + " | "
						+ a.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " / "
						+ a.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
			}
		}
		// getNextStartedActivity takes the intent off the queue, so each start is printed once.
		Intent i = shadowOf(act).getNextStartedActivity();
		if (i != null) System.out.println("started: " + i);
	}

	/**
	 * The surface never hands GameThread a canvas here, so this plays the display: it draws the
	 * game (which also sets MainActivity.scalex/scaley for touches) under the holder's lock that
	 * GameThread holds around tick and draw.
	 */
	void frame() {
		synchronized (view.getHolder()) {
			view.draw(canvas);
		}
	}
}
