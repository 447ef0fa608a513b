/*
 * Plays level 0 frame by frame to check the runner's movement, jumps, landings and collisions,
 * pickups, HUD values, tutorials, pause and the in-level shop and level-up screens. open and
 * loaded set the shared fields r and p to the scene and its current player, so every test passes
 * through start or open before reading them. runTo steps frames with playFrame until the runner
 * reaches an x, capped at 800 frames. The gap and tutorial positions in the class comment decide
 * which jumps mode gets the runner past each obstacle.
 */
package com.pelnonor.game;

import static org.junit.Assert.*;

import com.pelnonor.game.maps.MapElem;
import com.tools.ResManager;
import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameTestBase;
import com.weltarix.gamecraryman.MainActivity;
import com.weltarix.gamecraryman.MainSurface;

import org.junit.Test;

/** Playing a level (level 0 = forest0+forest1, tutorials at 850, 1500, 2050; gaps at 900, 2400). */
public class PlayTest extends GameTestBase {
	SceneRisk r;
	Players p;

	/** taps the level's node and waits while the scene loads */
	void open(int level) {
		int[] xy = surface.gameWorld.worldXY[level];
		tap(xy[0], xy[1]);
		until(3);
		loaded();
	}

	void loaded() {
		r = surface.riskscene;
		long end = System.currentTimeMillis() + 10000;
		while (r.screen_index == 1 && System.currentTimeMillis() < end)
			tick(1);
		// Read after loading, because the player belongs to the scene just loaded.
		p = r.curPlayer;
	}

	/** level 0 from the world screen, its goals screen's start button */
	void start() {
		world();
		open(0);
		assertEquals(12, r.screen_index);
		tap(427, 360);
		assertEquals(2, r.screen_index);
	}

	/** runs on to x; jumps 0 none (tutorials close by back), 1 gaps, 2 gaps and obstacles (tutorials close by tap) */
	void runTo(int x, int jumps) {
		// The cap stops the loop short of x if the runner never gets there; the callers' asserts
		// then fail on the position.
		for (int i = 0; i < 800 && p.x < x; i++)
			playFrame(r, jumps);
	}

	int task(int id) {
		return GameData.taskCon.elementAt(id).taskState;
	}

	MapElem monster() {
		// Type 5 is the patrolling monster. It returns null once no such element is left, which
		// the tests take as the sign that it was destroyed.
		for (MapElem m : r.sceneMps.obscontain)
			if (m.buildType == 5)
				return m;
		return null;
	}

	/** A level spends a life, loads behind the pause animation, shows its goals; start begins play. */
	@Test
	public void openLevelLoadsAndStarts() {
		world();
		// While the lock is held, the asserts inside see the state before loading ends: screen 1,
		// waitHttp on, and the life already spent, 5 becoming 4.
		synchronized (ResManager.class) {// holds the loader at its first resource
			tap(210, 190);
			tick(1);
			assertEquals(3, MainSurface.screen_index);
			assertEquals(1, surface.riskscene.screen_index);
			assertTrue(surface.waitHttp);
			assertEquals(4, GameData.getProp(6));
		}
		loaded();
		assertFalse(surface.waitHttp);
		assertEquals(12, r.screen_index);
		assertEquals(0, GameData.GameLevelIndex);
		// A tap 60 px above the start button leaves the goals screen in place.
		tap(427, 300);// beside the start button
		assertEquals(12, r.screen_index);
		tap(427, 360);
		assertEquals(2, r.screen_index);
		tick(5);
		// The start tap's own frame counts as one step, so 5 ticks give 6 steps.
		assertEquals(6 * Players.SPEED, p.x);
	}

	/** A locked level, too few stars or no lives: the world says why and spends nothing. */
	@Test
	public void worldSaysWhyNot() {
		world();
		tap(620, 190);// ice, locked
		assertEquals(MainActivity.payTip[8], surface.gameWorld.gamedialog.text);
		tap(527, 320);
		tap(370, 190);// level 1 without a star on level 0
		assertEquals("星星不足，继续加油!", surface.gameWorld.gamedialog.text);
		tap(527, 320);
		// Refused opens spend no life: still 5.
		assertEquals(5, GameData.getProp(6));
		GameData.setProp(6, 0);
		tap(210, 190);
		assertEquals("生命数量不足，请去购买!", surface.gameWorld.gamedialog.text);
		// With no lives, one frame later the surface moves to screen 7 with the count still 0.
		tick(1);
		assertEquals(7, MainSurface.screen_index);
		assertEquals(0, GameData.getProp(6));
	}

