package com.weltarix.gamecraryman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.jolopay.agent.JoloPayAgent;
import com.pelnonor.game.module.PropData;
import com.pelnonor.screen.GameGifts;
import com.pelnonor.screen.GameMainShops;
import com.pelnonor.screen.GameTask;
import com.pelnonor.screen.body.GiveLife;
import com.pelnonor.screen.body.ItemLucky;

import java.util.Vector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Progress data and the screens that spend and earn, driven by touch. */
public class ProgressTest extends GameTestBase {

	/**
	 * The store GameData saves to; keys such as croodsroleown<n>, croodsrolegrade<n>,
	 * croodstask<n> and croodscurrole are read here to prove a value was saved.
	 */
	SharedPreferences prefs() {
		return activity.getPreferences(Activity.MODE_PRIVATE);
	}

	/**
	 * The left and right buttons of an open GameDialog; the task-done tip answers to the same two
	 * points.
	 */
	void confirm() {
		tap(327, 320);
	}

	void cancel() {
		tap(527, 320);
	}

	/**
	 * From the menu, screen 1, to the main shop, screen 2.
	 */
	void shop() {
		tap(269, 255);
		until(2);
	}

	GameDialog shopDialog() {
		return surface.gameShops.gamedialog;
	}

	/**
	 * A snapshot of props 0 to 12, compared before and after a purchase or a spin.
	 */
	int[] props() {
		int[] p = new int[13];
		for (int i = 0; i < p.length; i++)
			p[i] = GameData.getProp(i);
		return p;
	}

	/** The pixels the screen last drew in a rectangle of the 854x480 buffer. */
	int[] pixels(int x, int y, int w, int h) {
		int[] p = new int[w * h];
		// Reads the surface's back buffer, which holds the last drawn frame, so a tick must run
		// after a state change before the pixels show it.
		surface.b_buffer.getPixels(p, 0, w, x, y, w, h);
		return p;
	}

	@Test
	public void firstStartCreatesRoleZeroAndPlaysMenuMusic() {
		assertEquals(0, GameData.getCurPlayer().playId);
		assertTrue(GameData.haveRole(0));
		assertFalse(GameData.haveRole(1));
		assertTrue(prefs().getBoolean("croodsroleown0", false));
		assertEquals(23, GameData.taskCon.size());
		assertEquals(5, GameData.getProp(6));
		assertEquals(GameData.MaxLevelStart, GameData.MaxLevelIndex);
		assertTrue(MainSurface.bgMusic.isPlaying());
	}

	@Test
	public void shopArrowsShowAnyRoleButNextNeedsAnOwnedOne() {
		shop();
		GameMainShops s = surface.gameShops;
		// The right arrow moves to role 1 and makes it the current player even though it is not
		// owned.
		tap(310, 200);
		assertEquals(1, s.roleIndex);
		assertEquals(1, GameData.getCurPlayer().playId);
		// Next with an unowned role keeps the game on screen 2 and opens the not-owned dialog.
		tap(812, 42);
		tick(2);
		assertEquals(2, MainSurface.screen_index);
		assertTrue(shopDialog().text.startsWith("未拥有"));
		// (427, 100) closes the dialog; two left arrows from role 1 go to 0 and then to 2, so the
		// list wraps.
		tap(427, 100);
		tap(90, 200);
		tap(90, 200);
		assertEquals(2, s.roleIndex);
		// Right from role 2 wraps to 0, the owned role, and next now reaches the gifts screen, 8.
		tap(310, 200);
		assertEquals(0, s.roleIndex);
		tap(812, 42);
		until(8);
	}

