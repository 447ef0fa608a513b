/*
 * Moves the player one step per frame: run first expires buffers, then applies flying or gravity,
 * moves right, undoes the move on a wall, and settles ground state before asking the scene for
 * collisions. Touch only sets the jump speed, which run then applies. scene must be set with
 * setScene before run, and a current role must be chosen before construction, as the animation
 * name comes from it.
 */
package com.pelnonor.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameTips;
import com.weltarix.gamecraryman.MainSurface;
import com.pelnonor.game.maps.SceneMaps;
import com.pelnonor.game.module.BufferData;
import com.pelnonor.game.module.Roles;
import com.bravotix.DCharacter;
import com.tools.ResManager;

/**
 * 主角: 每帧向右跑 speed, 点击跳跃; 动作 0 跑 1 跳 2 落 3 飞
 */
public class Players extends Entitys {
	/** 每帧移动, 飞行移动, 起跳速度, 踩怪弹起, 重力, 最大下落速度, 飞行高度 */
	public static final int SPEED = 10, FLYSPEED = 20, JUMP = 22, STOMP = 15, G = 2, MAXVY = 30, FLYY = 200;
	/** 金币分数, 其他道具分数, 踩怪分数 */
	public static final int COIN = 10, PROPSCORE = 50, STOMPSCORE = 50;
	public int hpLife = 1, deadnum, speed, jumps;
	public boolean air;
	public SceneMaps scene;
	/** 0 飞行 1 护盾 2 复活护盾 */
	public DCharacter[] buffer = new DCharacter[3];
	public int[] bufferTime = new int[3];

	public Players() {
		character = new DCharacter(ResManager.getDAnimat(GameData.getCurPlayer().getCharRes(), (byte) 0));
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setScene(SceneMaps scene) {
		this.scene = scene;
	}

	public int getSpeed() {
		return speed;
	}

	public int getDistan() {
		return x / 50;
	}

	public boolean haveBuffer() {
		return bufferTime[0] > 0 || bufferTime[1] > 0 || bufferTime[2] > 0;
	}

	public void addBuffer(int id) {
		Roles r = GameData.getCurPlayer();
		// Id 0 falls back to the role's fly time and ids 1 and 2 to its shield time when
		// BufferData has none; calling again only refreshes the time, so the animation is loaded
		// and counted once.
		bufferTime[id] = BufferData.time[id] > 0 ? BufferData.time[id] : id == 0 ? r.getFlytime() : r.getHuduntime();
		if (buffer[id] == null)
			buffer[id] = new DCharacter(ResManager.getDAnimat(BufferData.characterRes[id], (byte) 0));
	}

	public void delBuffer(int id) {
		buffer[id].free();
		buffer[id] = null;
		ResManager.delAnimat(BufferData.characterRes[id]);
	}

	/** 复活; 掉下去的从空中落回 */
	public void reLife() {
		hpLife = 1;
		vy = 0;
		if (y > 480) {
			y = FLYY;
			air = true;
		}
		addBuffer(2);
	}

	public void Touch(MotionEvent event) {
		int a = event.getAction() & MotionEvent.ACTION_MASK;
		if (a != MotionEvent.ACTION_DOWN && a != MotionEvent.ACTION_POINTER_DOWN || hpLife <= 0 || bufferTime[0] > 0)
			return;
		// 空中再跳要二段跳技能(道具4)
		if (!air || jumps < 2 && GameData.getProp(4) > 0) {
			vy = -JUMP;
			air = true;
			jumps++;
			MainSurface.soundpool.play(1, false);
		}
	}

	public void run(int dt) {
		speed = 0;
		if (hpLife <= 0)
			return;
		// Time only runs down while the buffer is shown; at zero its animation is released.
		for (int i = 0; i < 3; i++)
			if (buffer[i] != null && (bufferTime[i] -= dt) <= 0)
				delBuffer(i);
		boolean fly = bufferTime[0] > 0;
		speed = fly ? FLYSPEED : SPEED;
		if (fly) {
			vy = 0;
			// Eases toward FLYY by a quarter of the gap each frame: from y 400 the first step goes
			// to 350.
			y += (FLYY - y) / 4;
		} else if (air) {
			// Gravity is added before moving: a jump rises 20+18+...+2 = 110 px over 10 frames,
			// and falls are capped at 30 px per frame.
			vy = Math.min(vy + G, MAXVY);
			y += vy;
			if (vy < 0 && scene.collsionGroundUp(this)) {// 顶头
				y -= vy;
				vy = 0;
			} else if (vy >= 0 && scene.OnGroundDown(this) != 0 && y - vy <= scene.OnGroundDown(this)) {// 从上方落下才着地, 缺口里撞墙继续下落
				y = scene.OnGroundDown(this);
			}
		}
		x += speed;
		if (!fly && scene.haveForWardElem(this)) {// 撞墙
			x -= speed;
			speed = 0;
		}
		// air is recomputed each frame, so walking off a ledge makes it true without a jump; jumps
		// is reset only on the ground.
		air = fly || vy < 0 || !scene.OnGround(this);
		if (!air) {
			vy = 0;
			jumps = 0;
		}
		// Coins held before collsion tell a coin pick-up from another prop afterwards.
		int coins = jinbinum;
		// Cleared so only this frame's collsion can leave a stomp flag.
		onFall = false;
		int bt = scene.collsion(this);
		if (bt == 2 || bt == 3 || bt == 4 || bt == 7) {
			if (teachID == -1)
				pick(jinbinum > coins);
		} else if (onFall) {// 踩怪
			caitanum++;
			vy = -STOMP;
			air = true;
			GameData.addScore(STOMPSCORE, true);
			MainSurface.soundpool.play(5, false);
		} else if (bt != -1 && !haveBuffer()) {
			hpLife = 0;
		}
		if (y > 480)// 掉下屏幕
			hpLife = 0;
		// Animation 3 while flying, 0 on the ground, 1 rising, 2 falling.
		int d = fly ? 3 : !air ? 0 : vy < 0 ? 1 : 2;
		if (character.direCur != d)
			character.setDire(d);
	}

	public void pick(boolean coin) {
		MainSurface.soundpool.play(3, false);
		if (coin) {
			GameData.gameMoneys++;// 一枚金币即本局一个金钱
			GameData.addScore(COIN, true);
		} else {
			GameData.addScore(PROPSCORE, true);
			ABScene.tipsCon.addElement(new GameTips("+" + PROPSCORE));
		}
	}

	public void draw(Canvas canvas, Paint paint, int screenX, int screenY) {
		character.setCurScrPix(x, y, 0);
		character.draw(canvas, paint, screenX, screenY);
		for (int i = 0; i < 3; i++)
			if (buffer[i] != null) {
				buffer[i].setCurScrPix(x, y - 45, 0);
				buffer[i].draw(canvas, paint, screenX, screenY);
			}
	}

	public void free() {
		for (int i = 0; i < 3; i++)
			if (buffer[i] != null)
				delBuffer(i);
		String name = character.AvatarId;
		character.free();
		ResManager.delAnimat(name);
	}
}
