/*
 * Drives whole runs of level 0 through taps and frame ticks to check how a run ends. Falls and
 * hits lead to game over with a revive by coins or payment, charms revive in place, a win shows
 * the finish screen, and payment activates the game. The helpers share risk, which open sets once
 * the scene has loaded. untilRisk and play then step frames until the scene's screen_index reaches
 * or leaves a given screen. activate is the common setup: it reaches the activation offer through
 * the time limit and sets the paid flag only around the buying tap.
 */
package com.pelnonor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.jolopay.agent.JoloPayAgent;
import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameTestBase;
import com.weltarix.gamecraryman.MainSurface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Death, revive, game over, win, finish screen, activation (level 0 = forest0+forest1). */
public class EndOfRunTest extends GameTestBase {
	/**
	 * Reset by every open, so the asserts read the scene current at that point.
	 */
	SceneRisk risk;

	/** a task-done tip takes touches outside play */
	void closeTip() {
		if (MainSurface.gametasktip.isOpen())
			tap(527, 320);
	}

	/** taps the level's node (none: -1) and waits while the scene loads */
	void open(int level) {
		closeTip();
		// A level of -1 skips the tap, for when a finish button has already started the next level
		// loading.
		if (level >= 0) {
			int[] xy = surface.gameWorld.worldXY[level];
			tap(xy[0], xy[1]);
		}
		until(3);
		risk = surface.riskscene;
		// Ticks while the scene is on screen 1 for at most 10 s of wall time. There is no assert
		// here, so a stuck load shows up in the asserts that follow.
		long end = System.currentTimeMillis() + 10000;
		while (risk.screen_index == 1 && System.currentTimeMillis() < end)
			tick(1);
	}

	void untilRisk(int s) {
		// At most 200 frames; the assert then reports the screen actually reached.
		for (int i = 0; i < 200 && risk.screen_index != s; i++)
			tick(1);
		assertEquals(s, risk.screen_index);
	}

	/** the goals screen's start button, then one-second frames past the 60 s limit of levels 0 and 1 */
	void timeOut() {
		tap(427, 360);
		// Sixty-one one-second frames pass the 60 s limit by one second.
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
		// The flag is on only for the confirming tap and cleared right after, so every later pay
		// offer answers unpaid.
		JoloPayAgent.paidForTest = true;
		tap(327, 320);
		until(7);
		JoloPayAgent.paidForTest = false;
		assertEquals(1, GameData.getProp(7));
	}

	/** plays while on screen 2 or a tutorial (9); gives the screen it ends on */
	int play(int jumps) {
		// Capped at 800 frames, so a run that never ends returns the screen it is stuck on.
		for (int i = 0; i < 800 && (risk.screen_index == 2 || risk.screen_index == 9); i++)
			playFrame(risk, jumps);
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
		assertEquals(13, play(0));
		assertEquals("zhuiluosiwang", risk.character.AvatarId);
		assertEquals(1, task(2));
		untilRisk(4);
		assertTrue(shadowOf(vibrator()).isVibrating());
		// With enough coins the dialog has 3 actions; with exactly 6000 the other test sees only
		// 1.
		assertEquals(3, risk.gameoverUI.gamedialog.getActions());
		int coins = GameData.getProp(5), x = risk.curPlayer.x;
		tap(327, 320);
		assertEquals(2, risk.screen_index);
		assertEquals(coins - 6000, GameData.getProp(5));
		// The revive resumes at the fall position and advances one step that frame.
		assertEquals(x + Players.SPEED, risk.curPlayer.x);// one frame on from where it fell
		assertTrue(risk.curPlayer.hpLife > 0);
		assertEquals(1, task(3));
		assertEquals(1, GameData.taskCon.elementAt(4).total);
		assertEquals(1, GameData.taskCon.elementAt(5).total);
		// jumping the gaps only, it runs into an obstacle
		assertEquals(13, play(1));
		assertEquals(GameData.getCurPlayer().getCharRes(), risk.character.AvatarId);
		assertEquals(6, risk.character.direCur);
		untilRisk(4);
		// With prop 12 set, cancelling adds the run's gameMoneys to prop 5 and sets prop 12 back
		// to 0.
		GameData.setProp(12, 1);
		int saved = GameData.getProp(5);
		tap(527, 320);
		until(7);
		assertTrue(GameData.gameMoneys > 0);
		assertEquals(saved + GameData.gameMoneys, GameData.getProp(5));
		assertEquals(0, GameData.getProp(12));
		// back on the offer saves the run's coins as cancel does
		open(0);
		tap(427, 360);
		assertEquals(13, play(0));
		untilRisk(4);
		saved = GameData.getProp(5);
		// Back on the game-over dialog must save the run's coins the same way cancel does.
		back();
		until(7);
		assertTrue(GameData.gameMoneys > 0);
		assertEquals(saved + GameData.gameMoneys, GameData.getProp(5));
	}

