package com.pelnonor.game;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.jolopay.agent.JoloPayAgent;
import com.pelnonor.game.maps.MapElem;
import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameTestBase;
import com.weltarix.gamecraryman.MainSurface;

import org.junit.Test;

public class EndOfRunTest extends GameTestBase {
	SceneRisk risk;

	/** menu, shop, gifts, world */
	void world() {
		tap(269, 255);
		until(2);
		tap(812, 42);
		until(8);
		tap(812, 42);
		until(7);
	}

	/** the level's node on the world map; waits while the scene loads */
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

	/** wins level 0, then buys the activation from the finish screen with the stand-in paid */
	void activate() {
		world();
		open(0);
		tap(427, 360);
		assertEquals(14, play(true, 800));
		untilRisk(10);
		tap(497, 360);
		tick(1);
		assertEquals(7, risk.screen_index);
		tap(600, 440);
		JoloPayAgent.paidForTest = true;
		tap(327, 320);
		until(7);
	}

	void untilRisk(int s) {
		for (int i = 0; i < 200 && risk.screen_index != s; i++)
			tick(1);
		assertEquals(s, risk.screen_index);
	}

	/** plays with the winning taps (dodge: also jump obstacles) until screen 2 is left */
	int play(boolean dodge, int max) {
		for (int i = 0; i < max; i++) {
			if (risk.screen_index == 9)
				tap(400, 200);
			if (risk.screen_index != 2)
				return risk.screen_index;
			Players p = risk.curPlayer;
			boolean jump = !p.air && risk.sceneMps.getGroundHigh(p.x + 80) == 0;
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

	void trace(int n) {
		int last = -1;
		for (int i = 0; i < n; i++) {
			tick(1);
			if (risk.screen_index != last || MainSurface.screen_index != 3)
				System.out.println("TRACE " + i + " " + MainSurface.screen_index + "/" + risk.screen_index + " x=" + risk.curPlayer.x + " y=" + risk.curPlayer.y + " hp=" + risk.curPlayer.hpLife + " d=" + risk.curPlayer.character.direCur);
			last = risk.screen_index;
			if (MainSurface.screen_index != 3) return;
		}
	}

	@Test
	public void explore() {
		activate();
		System.out.println("EXPLORE p7=" + GameData.getProp(7) + " money=" + GameData.getProp(5)+" star0="+GameData.GameMapScore[0]);
		open(0);
		System.out.println("EXPLORE at " + risk.screen_index);
		tap(427, 360);
		for (int i = 0; i < 300 && risk.screen_index != 13; i++) { if (risk.screen_index == 9) back(); else tick(1); Players p=risk.curPlayer; if (p.x>800&&p.x<1200) System.out.println("EXPLORE "+risk.screen_index+" x="+p.x+" y="+p.y+" vy="+p.vy+" air="+p.air+" gh="+risk.sceneMps.getGroundHigh(p.x)); }
		trace(200);
	}
}
