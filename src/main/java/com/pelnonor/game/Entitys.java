/*
 * Base data for a scene character: position, vertical speed, its animation and per-kind pick-up
 * counts; getRect is delegated to the character.
 */
package com.pelnonor.game;

import com.bravotix.DCharacter;
import com.pelnonor.game.module.RectArea;

/**
 * 场景中的角色: x 为中心, y 为脚底
 */
public class Entitys {
	public int x, y, vy;
	public DCharacter character;
	public boolean onFall;
	public int teachID = -1;
	public int pingguonum, songguonum, jinbinum, bingyunum, xueliannum, caitanum;

	public RectArea getRect() {
		return character.getRect();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/** 正在上升 */
	public boolean onJump() {
		return vy < 0;
	}
}