	/** The HUD's values: distance against the map's length, the time goal, both goal counts, the level tip. */
	@Test
	public void hudValues() {
		start();
		assertTrue(r.playerleveltip.tiptime > 0);
		runTo(450, 0);
		// Distance counts 50 px units, and the map is 120 of them, 6000 px.
		assertEquals(p.x / 50, p.getDistan());
		assertEquals(120, r.sceneMps.width / 50);
		assertArrayEquals(new int[] { 8, 60 }, r.gameui.ScenePropId[0]);
		assertNotNull(r.gameui.uigametime);
		assertNotNull(r.gameui.uitaska);
		assertNotNull(r.gameui.uitaskb);
		assertEquals(p.pingguonum, r.gameui.getPropValue(0));
		assertTrue(r.gameui.getPropValue(6) > 0);
		// Scene time grows by 50 per frame and the runner by SPEED per frame, so x / SPEED frames
		// make the time.
		assertEquals(p.x / Players.SPEED * 50, r.sceneMps.time);
	}

	/** The runner advances a step a frame; the camera keeps it 326 px from the left. */
	@Test
	public void runnerAdvancesWithCamera() {
		start();
		tick(19);
		assertEquals(20 * Players.SPEED, p.x);
		// Until the runner passes 326 px the camera stays at 0. From then on it follows: at x 500,
		// screenX is -174.
		assertEquals(0, r.screenX);
		tick(30);
		assertEquals(500, p.x);
		assertEquals(326, p.x + r.screenX);
	}

	/** A touch jumps; a second in the air jumps again only with the double-jump skill (prop 4). */
	@Test
	public void touchJumpsDoubleOnlyWithSkill() {
		start();
		tap(400, 200);
		assertTrue(p.air);
		// A jump sets vy to -JUMP and gravity is added once in the same frame.
		assertEquals(-Players.JUMP + Players.G, p.vy);
		tick(3);
		int vy = p.vy;
		tap(400, 200);
		// Without the skill, a tap in the air changes nothing but the frame's gravity.
		assertEquals(vy + Players.G, p.vy);
		while (p.air)
			tick(1);
		GameData.setProp(4, 1);
		tap(400, 200);
		tick(3);
		tap(400, 200);
		assertEquals(-Players.JUMP + Players.G, p.vy);
		tap(400, 200);// a third does not
		// Only one extra jump is allowed: the third tap leaves vy at the jump plus two frames of
		// gravity.
		assertEquals(-Players.JUMP + 2 * Players.G, p.vy);
	}

	/** It lands on ground, falls into a gap (dying there: level 0 revives in place), bumps its head under a platform. */
	@Test
	public void landsFallsBumps() {
		start();
		tap(400, 200);
		while (p.air)
			tick(1);
		// Standing height on the ground is 380.
		assertEquals(380, p.y);
		int low = 0;
		while (p.x < 1100) {
			if (r.screen_index == 9)
				back();
			tick(1);
			// The deepest y reached must exceed ground height, which shows the runner dropped into
			// the gap at 900.
			low = Math.max(low, p.y);
		}
		assertTrue(low > 380);
		assertEquals(1, task(2));
		runTo(1250, 0);
		assertFalse(p.air);
		tap(400, 200);// under the platform at 1200..1500
		// The bump under the platform cancels the jump in the same frame, so the runner stays on
		// the ground at 380.
		assertFalse(p.air);
		assertEquals(380, p.y);
	}