	@Test
	public void shopBuysPropsWithCoinsMagicChestAfterAnimationTopUpWhenShort() {
		// The shield costs 3000 of the 3800 coins and leaves 800, which is the chest's price, so
		// both purchases go through.
		GameData.setProp(5, 3800);
		shop();
		tap(430, 200);// 图腾护盾 3000
		assertEquals(800, GameData.getProp(5));
		assertEquals(1, GameData.getProp(2));
		// Each purchase also counts toward task 6.
		assertEquals(1, GameData.taskCon.elementAt(6).total);
		assertEquals("购买成功", shopDialog().text);
		tap(427, 100);
		int[] before = props();
		tap(430, 315);// 魔法宝箱 800
		assertNotNull(surface.gameShops.luckychars);
		tap(327, 320);// the animation takes no input
		assertTrue(shopDialog().isOpen());
		// The chest animation ends on a later tick; 100 frames bound the wait, so a stuck
		// animation fails the test instead of hanging it.
		for (int i = 0; i < 100 && surface.gameShops.luckychars != null; i++)
			tick(1);
		assertNull(surface.gameShops.luckychars);
		assertTrue(shopDialog().text.startsWith("您获得"));
		int[] after = props();
		// With the 800 coins spent added back, only the prize's prop may differ from the snapshot.
		after[5] += 800;
		int changed = 0;
		for (int i = 0; i < after.length; i++)
			if (after[i] != before[i])
				changed++;
		assertEquals(1, changed);
		tap(427, 100);
		// 100 coins are short of 3000, so the purchase changes nothing and the dialog offers the
		// top-up text payTip[15].
		GameData.setProp(5, 100);
		tap(660, 200);// 急速能量 3000
		assertEquals(after[1], GameData.getProp(1));
		assertEquals(MainActivity.payTip[15], shopDialog().text);
	}

