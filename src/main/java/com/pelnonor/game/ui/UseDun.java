/*
 * Shows the button for item id 2 at a fixed spot with its owned count, and reports taps on it. run
 * refreshes propNum from GameData. draw records the icon's centre and size in selectX, selectY,
 * selectW and selectH, and isTouch hit-tests against those values. So draw must run before
 * isTouch, or the box keeps its 40x40 defaults at position 0,0.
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

/**
 *Description:方盾
 */
public class UseDun {

	public int propId,propNum;
	public int selectX,selectY,selectW = 40,selectH = 40;
	public SceneRisk risk;
	public Bitmap Icon,icon1,icon2;
	public UseDun(SceneRisk risk)
	{
		this.risk = risk;
		propId = 2;
		Icon = ResManager.getBitmap(PropData.iconRes[propId]);
		
		icon1 = ResManager.getBitmap("shuzi_6prop");
		icon2 = ResManager.getBitmap("dikuangprop");
		
	}
	public void free()
	{
		ResManager.delBitMap(Icon);
		ResManager.delBitMap(icon1);
		ResManager.delBitMap(icon2);
	}
	
	public void run(int elapsed)
	{
		propId = 2;
		propNum = GameData.getProp(propId);
	}
	public void draw(Canvas canvas,Paint paint)
	{
		selectX = 774;
		selectY = 140;
		selectW = Icon.getWidth();
		selectH = Icon.getHeight();
		// Nothing is drawn when none are owned, and isTouch refuses taps in that case too.
		if(propNum > 0)
		{
			Tool.drawBitmap(canvas, paint,Icon,selectX, selectY, Tool.HVCENTER);
			
			// The count badge sits 5 pixels past the icon's right edge and 10 pixels above its
			// centre.
			Tool.drawBitmap(canvas, paint,icon2,selectX+Icon.getWidth()/2+5, selectY-10, 0);
			Tool.drawNum(canvas, paint, icon1, propNum, selectX+Icon.getWidth()/2+10,selectY-10+5, 0);
		}
	}
	public boolean isTouch(MotionEvent event)
	{
		boolean isCk = false;
		float x = event.getX()/MainActivity.scalex;
		float y = event.getY()/MainActivity.scaley;
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// Only a release counts, within a box the size of the icon, centred on it.
			if(isCk==false&&propNum > 0 && Math.abs(selectX-x)<selectW/2 && Math.abs(selectY-y)<selectH/2)
				isCk = true;
		}
		return isCk;
	}
}