	/** Pickups: coins into the run's money, points into the score, a GameTips text. */
	@Test
	public void pickupsCounted() {
		start();
		runTo(450, 0);
		assertTrue(p.jinbinum > 0);
		assertEquals(p.jinbinum, GameData.gameMoneys);
		// With no other pickup yet, the score is coins times COIN.
		assertEquals(p.jinbinum * Players.COIN, GameData.gameScores);
		while (p.pingguonum == 0)
			if (r.screen_index == 9)
				back();
			else
				tick(1);
		assertEquals(p.jinbinum * Players.COIN + Players.PROPSCORE, GameData.gameScores);
		// The pickup's GameTips entry reads "+" and the points it added.
		assertEquals("+" + Players.PROPSCORE, ABScene.tipsCon.lastElement().text);
	}

	/** Landing on the patrolling monster stomps it: caita effect, caitanum, a bounce, no death. */
	@Test
	public void stomp() {
		start();
		runTo(1540, 1);
		MapElem m = monster();
		// Waits until the monster moves with dire 0 and is at most 270 px ahead, so a jump started
		// now lands on it.
		while (m.dire != 0 || m.character.scrPixcurx - p.x > 270)
			tick(1);
		tap(400, 200);
		// Stops at the first stomp, or on landing if the stomp never comes.
		while (p.caitanum == 0 && p.air)
			tick(1);
		assertEquals(1, p.caitanum);
		assertNull(monster());
		assertEquals("caita", r.sceneMps.destroyCon.firstElement().character.AvatarId);
		// The bounce leaves vy negative, moving upward.
		assertTrue(p.vy < 0);
		assertEquals(0, task(2));
	}

	/** Running into the monster kills (level 0 then revives in place with a short shield). */
	@Test
	public void obstacleKills() {
		start();
		runTo(1540, 1);
		// Jumping only gaps, the runner meets the monster, which vanishes once the hit is taken.
		while (monster() != null)
			tick(1);
		assertEquals(0, p.caitanum);
		assertEquals(1, task(2));
		assertTrue(p.bufferTime[2] > 0);
	}

	/** The warning line shows for 3 s, then the bullet flies in and kills on contact. */
	@Test
	public void bulletAfterWarningKills() {
		start();
		runTo(2560, 2);
		assertEquals(0, task(2));
		// speedAdd 2 and half of BULLETTIME put the scene where the warning starts on the next
		// frame.
		r.speedAdd = 2;// as after 9000 px
		r.bulletTime = ABScene.BULLETTIME / 2;
		tick(1);
		assertTrue(r.bulletwarning.onActivity());
		tick(59);
		// The warning lasts 60 frames: the bullet is still off after 59 and flies in on the 60th.
		assertFalse(r.gameBullet.activity);
		tick(1);
		assertTrue(r.gameBullet.activity);
		while (r.gameBullet.activity)
			tick(1);
		assertEquals(1, task(2));
	}

	/** The HUD's speed and shield props: each used by touch protects for its buffer's time. */
	@Test
	public void propsProtect() {
		GameData.setProp(1, 1);
		GameData.setProp(2, 1);
		start();
		tap(477, 160);// speed
		assertEquals(0, GameData.getProp(1));
		// The tap's frame already spent one 50 ms step of the fly time.
		assertEquals(GameData.getCurPlayer().getFlytime(), p.bufferTime[0] + 50);
		tick(1);
		assertEquals(Players.FLYSPEED, p.getSpeed());
		// After fly time / 50 more frames the speed is back to SPEED.
		tick(GameData.getCurPlayer().getFlytime() / 50);
		assertEquals(Players.SPEED, p.getSpeed());
		runTo(1300, 0);
		tap(774, 140);// shield, under the platform (the touch's jump bumps)
		assertEquals(0, GameData.getProp(2));
		assertTrue(p.bufferTime[1] > 0);
		while (monster() != null)
			tick(1);
		assertEquals(0, task(2));
		// bufferTime[1] has run out by 2300, so the obstacle there counts a death in task 2.
		runTo(2300, 0);// the shield is gone: the rock kills
		assertEquals(1, task(2));
	}

