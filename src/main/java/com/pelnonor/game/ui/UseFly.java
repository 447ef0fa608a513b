/*
 * Offers item id 1 for a 5000 ms window. run counts time down by the elapsed milliseconds, clamped
 * at 0, and refreshes the owned count. draw shows the icon with a bar that shrinks with the
 * remaining time. isTouch accepts a release on the icon only while time remains, items are owned
 * and haveuse is false. Once haveuse is true, both drawing and taps stop.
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

public class UseFly {
	public int time,propId,propNum;
	public int selectX,selectY,selectW = 40,selectH = 40;
	public SceneRisk risk;
	public Bitmap Icon,timebg,timerect;
	public boolean haveuse;
	public UseFly(SceneRisk risk)
	{
		this.risk = risk;
		propId = 1;
		time = 5000;
		haveuse = false;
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
	
	public void run(int elapsed)
	{
		// The countdown starts at construction and is never reset here, so the offer lasts for
		// 5000 ms of run calls.
		time-=elapsed;
		if(time < 0)
			time  = 0;
		propId = 1;
		propNum = GameData.getProp(propId);
	}
	public void draw(Canvas canvas,Paint paint)
	{
		selectX = 477;
		selectY = 160;
		selectW = Icon.getWidth();
		selectH = Icon.getHeight();
		if(propNum > 0 && time > 0 && haveuse==false)
		{
			Tool.drawBitmap(canvas, paint,Icon,selectX, selectY, Tool.HVCENTER);
			// The timer background is centred horizontally on the icon and vertically on the
			// icon's bottom edge.
			Tool.drawBitmap(canvas, paint,timebg,selectX-timebg.getWidth()/2, selectY-timebg.getHeight()/2+selectH/2, 0);
			// The bar width is time*width/5000. Multiplying before dividing matters in integer
			// math, since dividing first would give 0 for any time under 5000. With 2500 ms left,
			// a 100-pixel bar shows 50.
			Tool.drawRegion(canvas, paint,timerect,0,0,time*timerect.getWidth()/5000,timerect.getHeight(), 0,selectX-timerect.getWidth()/2, selectY-timerect.getHeight()/2+selectH/2, 0);
		}
	}
	public boolean isTouch(MotionEvent event)
	{
		boolean isCk = false;
		float x = event.getX()/MainActivity.scalex;
		float y = event.getY()/MainActivity.scaley;
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(isCk==false&&propNum > 0 && time > 0&&haveuse==false&& Math.abs(selectX-x)<selectW/2 && Math.abs(selectY-y)<selectH/2)
				isCk = true;
		}
		return isCk;
	}
}
