/*
 * Loads the pause animation once at construction and draws its current frame at whatever position
 * each draw call passes in.
 */
package com.pelnonor.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravotix.DCharacter;
import com.tools.ResManager;

/**
 * 游戏暂停界面
 * 
 */
public class GameStop {
	public DCharacter character;
	public GameStop() {
		character=new DCharacter(ResManager.getDAnimat("zanting", (byte) 0));
	}
	public void draw(Canvas canvas,Paint paint,int x,int y){
		character.draw(canvas, paint, x, y);
	}
}
