/*
 * Gives each Robolectric test the real activity on a landscape 854x480 screen, started from
 * cleared static game state, and lets the test advance the game one frame at a time. tick is the
 * one clock: until, tap, back, world and playFrame all end in ticks, so input sent to the activity
 * takes effect on the frame that follows. until waits on MainSurface.screen_index, the static that
 * holds the screen being shown, and world chains taps and waits from the menu to the world screen.
 */
package com.weltarix.gamecraryman;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jolopay.agent.JoloPayAgent;
import com.pelnonor.game.Players;
import com.pelnonor.game.SceneRisk;
import com.pelnonor.game.maps.MapElem;
import com.peldevex.txt.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the game as the device would and drives its ticks by hand, one 50 ms frame a tick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected MainActivity activity;
	protected MainSurface surface;
	protected Canvas canvas;

	@Before
	public void startGame() {
		// Every data source gets a one-hour length and no preparation delay, so the game's players
		// can prepare and play under ShadowMediaPlayer.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Granted before setupActivity, so the permission already holds when the activity is
		// created.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the game keeps its state in statics: a new start begins from the logo
		MainSurface.screen_index = -3;
		MainActivity.buystate = 0;
		GameDialog.haveDialog = false;
		MainSurface.vibrastate = false;
		// A tip left open from before would take the first touch, as world() shows.
		if (MainSurface.gametasktip != null)
			MainSurface.gametasktip.close();
		JoloPayAgent.paidForTest = false;
		// no test reaches the outside settings server
		HttpServer.UPDATE_BUYS = "http://127.0.0.1:9/croodsserverbuy.txt";
		// setupActivity runs the activity through create, start and resume; gsurface is a static
		// the activity sets, so it is read only after this.
		activity = Robolectric.setupActivity(MainActivity.class);
		surface = MainActivity.gsurface;
		// The same size as the 854x480 qualifier, so draw renders a whole frame into it.
		canvas = new Canvas(Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888));
		// Returns once the logo has given way to screen 1, where shop() and world() start their
		// taps.
		until(1);
	}

	@After
	public void stopGame() {
		// Clears the media info provider and the other static shadow state, so none of it carries
		// into the next test.
		ShadowMediaPlayer.resetStaticState();
	}

	/** Runs n frames: tick, draw, deliver the main thread's messages. */
	protected void tick(int n) {
		for (int i = 0; i < n; i++) {
			// Game time moves 50 ms per frame; idle then runs the messages that the tick or the
			// draw posted, such as the billing answer.
			surface.process_tick(50);
			surface.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Ticks until the given screen shows (at most 10 s). */
	protected void until(int screen) {
		// A wall-clock limit, because the 5 ms sleeps give other threads real time to run, such as
		// the thread that loads a level.
		long end = System.currentTimeMillis() + 10000;
		tick(1);
		// Also waits while process_lock is set, so until returns only when the index matches and
		// the lock is released.
		while (MainSurface.screen_index != screen || surface.process_lock) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("screen " + screen + " not reached, at " + MainSurface.screen_index);
			SystemClock.sleep(5);
			tick(1);
		}
	}

	protected void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A press and release at (x, y) of the 854x480 screen, then one frame. */
	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		tick(1);
	}

	/** menu, start, main shop "next", gifts "next": the world screen (a task-done tip open takes the first touch) */
	protected void world() {
		if (MainSurface.gametasktip.isOpen())
			tap(527, 320);
		tap(269, 255);
		until(2);
		tap(812, 42);
		until(8);
		tap(812, 42);
		until(7);
	}

	/**
	 * One frame of play by the tap rule: jumps 0 never jumps, 1 jumps the gaps, 2 also the
	 * obstacles. A tutorial closes by a tap (2), else by back.
	 */
	protected void playFrame(SceneRisk r, int jumps) {
		if (r.screen_index == 9) {
			if (jumps == 2)
				tap(400, 200);
			else
				back();
			return;
		}
		Players p = r.curPlayer;
		// A gap is ground height 0 at 80 px in front of the player; a jump starts only when the
		// player is not already in the air.
		boolean jump = jumps > 0 && !p.air && r.sceneMps.getGroundHigh(p.x + 80) == 0;
		if (jumps == 2 && !p.air)
			for (MapElem m : r.sceneMps.obscontain)
				if (m.character.scrPixcurx - p.x > 60 && m.character.scrPixcurx - p.x < 120)
					jump = true;
		if (jump)
			tap(400, 200);
		else
			tick(1);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		tick(1);
	}
}
