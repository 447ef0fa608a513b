/*
 * Moves one projectile animation leftward and tests it against a player. The constructor loads the
 * animation named by resSource. setPostion places it and marks it active, and run shifts it left.
 * draw records the offset that InMap later reads. free releases the named animation and the
 * character, and the other methods cannot be used after that.
 */
package com.pelnonor.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnonor.game.Entitys;
import com.pelnonor.game.module.RectArea;
import com.bravotix.DCharacter;
import com.tools.ResManager;

public class Bullet {
	/**子弹资源*/
	public static String[] source = {"fuzi","xueqiu"};
	/**运动速度*/
	public int moveSpeed = 2;
	/**当前动画*/
	public DCharacter character;
	/**屏幕坐标*/
	public int screenX,screenY;
	/**当前动作资源*/
	public String resSource;
	/**是否活动子弹*/
	public boolean activity = false;
	public Bullet(String resSource){
		this.resSource = resSource;
		character = new DCharacter(
			ResManager.getDAnimat(resSource, (byte) 0));
	}
	public void free(){
		try {
			ResManager.delAnimat(resSource);
			character.free();
			character = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The step is per call and dt is ignored, so the bullet's speed depends on how often run is
	 * called.
	 */
	public void run(int dt){
		character.scrPixcurx -= moveSpeed;
	}
	/**
	 * Centres are compared using a third of each width and height. The player's y is first lifted
	 * by half its height: a player at y=200 with h=60 is compared as 170.
	 */
	public boolean collsion(Entitys player){
		RectArea raplayer = player.getRect();
		RectArea raentity = getRect();
		return (Math.abs(player.getX() - getX()) < ((raplayer.w / 3) + (raentity.w / 3)) &&
			Math.abs(player.getY() - raplayer.h / 2 - getY()) < ((raplayer.h / 3) + (raentity.h / 3)));
	}
	public RectArea getRect(){
		return character.getRect();
	}
	/**
	 * 判断是否在屏幕内
	 */
	public boolean InMap(){
		// screenX is whatever draw last received, and it is 0 before the first draw.
		return screenX + character.scrPixcurx + 170 > 0;
	}
	public int getX(){
		return character.scrPixcurx;
	}
	public int getY(){
		return character.scrPixcury;
	}
	public void setPostion(int x,int y){
		character.setCurScrPix(x, y, 0);
		activity = true;
	}
	public void draw(Canvas canvas, Paint paint,int x,int y){
		screenX = x;
		screenY = y;
		if(activity){
			character.draw(canvas, paint, x, y);
		}
	}
}
