/*
 * Base of the game scenes: subclasses supply init, run, draw and input, while this class keeps the
 * per-run scene state and the shared rules for the bullet, the coin tasks and death. freeData
 * releases what a scene loaded and zeroes its counters, so the scene can be loaded again.
 * bulletLogic is driven each frame with the elapsed ms and cycles through waiting, warning and
 * flying.
 */
package com.pelnonor.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameDialog;
import com.weltarix.gamecraryman.GameTips;
import com.weltarix.gamecraryman.MainSurface;
import com.pelnonor.game.maps.MapElemRes;
import com.pelnonor.game.maps.SceneMaps;
import com.pelnonor.game.module.PlayerLevelTip;
import com.pelnonor.game.ui.Bullet;
import com.pelnonor.game.ui.BulletWarn;
import com.pelnonor.game.ui.UI;
import com.pelnonor.game.ui.UseDun;
import com.pelnonor.game.ui.UseFly;
import com.pelnonor.game.ui.UseLife;

/**
 * 游戏场景基类: 场景数据, 子弹, 局内任务, 死亡判断
 */
public abstract class ABScene {
	/** 子弹间隔(ms), 除以 speedAdd; speedAdd 到 2 才有子弹 */
	public static final int BULLETTIME = 12000;
	/** 任务 10, 11, 12 的本局金币 */
	public static final int[] TASKMONEY = { 5, 10, 15 };
	/** static: Players 拾取时也往这里加提示 */
	public static Vector<GameTips> tipsCon = new Vector<GameTips>();
	public MainSurface mainface;
	public int screen_index;
	public Players curPlayer;
	public int screenX, screenY;
	public int Distance, moveADD, speedAdd;
	public int moveDistan, width, height;
	public int bulletTime;
	public volatile boolean loading;
	public SceneMaps sceneMps;
	public UseDun usedun;
	public UseFly usefly;
	public UseLife uselife;
	public PlayerLevelTip playerleveltip;
	public GameDialog gamedialog;
	public BulletWarn bulletwarning;
	public Bullet gameBullet;
	public UI gameui;

	public abstract void init();
	public abstract void free();
	public abstract void process_set(int index);
	public abstract void run(int dt);
	public abstract void draw(Canvas canvas, Paint paint);
	public abstract boolean onTouchEvent(MotionEvent event);
	public abstract void key(int keycode, KeyEvent event);

	/** 释放 load() 建的一切; 先释放当前子界面 */
	public void freeData() {
		process_set(0);
		usedun.free();
		usefly.free();
		uselife.free();
		gamedialog.free();
		bulletwarning.free();
		gameBullet.free();
		curPlayer.free();
		sceneMps.free();
		gameui.free();
		// tipsCon is static, so it must be cleared here or tips would carry into the next scene.
		tipsCon.removeAllElements();
		Distance = moveADD = speedAdd = screenX = screenY = bulletTime = 0;
	}

	/** 警戒线提示 3 秒后, 子弹从屏幕右边飞来 */
	public void bulletLogic(int dt) {
		bulletwarning.run(dt);
		// Only one state runs per frame: a flying bullet, else a pending warning, else the idle
		// timer.
		if (gameBullet.activity) {
			gameBullet.run(dt);
			if (gameBullet.collsion(curPlayer)) {
				gameBullet.activity = false;
				// The bullet is used up on a hit; any active buffer lets the player survive it.
				if (!curPlayer.haveBuffer())
					curPlayer.hpLife = 0;
			} else if (!gameBullet.InMap())
				gameBullet.activity = false;
		} else if (bulletwarning.activity) {
			if (bulletwarning.arrival()) {
				bulletwarning.activity = false;
				// The bullet starts at the warning's current y, so it flies along the warned line.
				gameBullet.setPostion(904 - screenX, bulletwarning.character.scrPixcury);
			}
		} else if (speedAdd > 1 && (bulletTime += dt) > BULLETTIME / speedAdd) {
			bulletTime = 0;
			bulletwarning.setPostion(804, curPlayer.getY() - 45);
		}
	}

	public void taskLogic() {
		// With gameMoneys 12, tasks 10 and 11 get a progress call and task 12 does not;
		// saveTaskWork ignores tasks no longer in state 0.
		for (int i = 0; i < TASKMONEY.length; i++)
			if (GameData.gameMoneys >= TASKMONEY[i])
				GameData.saveTaskWork(10 + i);
	}

	public boolean gameover() {
		return curPlayer.hpLife <= 0;
	}

	public boolean haveprotect() {
		return GameData.getProp(3) > 0;
	}

	/** 掉下屏幕 */
	public boolean isLower() {
		return curPlayer.getY() > 480;
	}

	public boolean isDead() {
		return gameover() && !isLower();
	}

	public boolean lastMap() {
		return GameData.GameLevelIndex == MapElemRes.SceneRes.length - 1;
	}
}
