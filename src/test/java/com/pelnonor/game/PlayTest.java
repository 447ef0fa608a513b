package com.pelnonor.game;

import static org.junit.Assert.*;

import com.pelnonor.game.maps.MapElem;
import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameTestBase;
import com.weltarix.gamecraryman.MainSurface;

import org.junit.Test;

public class PlayTest extends GameTestBase {
	SceneRisk risk() {
		return surface.riskscene;
	}

	void enter(int x, int y) {
		surface.process_set(7);
		until(7);
		tap(x, y);
		until(3);
		for (int i = 0; i < 2000 && risk().screen_index == 1; i++)
			tick(1);
	}

	@Test
	public void explore2() {
		enter(210, 190);
		tap(427, 360);
		SceneRisk r = risk();
		for (int D = 200; D <= 320; D += 10) {
			int t = 0;
			while (t++ < 400) {
				if (r.screen_index == 9) { back(); continue; }
				if (r.curPlayer.x >= 1400) break;
				tick(1);
			}
			MapElem m = null;
			for (MapElem me : r.sceneMps.obscontain) if (me.buildType == 5) m = me;
			while (m.character.scrPixcurx - r.curPlayer.x > D) tick(1);
			int dd = m.character.scrPixcurx - r.curPlayer.x;
			tap(427, 240);
			int deaths = GameData.taskCon.elementAt(2).total;
			for (int k = 0; k < 30; k++) { if (r.screen_index == 9) back(); else tick(1); }
			System.out.println("D " + D + " dd " + dd + " dire " + m.dire + " caita " + r.curPlayer.caitanum + " deaths " + GameData.taskCon.elementAt(2).total + " destroy " + r.sceneMps.destroyCon.size() + " x " + r.curPlayer.x);
			tap(800, 51);
			tap(427, 360);
			until(3);
			for (int i = 0; i < 2000 && r.screen_index == 1; i++) tick(1);
			tap(427, 360);
		}
	}

	@Test
	public void explore() {
		enter(210, 190);
		System.out.println("after load screen " + risk().screen_index + " lives " + GameData.getProp(6));
		tap(427, 360);
		SceneRisk r = risk();
		for (int t = 0; t < 800; t++) {
			if (r.screen_index == 9) { System.out.println("teach at " + t + " x " + r.curPlayer.x); tap(427, 240); continue; }
			if (r.screen_index != 2) { System.out.println("screen " + r.screen_index + " at " + t); break; }
			Players p = r.curPlayer;
			boolean press = false;
			if (!p.air) {
				if (r.sceneMps.getGroundHigh(p.x + 80) == 0) press = true;
				for (MapElem me : r.sceneMps.obscontain) {
					int d = me.character.scrPixcurx - p.x;
					if (d > 60 && d < 120) press = true;
				}
			}
			if (press) tap(427, 240); else tick(1);
			if (t % 10 == 0) System.out.println(t + " x " + p.x + " y " + p.y + " air " + p.air + " vy " + p.vy + " sx " + r.screenX + " hp " + p.hpLife + " coins " + p.jinbinum + " money " + GameData.gameMoneys + " score " + GameData.gameScores + " apples " + p.pingguonum + " caita " + p.caitanum + " tips " + ABScene.tipsCon.size());
		}
	}
}