	/** Exactly 6000 coins: the paid revive is offered; the stand-in answers unpaid, only the failure shows. Vibration off. */
	@Test
	public void gameOverWithoutCoinsOffersPaymentUnpaid() {
		closeTip();
		// Opens settings (screen 4) and taps the vibration toggle, then returns to the menu before
		// the run.
		tap(115, 440);
		until(4);
		tap(540, 360);
		back();
		until(1);
		activate();
		GameData.setProp(5, 6000);
		open(0);
		tap(427, 360);
		assertEquals(13, play(0));
		untilRisk(4);
		assertFalse(shadowOf(vibrator()).isVibrating());
		assertEquals(1, risk.gameoverUI.gamedialog.getActions());
		tap(327, 320);
		// One frame lets the payment's failure reach the toast.
		tick(1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("计费失败"));
		assertEquals(4, risk.screen_index);
		assertEquals(0, risk.curPlayer.hpLife);
		assertEquals(6000, GameData.getProp(5));
		assertEquals(0, task(3));
	}

	/** Holding two charms: a tap on the 5-second offer revives in place with a shield; next time it runs out to game over. */
	@Test
	public void reviveCharmOffer() {
		activate();
		// Two charms. One is spent on the revive and the second is left unused when the offer runs
		// out.
		GameData.setProp(3, 2);
		open(0);
		tap(427, 360);
		assertEquals(8, play(0));
		int x = risk.curPlayer.x;
		tick(1);
		tap(377, 160);
		assertEquals(2, risk.screen_index);
		assertEquals(1, GameData.getProp(3));
		assertEquals(x + Players.SPEED, risk.curPlayer.x);
		assertTrue(risk.curPlayer.bufferTime[2] > 0 && risk.curPlayer.hpLife > 0);
		assertEquals(8, play(0));
		// The offer is still up after 99 more frames and gives way to the death screen within two
		// more.
		tick(99);
		assertEquals(8, risk.screen_index);
		tick(2);
		assertEquals(13, risk.screen_index);
		untilRisk(4);
		assertEquals(1, GameData.getProp(3));
	}

	/** Level 0 without activation: a fall revives in place instead of ending the run. */
	@Test
	public void trialLevelRevivesInPlace() {
		world();
		open(0);
		tap(427, 360);
		// Steps frames until the revive's shield (bufferTime[2]) starts, closing any tutorial by
		// back.
		for (int i = 0; i < 200 && risk.curPlayer.bufferTime[2] == 0; i++)
			if (risk.screen_index == 9)
				back();
			else
				tick(1);
		assertEquals(2, risk.screen_index);
		assertEquals(1, risk.curPlayer.hpLife);
		assertEquals(1, task(2));
		assertTrue(risk.curPlayer.x > 900 && risk.curPlayer.x < 1050);// over the gap it fell into
	}

