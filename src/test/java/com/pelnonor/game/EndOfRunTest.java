package com.pelnonor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.jolopay.agent.JoloPayAgent;
import com.pelnonor.game.maps.MapElem;
import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameTestBase;
import com.weltarix.gamecraryman.MainSurface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: death, revive, game over, win, finish screen, activation (level 0 = forest0+forest1). */
public class EndOfRunTest extends GameTestBase {
	SceneRisk risk;

	@After
	public void vibrationOn() {
		MainSurface.vibrastate = false;
	}

	/** menu, shop, gifts, world */
	void world() {
		tap(269, 255);
		until(2);
		tap(812, 42);
		until(8);
		tap(812, 42);
		until(7);
	}

	/** closes a task tip, taps the level's node and waits while the scene loads */
	void open(int level) {
		if (MainSurface.gametasktip.isOpen())
			tap(527, 320);
		int[] xy = surface.gameWorld.worldXY[level];
		tap(xy[0], xy[1]);
		until(3);
		risk = surface.riskscene;
		long end = System.currentTimeMillis() + 10000;
		while (risk.screen_index == 1 && System.currentTimeMillis() < end)
			tick(1);
	}

	void untilRisk(int s) {
		for (int i = 0; i < 200 && risk.screen_index != s; i++)
			tick(1);
		assertEquals(s, risk.screen_index);
	}

	/** the goals screen's start button, then one-second frames past level 0's 60 s limit */
	void timeOut() {
		tap(427, 360);
		for (int i = 0; i < 61; i++)
			surface.process_tick(1000);
		untilRisk(10);
	}

	/** level 0 to its time limit, its finish button to the activation offer, bought with the stand-in paid */
	void activate() {
		world();
		open(0);
		timeOut();
		tap(497, 360);
		assertEquals(7, risk.screen_index);
		tap(600, 440);
		JoloPayAgent.paidForTest = true;
		tap(327, 320);
		until(7);
		assertEquals(1, GameData.getProp(7));
	}

	/** plays: jumps at gaps (and obstacles if dodge), closes tutorials by tap or back; returns the screen left to */
	int play(boolean dodge, boolean tapTutorial) {
		for (int i = 0; i < 800; i++) {
			if (risk.screen_index == 9) {
				if (tapTutorial)
					tap(400, 200);
				else
					back();
			}
			if (risk.screen_index != 2)
				return risk.screen_index;
			Players p = risk.curPlayer;
			boolean jump = dodge && !p.air && risk.sceneMps.getGroundHigh(p.x + 80) == 0;
			if (dodge && !p.air)
				for (MapElem m : risk.sceneMps.obscontain)
					if (m.character.scrPixcurx - p.x > 60 && m.character.scrPixcurx - p.x < 120)
						jump = true;
			if (jump)
				tap(400, 200);
			else
				tick(1);
		}
		return risk.screen_index;
	}

	Vibrator vibrator() {
		return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	int task(int id) {
		return GameData.taskCon.elementAt(id).taskState;
	}

	/** Death by a fall and by a hit, each then game over; with coins the dialog revives for 6000, cancel doubles and saves. */
	@Test
	public void deathByFallAndHitThenGameOver() {
		activate();
		open(0);
		tap(427, 360);
		assertEquals(13, play(false, false));
		assertEquals("zhuiluosiwang", risk.character.AvatarId);
		assertEquals(1, task(2));
		untilRisk(4);
		assertTrue(shadowOf(vibrator()).isVibrating());
		assertEquals(3, risk.gameoverUI.gamedialog.getActions());
		int coins = GameData.getProp(5), x = risk.curPlayer.x;
		tap(327, 320);
		tick(1);
		assertEquals(2, risk.screen_index);
		assertEquals(coins - 6000, GameData.getProp(5));
		assertEquals(x, risk.curPlayer.x);
		assertTrue(risk.curPlayer.hpLife > 0);
		assertEquals(1, task(3));
		assertEquals(1, GameData.taskCon.elementAt(4).total);
		assertEquals(1, GameData.taskCon.elementAt(5).total);
		// jumping the gaps only, it runs into an obstacle
		assertEquals(13, play(true, true) == 13 ? 13 : play(false, true));
		assertEquals(GameData.getCurPlayer().getCharRes(), risk.character.AvatarId);
		assertEquals(6, risk.character.direCur);
		untilRisk(4);
		GameData.setProp(12, 1);
		int saved = GameData.getProp(5);
		tap(527, 320);
		until(7);
		assertTrue(GameData.gameMoneys > 0);
		assertEquals(saved + GameData.gameMoneys, GameData.getProp(5));
		assertEquals(0, GameData.getProp(12));
	}
}