	/** A tutorial element opens its tip screen; a touch closes it and play goes on. */
	@Test
	public void tutorialOpensAndCloses() {
		start();
		while (r.screen_index == 2)
			tick(1);
		assertEquals(9, r.screen_index);
		assertEquals(0, p.teachID);
		int x = p.x;
		tick(3);
		// During a tutorial the runner does not move.
		assertEquals(x, p.x);
		tap(400, 200);
		assertEquals(2, r.screen_index);
		assertEquals(-1, p.teachID);
		tick(1);
		// The closing tap's frame and one tick make two steps.
		assertEquals(x + 2 * Players.SPEED, p.x);
	}

	/** The run's coins reaching each of ABScene.TASKMONEY count tasks 10, 11, 12. */
	@Test
	public void coinMilestones() {
		start();
		for (int i = 0; i < 3; i++) {
			// One coin below each milestone in turn, so the next coin reaches it. The next task
			// staying 0 shows that each threshold counts only its own task.
			GameData.gameMoneys = ABScene.TASKMONEY[i] - 1;
			int c = p.jinbinum;
			while (p.jinbinum == c)
				tick(1);
			assertEquals(1, task(10 + i));
			if (i < 2)
				assertEquals(0, task(11 + i));
		}
	}

	/** Pause by back or the HUD's button; continue counts 3-2-1 and play resumes. */
	@Test
	public void pauseContinues() {
		start();
		tick(10);
		back();
		assertEquals(3, r.screen_index);
		int x = p.x;
		tap(537, 360);
		assertEquals(6, r.screen_index);
		tick(59);
		// The 3-2-1 countdown holds screen 6 for 60 frames without moving the runner.
		assertEquals(6, r.screen_index);
		assertEquals(x, p.x);
		tick(2);
		assertEquals(2, r.screen_index);
		tick(1);
		assertEquals(x + Players.SPEED, p.x);
		// The HUD's pause button pauses as back does.
		tap(800, 51);
		assertEquals(3, r.screen_index);
	}

	/** Pause: retry reloads the level without a life; home goes to the world. */
	@Test
	public void pauseRetryHome() {
		start();
		tick(10);
		back();
		tap(427, 360);
		until(3);
		loaded();
		assertEquals(12, r.screen_index);
		assertEquals(0, p.x);
		// Retrying from pause reloads at x 0 and keeps lives at 4.
		assertEquals(4, GameData.getProp(6));
		tap(427, 360);
		back();
		tap(317, 360);
		until(7);
	}

	/** Pause, the in-game shop: a prop bought with coins; back to the pause menu. */
	@Test
	public void pauseShopBuys() {
		GameData.setProp(5, 8000);
		start();
		back();
		tap(427, 270);
		assertEquals(5, r.screen_index);
		tap(470, 200);// the shield, 3000
		// The shield costs 3000: 8000 becomes 5000 and prop 2 goes to 1.
		assertEquals(5000, GameData.getProp(5));
		assertEquals(1, GameData.getProp(2));
		assertEquals("购买成功", r.gameshop.gamedialog.text);
		tap(527, 320);
		tap(680, 160);// the second chest, over the speed prop's area: the chest's offer alone
		// The chest's tap takes priority over the speed prop beneath it: its payTip entry shows,
		// no coins are spent and prop 1 stays 0.
		assertEquals(MainActivity.payTip[r.gameshop.giftContain.elementAt(1).order], r.gameshop.gamedialog.text);
		assertEquals(5000, GameData.getProp(5));
		assertEquals(0, GameData.getProp(1));
		tap(527, 320);
		tap(45, 51);
		assertEquals(3, r.screen_index);
	}

	/** The HUD's role button opens the level-up screen; coins raise the grade; back counts down to play. */
	@Test
	public void hudLevelUp() {
		GameData.setProp(5, 5000);
		start();
		tap(45, 51);
		assertEquals(11, r.screen_index);
		int g = GameData.getCurPlayer().grade, cost = GameData.getCurPlayer().getNextLevelMoney();
		tap(240, 345);
		assertEquals(g + 1, GameData.getCurPlayer().grade);
		assertEquals(5000 - cost, GameData.getProp(5));
		// Later tests start from the saved grade only if this one restores it.
		GameData.getCurPlayer().grade = g;// roles are static: later tests start at the saved grade
		tap(38, 43);
		assertEquals(6, r.screen_index);
	}
}