	@Test
	public void shopChestsOfferPaymentAndUnpaidGrantsNothing() {
		shop();
		tap(604, 108);
		assertEquals(MainActivity.payTip[9], shopDialog().text);
		confirm();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("计费失败"));
		// The toast appears during the confirm; the failure dialog appears only after the tick
		// delivers the handler's message.
		tick(1);
		assertEquals("计费失败", shopDialog().text);
		// Coins stay at the starting 1000.
		assertEquals(1000, GameData.getProp(5));
		tap(427, 100);
		assertFalse(shopDialog().isOpen());
		tap(708, 96);
		assertEquals(MainActivity.payTip[10], shopDialog().text);
	}

	@Test
	public void paidRoleIsOwnedAndSelected() {
		shop();
		tap(604, 108);// a chest looked at first must not stand in for the role
		cancel();
		// After the arrow selects role 1, (200, 390) opens its purchase; a paid answer must make
		// role 1 owned and current, leave the coins alone and complete task 19.
		tap(310, 200);
		tap(200, 390);
		assertEquals(MainActivity.payTip[14], shopDialog().text);
		JoloPayAgent.paidForTest = true;
		confirm();
		tick(1);
		assertTrue(GameData.haveRole(1));
		assertEquals(1000, GameData.getProp(5));
		assertTrue(prefs().getBoolean("croodsroleown1", false));
		assertEquals(1, prefs().getInt("croodscurrole", -1));
		assertEquals(1, GameData.taskCon.elementAt(19).taskState);
	}

	@Test
	public void shopShowsLivesAndCountdownUnderFive() {
		shop();
		// The lives area at five lives; at four it must be redrawn, with the countdown to the next
		// life within one ALLTIME period.
		int[] five = pixels(470, 370, 60, 18);
		GameData.setProp(6, 4);
		tick(1);
		assertFalse(java.util.Arrays.equals(five, pixels(470, 370, 60, 18)));
		assertTrue(GiveLife.playTime > 0 && GiveLife.playTime <= GiveLife.ALLTIME);
	}

	@Test
	public void oneLifePerFiveMinutesUpToFive() {
		// The test supplies its own GiveLife, so that its clock can be set back by hand.
		GiveLife g = new GiveLife();
		MainSurface.givelife = g;
		GameData.setProp(6, 2);
		// With 2 lives and a clock 11 minutes back, two whole five-minute periods take lives from
		// 2 to 4 on a single tick.
		g.giveenerytime = System.currentTimeMillis() - 11 * 60 * 1000;
		tick(1);
		assertEquals(4, GameData.getProp(6));
		// The second tick adds nothing: periods already paid are not paid again.
		tick(1);
		assertEquals(4, GameData.getProp(6));
		g.giveenerytime -= 2 * GiveLife.ALLTIME;
		tick(1);
		assertEquals(5, GameData.getProp(6));
		// At 5 the count stops, however far back the clock is set.
		g.giveenerytime -= 2 * GiveLife.ALLTIME;
		tick(1);
		assertEquals(5, GameData.getProp(6));
	}

	@Test
	public void roleScreenGiftIsChargedOnce() {
		shop();
		// (200, 390) in the shop opens the role screen, 10; (564, 170) there offers the payTip[9]
		// gift.
		tap(200, 390);
		until(10);
		tap(564, 170);
		assertEquals(MainActivity.payTip[9], surface.gameRole.gamedialog.text);
		confirm();
		tick(1);
		// Exactly one toast: the unpaid answer is reported once, and the coins do not change.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("计费失败", surface.gameRole.gamedialog.text);
		assertEquals(1000, GameData.getProp(5));
	}

	@Test
	public void roleUpgradeSpendsCoinsOffersTopUpAndStopsAtMaxGrade() {
		shop();
		tap(200, 390);
		until(10);
		GameDialog d = surface.gameRole.gamedialog;
		// Grade 1 to 2 costs all 1000 starting coins and is saved at once to croodsrolegrade0.
		tap(240, 345);
		assertEquals(2, GameData.getCurPlayer().grade);
		assertEquals(0, GameData.getProp(5));
		assertEquals(2, prefs().getInt("croodsrolegrade0", 0));
		// With no coins, the next grade offers payTip[7]; a paid answer leaves 7000 coins.
		tap(240, 345);
		assertEquals(MainActivity.payTip[7], d.text);
		JoloPayAgent.paidForTest = true;
		confirm();
		tick(1);
		assertEquals(7000, GameData.getProp(5));
		// Grade 9 with 9000 coins reaches 10 and completes task 20; that task's tip must close
		// before the next tap can reach the screen.
		GameData.getCurPlayer().grade = 9;
		GameData.setProp(5, 9000);
		tap(240, 345);
		assertEquals(10, GameData.getCurPlayer().grade);
		assertEquals(1, GameData.taskCon.elementAt(20).taskState);
		MainSurface.gametasktip.close();
		// At grade 10 a tap spends nothing and opens no dialog.
		tap(240, 345);
		assertEquals(0, GameData.getProp(5));
		assertFalse(d.isOpen());
	}

	@Test
	public void inGameLevelUpSpendsCoins() {
		world();
		// (210, 190) on the world screen starts a level; the riskscene of screen 3 reaches its own
		// index 12 once loading ends.
		tap(210, 190);
		until(3);
		long end = System.currentTimeMillis() + 10000;
		while (surface.riskscene.screen_index != 12 && System.currentTimeMillis() < end)
			tick(1);// the level loads on its own thread
		// (427, 360) moves riskscene from 12 to 2, and (45, 51) opens its level screen, 11, where
		// the upgrade point and prices match the role screen.
		tap(427, 360);
		tick(1);
		assertEquals(2, surface.riskscene.screen_index);
		tap(45, 51);
		tick(1);
		assertEquals(11, surface.riskscene.screen_index);
		tap(240, 345);
		assertEquals(2, GameData.getCurPlayer().grade);
		assertEquals(0, GameData.getProp(5));
		assertEquals(2, prefs().getInt("croodsrolegrade0", 0));
		tap(240, 345);
		assertEquals(MainActivity.payTip[7], surface.riskscene.gameLevel.gamedialog.text);
	}

	@Test
	public void lotteryUsesTicketThenCoinsThenOffersPayment() {
		shop();
		tap(812, 42);
		until(8);
		GameGifts g = surface.gameGifts;
		// One ticket (prop 11) and 2000 coins: spin 0 uses the ticket and no coins, and spin 1 has
		// no ticket and spends 1000, so the coins before each prize are 2000 - 1000 * spin.
		GameData.setProp(11, 1);
		GameData.setProp(5, 2000);
		for (int spin = 0; spin < 2; spin++) {
			tap(614, 376);
			assertTrue(g.onLucky);
			int[] before = props();
			assertEquals(0, before[11]);
			assertEquals(2000 - 1000 * spin, before[5]);
			tap(36, 42);// no input while it spins
			back();
			// 400 frames bound the wait for the wheel to stop; the screen must still be 8 after
			// the ignored tap and back press.
			for (int i = 0; i < 400 && g.onLucky; i++)
				tick(1);
			assertEquals(8, MainSurface.screen_index);
			// The wheel stops on luckyIndex modulo its 7 items; the dialog names that item, and
			// every other prop must equal the snapshot.
			ItemLucky l = g.luckyContain.elementAt(g.luckyIndex % 7);
			assertEquals("恭喜您获得:" + PropData.name[l.propId] + l.propNum + "个", g.gamedialog.text);
			int[] after = props();
			after[l.propId] -= l.propNum;
			assertArrayEquals(before, after);
			tap(427, 100);
			// Coins go back to 2000, so each spin starts from the same count.
			GameData.setProp(5, 2000);
		}
		// 1000 coins do not start a spin: the wheel stays still and payTip[13] is offered.
		GameData.setProp(5, 1000);
		tap(614, 376);
		assertFalse(g.onLucky);
		assertEquals(MainActivity.payTip[13], g.gamedialog.text);
	}

	@Test
	public void paidGiftPackGrantsItsContents() {
		shop();
		tap(812, 42);
		until(8);
		// (250, 230) is the gift pack, payTip[11]; paid, it takes coins from 1000 to 13000 and
		// leaves 3 of prop 3 and 6 of prop 11.
		tap(250, 230);
		assertEquals(MainActivity.payTip[11], surface.gameGifts.gamedialog.text);
		JoloPayAgent.paidForTest = true;
		confirm();
		tick(1);
		assertEquals(13000, GameData.getProp(5));
		assertEquals(3, GameData.getProp(3));
		assertEquals(6, GameData.getProp(11));
	}

	@Test
	public void energyPacksOfferPayment() {
		shop();
		// (500, 410) in the shop opens the energy screen, 9.
		tap(500, 410);
		until(9);
		GameDialog d = surface.gameEnergy.gamedialog;
		tap(570, 130);// a chest looked at first must not stand in for the pack
		assertEquals(MainActivity.payTip[9], d.text);
		cancel();
		for (int i = 0; i < 4; i++) {
			// The four packs sit 140 px apart, at x 180, 320, 460 and 600, with texts payTip[3] to
			// payTip[6]; the last one stays open for the unpaid confirm.
			tap(180 + 140 * i, 300);
			assertEquals(MainActivity.payTip[3 + i], d.text);
			if (i < 3)
				cancel();
		}
		confirm();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("计费失败"));
		// Unpaid, lives stay at 5; paying for the first pack brings them to 15.
		assertEquals(5, GameData.getProp(6));
		tap(180, 300);
		JoloPayAgent.paidForTest = true;
		confirm();
		tick(1);
		assertEquals(15, GameData.getProp(6));
	}

	@Test
	public void taskWorkCountsAndPopupOpensTaskScreen() {
		// Task 4 completes on its tenth call; the first nine leave it at state 0 with no tip.
		for (int i = 0; i < 9; i++)
			GameData.saveTaskWork(4);
		assertEquals(0, GameData.taskCon.elementAt(4).taskState);
		assertFalse(MainSurface.gametasktip.isOpen());
		GameData.saveTaskWork(4);
		assertEquals(1, GameData.taskCon.elementAt(4).taskState);
		assertEquals(10, prefs().getInt("croodstasknum4", 0));
		assertTrue(MainSurface.gametasktip.isOpen());
		// Cancel closes the tip and stays on the menu.
		tap(527, 320);
		assertFalse(MainSurface.gametasktip.isOpen());
		GameData.saveTaskWork(0);// Total -1: done at once
		assertEquals(1, GameData.taskCon.elementAt(0).taskState);
		MainSurface.gametasktip.close();
		tick(1);
		// the menu's task button lights while a reward waits
		int[] lit = pixels(231, 334, 100, 60);
		// Clearing both waiting rewards must change the task button's pixels.
		GameData.taskCon.elementAt(0).taskState = 0;
		GameData.taskCon.elementAt(4).taskState = 0;
		tick(1);
		assertFalse(java.util.Arrays.equals(lit, pixels(231, 334, 100, 60)));
		// With a reward waiting, the tip's confirm goes to the task screen, 6.
		GameData.saveTaskWork(0);
		tap(327, 320);
		until(6);
	}

	/** the screen y of task row i, at the list's current scroll */
	static int rowY(GameTask t, int i) {
		// scrollY is private to GameTask, so it is read by reflection; a missing field fails the
		// test as an AssertionError.
		try {
			java.lang.reflect.Field f = GameTask.class.getDeclaredField("scrollY");
			f.setAccessible(true);
			// For example, row 2 with no scroll lies at startY + 2 * taskH.
			return t.startY + f.getInt(t) + i * t.taskH;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void taskScreenClaimsOnceWarnsUnfinishedAndScrolls() {
		// Tasks 2 and 10 become ready; (281, 364) is the menu's task button.
		GameData.saveTaskWork(2);
		GameData.saveTaskWork(10);
		MainSurface.gametasktip.close();
		tap(281, 364);
		until(6);
		GameTask t = surface.gameTask;
		// Claiming task 2 adds 2000 coins to the starting 1000 and saves state 2 as croodstask2.
		tap(427, rowY(t, 2));
		assertEquals(3000, GameData.getProp(5));
		assertEquals(2, prefs().getInt("croodstask2", 0));
		// one tap claims only its row; the list moves on to the next ready task
		assertFalse(t.gamedialog.isOpen());
		assertEquals(1, GameData.taskCon.elementAt(10).taskState);
		int y10 = rowY(t, 10);
		// After the claim, the list scrolls so that row 10 sits within half a prop height of
		// propY.
		assertTrue(Math.abs(y10 - t.propY) < t.propH / 2);
		tap(427, y10);
		assertEquals(2, GameData.taskCon.elementAt(10).taskState);
		// A second tap on the claimed row grants nothing, so prop 11 stays at 3.
		tap(427, y10);
		assertEquals(3, GameData.getProp(11));// claimed once
		assertFalse(t.gamedialog.isOpen());
		// The row above belongs to task 9, which is not done, so tapping it opens a dialog that
		// names the task.
		tap(427, y10 - t.taskH);
		assertTrue(t.gamedialog.text.contains(GameData.taskCon.elementAt(9).getTaskname()));
		cancel();
		int[] list = pixels(147, 95, 560, 344);
		// A 200 px upward drag, made in two moves, scrolls the list and opens no dialog.
		touch(MotionEvent.ACTION_DOWN, 427, 400);
		touch(MotionEvent.ACTION_MOVE, 427, 330);
		touch(MotionEvent.ACTION_MOVE, 427, 200);
		touch(MotionEvent.ACTION_UP, 427, 200);
		tick(1);
		assertFalse(java.util.Arrays.equals(list, pixels(147, 95, 560, 344)));
		assertFalse(t.gamedialog.isOpen());
	}

	@Test
	public void settingsSlidersAndVibration() {
		tap(115, 440);
		until(4);
		// musicX is the x of the music slider; an 80 px drag to the left must lower only the music
		// volume, and a 40 px drag of the sound slider only the sound volume.
		int x = surface.gameSetting.musicX;
		touch(MotionEvent.ACTION_DOWN, x, 180);
		touch(MotionEvent.ACTION_MOVE, x - 40, 180);
		touch(MotionEvent.ACTION_MOVE, x - 80, 180);
		touch(MotionEvent.ACTION_UP, x - 80, 180);
		assertTrue(MainSurface.bgMusic.getVolume() < 1f);
		assertEquals(1f, MainSurface.soundpool.getVolume(), 0f);
		x = surface.gameSetting.soundX;
		touch(MotionEvent.ACTION_DOWN, x, 270);
		touch(MotionEvent.ACTION_MOVE, x - 40, 270);
		touch(MotionEvent.ACTION_UP, x - 40, 270);
		assertTrue(MainSurface.soundpool.getVolume() < 1f);
		Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// (540, 360) turns vibration off and (380, 360) turns it on; setVibrator is called after
		// each tap so the device vibrates or not by the setting.
		tap(540, 360);
		activity.setVibrator();
		assertFalse(shadowOf(v).isVibrating());
		tap(380, 360);
		activity.setVibrator();
		assertTrue(shadowOf(v).isVibrating());
	}

	@Test
	public void progressSurvivesRestart() {
		// 5000 coins, less 3000 for the shield and 1000 for one upgrade, leave the 1000 expected
		// after the restart.
		GameData.setProp(5, 5000);
		shop();
		tap(430, 200);// 护盾
		tap(427, 100);
		tap(200, 390);
		until(10);
		tap(240, 345);
		// (38, 43) returns from the role screen to the shop.
		tap(38, 43);
		until(2);
		GameData.saveTaskWork(0);
		// a new process: nothing in memory, the logo loads it back
		GameData.props = null;
		GameData.roleOwn = new boolean[3];
		GameData.curRole = -1;
		GameData.roleCon[0].grade = 1;
		GameData.taskCon = new Vector<>();
		MainSurface.screen_index = -3;
		activity = Robolectric.setupActivity(MainActivity.class);
		surface = MainActivity.gsurface;
		until(1);
		assertEquals(1000, GameData.getProp(5));
		assertEquals(1, GameData.getProp(2));
		assertEquals(2, GameData.getCurPlayer().grade);
		assertEquals(1, GameData.taskCon.elementAt(0).taskState);
		assertEquals(1, GameData.taskCon.elementAt(6).total);
	}
}
