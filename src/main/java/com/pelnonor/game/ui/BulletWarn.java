/*
 * Shows a warning animation for a limited time once placed. setPostion starts a 3000 countdown
 * that run lowers by dt, and draw shows it only while activity is set and time stays above zero.
 * It is drawn where setPostion put it, and draw's x and y are not used.
 */
package com.pelnonor.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravotix.DCharacter;
import com.tools.ResManager;

public class BulletWarn {
	/**运动速度*/
	public int moveSpeed = 5;
	/**当前动画*/
	public DCharacter character;
	/**是否活动子弹*/
	public boolean activity = false;
	/**活动时间*/
	public int time = 0;
	public BulletWarn(){
		character = new DCharacter(
			ResManager.getDAnimat("jingjiexian", (byte) 0));
	}
	public void setPostion(int x,int y){
		character.setCurScrPix(x, y, 0);
		activity = true;
		time = 3000;
	}
	public void run(int dt){
		// One step can overshoot below zero, and arrival still counts that as done.
		if(time > 0){
			time -= dt;
		}
	}
	public void free(){
		ResManager.delAnimat(character.AvatarId);
		character.free();
		character = null;
	}
	public boolean onActivity(){
		return (arrival() == false && activity == true);
	}
	public boolean arrival(){
		return time <= 0;
	}
	public void draw(Canvas canvas, Paint paint,int x,int y){
		if(onActivity()){
			character.draw(canvas, paint, 0, 0);
		}
	}
}
