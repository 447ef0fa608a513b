/*
 * Offers item id 3 for a 5000 ms window that starts only when Init is called. Init resets time to
 * 5000 and sets start. run then subtracts the elapsed milliseconds until time falls below 0, which
 * clamps it to 0 and clears start. draw and isTouch act only while start is set, time remains and
 * items are owned. finish reports true once time is at or below 0.
 */
package com.pelnonor.game.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.MainActivity;
import com.pelnonor.game.SceneRisk;
import com.pelnonor.game.module.PropData;
import com.tools.ResManager;
import com.tools.Tool;

public class UseLife {
public int time,propId,propNum;
public int selectX,selectY,selectW = 40,selectH = 40;
public SceneRisk risk;
public Bitmap Icon,timebg,timerect;
public boolean start;
public UseLife(SceneRisk risk)
{
	this.risk = risk;
	propId = 3;
	time = 5000;
	Icon = ResManager.getBitmap(PropData.iconRes[propId]);
	timebg = ResManager.getBitmap("daoji_1");
	timerect = ResManager.getBitmap("daoji_2");
}
public void free()
{
	ResManager.delBitMap(Icon);
	ResManager.delBitMap(timebg);
	ResManager.delBitMap(timerect);
}
public void Init()
{
	time = 5000;
	start = true;
}
public boolean finish()
{
	boolean isok = false;
	// Only time is checked, so finish stays true after the countdown ends until Init resets time.
	if(time <= 0)
		isok = true;
	return isok;
}
public void run(int elapsed)
{
	if(start)
	{
		time-=elapsed;
		// If time lands exactly on 0, start stays set until the next run; draw and isTouch still
		// hide the button because they need time > 0.
		if(time < 0)
		{
			time  = 0;
			start = false;
		}
	}
	propId = 3;
	propNum = GameData.getProp(propId);
}
public void draw(Canvas canvas,Paint paint)
{
	if(start)
	{
		// The touch box is updated only while start is set; isTouch also requires start, so the
		// stale box is never used.
		selectX = 377;
		selectY = 160;
		selectW = Icon.getWidth();
		selectH = Icon.getHeight();
		
		if(propNum > 0 && time > 0)
		{
			Tool.drawBitmap(canvas, paint,Icon,selectX, selectY, Tool.HVCENTER);
			Tool.drawBitmap(canvas, paint,timebg,selectX-timebg.getWidth()/2, selectY-timebg.getHeight()/2+selectH/2, 0);
			// The bar width is time*width/5000 in integer math, so 1000 ms left on a 100-pixel bar
			// draws 20 pixels.
			Tool.drawRegion(canvas, paint,timerect,0,0,time*timerect.getWidth()/5000,timerect.getHeight(), 0,selectX-timerect.getWidth()/2, selectY-timerect.getHeight()/2+selectH/2, 0);
		}
	}
}
public boolean isTouch(MotionEvent event)
{
	boolean isCk = false;
	float x = event.getX()/MainActivity.scalex;
	float y = event.getY()/MainActivity.scaley;
	if(event.getAction() == MotionEvent.ACTION_UP)
	{
		if(propNum > 0 && time > 0&&start&& Math.abs(selectX-x)<selectW/2 && Math.abs(selectY-y)<selectH/2)
			isCk = true;
	}
	return isCk;
}
}
