/*
 * Checks the engine layer under the screens: ResManager's shared caches of bitmaps and animations
 * with their use counts, GameDialog's touch handling, animation files read into DAnimat and
 * DCharacter, and the background music's volume and lifecycle. Each test starts from emptied
 * caches, so the counts reflect only what its own screens loaded. cached and animat look entries
 * up by name and return null once an entry has been freed, which is how the tests detect the last
 * release.
 */
package com.weltarix.gamecraryman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.bravotix.DAction;
import com.bravotix.DAnimat;
import com.bravotix.DCharacter;
import com.bravotix.DSprite;
import com.pelnonor.game.module.RectArea;
import com.tools.Bits;
import com.tools.GameAudio;
import com.tools.ResManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Engine core: screens and the resource cache, dialogs, animation files, music. */
public class EngineTest extends GameTestBase {
	@Before
	@Override
	public void startGame() {
		// a new process starts with empty caches
		ResManager.bits.clear();
		ResManager.animats.clear();
		super.startGame();
	}

	static Bits cached(String name) {
		for (Bits b : ResManager.bits)
			if (name.equals(b.name))
				return b;
		return null;
	}

	static DAnimat animat(String name) {
		for (DAnimat a : ResManager.animats)
			if (name.equals(a.AnimatId))
				return a;
		return null;
	}

	static void assertCached(String[] names, Bitmap[] bits) {
		for (int i = 0; i < names.length; i++)
			assertSame(names[i], cached(names[i]).bit, bits[i]);
	}

	@Test
	public void screensOpenWithCachedBitmaps() {
		tap(115, 440);
		until(4);
		assertCached(surface.gameSetting.uiresource, surface.gameSetting.mainUI);
		// the title is drawn from its bitmap
		Bitmap title = surface.gameSetting.mainUI[1];
		// A point 10 px into the title, which is centred at x 427 on row 46.
		int px = surface.b_buffer.getPixel(427 - title.getWidth() / 2 + 10, 46);
		// Only the top four bits of each colour channel are compared, and alpha is ignored.
		assertEquals(title.getPixel(10, title.getHeight() / 2) & 0xf0f0f0, px & 0xf0f0f0);
		back();
		until(1);
		tap(40, 440);
		until(5);
		assertCached(surface.gameHelp.uiresource, surface.gameHelp.mainUI);
		tap(38, 43);
		until(1);
		tap(269, 255);
		until(2);
		assertCached(surface.gameShops.uiresource, surface.gameShops.mainUI);
	}

	/** Without the phone-state permission the game still makes its network parts and the wait spinner. */
	@Test
	public void startsWithoutPhoneStatePermission() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// A new activity is started after the permission is withdrawn, so the check covers setup
		// without it.
		activity = Robolectric.setupActivity(MainActivity.class);
		surface = MainActivity.gsurface;
		assertNotNull(surface.httpsever);
		surface.setWaitHttp(true);
		surface.draw(canvas);
		surface.setWaitHttp(false);
	}

	@Test
	public void quitDialogCancelsAndConfirmsByTouch() {
		back();
		assertTrue(surface.gameMenus.gamedialog.isOpen());
		// haveDialog is static and tracks whether any dialog is open.
		assertTrue(GameDialog.haveDialog);
		tap(527, 320);// 取消
		assertFalse(surface.gameMenus.gamedialog.isOpen());
		assertFalse(GameDialog.haveDialog);
		assertFalse(activity.isFinishing());
		back();
		tap(327, 320);// 确定
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cacheFreesAtLastRelease() {
		tap(115, 440);
		until(4);
		Bits knob = cached("shezhi_10");
		// The count goes up per holder. Leaving the screen releases both holds, removes the entry
		// and clears its bitmap.
		assertEquals(2, knob.num);// the settings screen holds the knob twice
		back();
		until(1);
		assertNull(cached("shezhi_10"));
		assertNull(knob.bit);
		tap(269, 255);
		until(2);
		DAnimat buy = animat("goumai");
		assertEquals(1, buy.useNum);
		// the shop releases goumai with its bitmap; the gifts screen releases it again when it
		// closes, without having loaded it
		tap(812, 43);
		until(8);
		assertNull(animat("goumai"));
		assertNull(cached("goumai"));
		// Freeing an animation also clears its frames.
		assertNull(buy.frames);
		tap(38, 43);
		until(2);
		// Reopening the shop loads goumai afresh with one use.
		assertEquals(1, animat("goumai").useNum);
	}

	@Test
	public void playerAnimationRoundTrips() throws Exception {
		DAnimat a = ResManager.getDAnimat("zhujue0", (byte) 0);
		assertSame(cached("zhujue0").bit, a.drawImg[0]);
		assertEquals(7, a.action.length);
		for (DAction act : a.action)
			for (int i = 0; i < act.FrameNum; i++) {
				RectArea r = a.frames[act.seques[i].id].getRect();
				// Every frame of every player action is 60 by 90.
				assertEquals(60, r.w);
				assertEquals(90, r.h);
			}
		// the death (action 6) plays through several draws before it is over
		DCharacter c = new DCharacter(a);
		c.setDire(6);
		assertEquals(8, a.action[6].FrameNum);
		c.draw(canvas, surface.paint, 0, 0);
		// After one draw the 8-frame death is not over.
		assertFalse(c.curActionIsOver());
		// types 3 and 5 turn action 0 into four directions: (x, y) a quarter turn is (y, -x)
		DAnimat t = new DAnimat(ResManager.getDataInputStream("anim/fuzi.dat"), "fuzi", (byte) 3);
		assertEquals(4, t.action.length);
		DSprite s = t.frames[t.action[1].seques[0].id].sprite[0];
		assertEquals(-25, s.x);
		assertEquals(25, s.y);
	}

	@Test
	public void musicVolumeFollowsSlider() {
		tap(115, 440);
		until(4);
		int x = surface.gameSetting.musicX;// the knob at full volume
		touch(MotionEvent.ACTION_DOWN, x, 180);
		// The knob is dragged left in three 47 px steps, 141 px in all, which sets half volume.
		for (int i = 1; i <= 3; i++)
			touch(MotionEvent.ACTION_MOVE, x - 47 * i, 180);
		touch(MotionEvent.ACTION_UP, x - 141, 180);
		assertEquals(0.5f, MainSurface.bgMusic.getVolume(), 0.001f);
		// The player's left volume matches, so the slider's value reaches the media player.
		assertEquals(0.5f, shadowOf(MainSurface.bgMusic.player).getLeftVolume(), 0.001f);
	}

	@Test
	public void musicPausesAndResumesWithActivity() {
		GameAudio music = MainSurface.bgMusic;
		assertTrue(music.isPlaying());
		// Calling onPause and onResume through Instrumentation runs the activity's own handlers.
		Instrumentation ins = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		ins.callActivityOnPause(activity);
		assertFalse(music.isPlaying());
		ins.callActivityOnResume(activity);
		assertTrue(music.isPlaying());
	}
}