	/** A win: animation, finish screen, best and stars kept; its buttons offer activation, unpaid it stays locked. */
	@Test
	public void winShowsFinishAndKeepsBest() {
		// Levels 1 to 3 get three stars and 4 to 7 one each. With level 0's three from this win,
		// levels 0 to 3 make the 12 that MaxLevelIndex checks for.
		for (int i = 1; i < 8; i++)
			GameData.GameMapScore[i] = i < 4 ? 3 : 1;
		world();
		open(0);
		tap(427, 360);
		// Jumping gaps and obstacles, the run reaches screen 14, the win animation.
		assertEquals(14, play(2));
		assertEquals("shengli", risk.wincharacter.AvatarId);
		untilRisk(10);
		for (int i = 0; i < 3; i++)
			assertTrue(risk.gameFinish.finish(i));
		assertEquals(risk.gameui.getPropValue(6), GameData.gameMoneys);// the HUD's coins, no bonus at grade 1
		assertEquals(3, GameData.GameMapScore[0]);
		assertEquals(7, GameData.MaxLevelIndex);// 12 forest stars open the ice levels
		// Prop 5 gains exactly the run's coins over its starting 1000.
		assertEquals(1000 + GameData.gameMoneys, GameData.getProp(5));
		int best = GameData.getProp(8), far = GameData.getProp(9);
		assertEquals(GameData.gameScores, best);
		assertEquals(GameData.gameDistan, far);
		// all coins and pine cones, not all apples, no stomp
		for (int t : new int[] { 0, 13, 14, 15, 16, 21, 22 })
			assertEquals("task " + t, t == 13 || t == 15 ? 0 : 1, task(t));
		tap(357, 360);
		assertEquals(7, risk.screen_index);
		tap(600, 440);
		tap(327, 320);
		tick(1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("计费失败"));
		// Unpaid, the offer stays on screen 7 and prop 7 stays 0.
		assertEquals(7, risk.screen_index);
		assertEquals(0, GameData.getProp(7));
		tap(800, 40);
		until(7);
		// a poorer run keeps the best
		open(0);
		timeOut();
		// The timed-out run fails finish(0) and leaves the stars, best score and distance from the
		// win unchanged.
		assertFalse(risk.gameFinish.finish(0));
		assertEquals(3, GameData.GameMapScore[0]);
		assertEquals(best, GameData.getProp(8));
		assertEquals(far, GameData.getProp(9));
		// above level 0 the offer shows once the level has loaded
		tap(497, 360);
		tap(800, 40);
		until(7);
		// Without activation, level 1 opens straight onto the offer, screen 7.
		open(1);
		assertEquals(7, risk.screen_index);
	}

	/** Paid activation grants; a time-goal level ends at its limit; "next" follows the level's stars. */
	@Test
	public void activationGrantsAndFinishNext() {
		activate();
		// Activation sets lives to 24, adds 20000 coins to the 1000 and the run's gameMoneys,
		// gives two of props 1 and 2, and completes task 1.
		assertEquals(24, GameData.getProp(6));
		assertEquals(21000 + GameData.gameMoneys, GameData.getProp(5));
		assertEquals(2, GameData.getProp(1));
		assertEquals(2, GameData.getProp(2));
		assertEquals(1, task(1));
		open(0);
		tap(427, 360);
		assertEquals(14, play(2));
		untilRisk(10);
		tap(497, 360);
		// The finish screen's "next" loads level 1 without a tap on the world.
		until(3);
		assertEquals(1, GameData.GameLevelIndex);
		// No tap: the load is already under way, and open only waits for it.
		open(-1);
		assertEquals(12, risk.screen_index);
		timeOut();
		assertEquals(0, GameData.GameMapScore[1]);
		tap(497, 360);
		// Finishing the time-out run opens the finish dialog, and its confirm returns to the
		// world, screen 7.
		assertTrue(risk.gameFinish.gamedialog.isOpen());
		tap(327, 320);
		until(7);
	}
}
