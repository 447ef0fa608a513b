/*
 * Draws the in-level heads-up display: a level-up button at the top left, the distance walked
 * against the map length, the elapsed time against its limit when the first condition is a time
 * goal, up to two item counters against their targets, and a pause button. The constructor copies
 * the scene's star conditions into ScenePropId, whose rows are read as {type, target}, and loads
 * only the icons those conditions need. isTouchMenu and isTouchGrade take touch events, set the
 * press flags that draw uses to scale the buttons by 1.5, and report whether the touch hit their
 * button.
 */
package com.pelnonor.game.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.MainActivity;
import com.pelnonor.game.SceneRisk;
import com.tools.ResManager;
import com.tools.Tool;

public class UI {
	public Bitmap uidistance;
	public Bitmap uigametime;
	public Bitmap uitaska,uitaskb;
	public Bitmap pause;
	public Bitmap grades;
	public Bitmap numBit;
	public Bitmap lineBit;
	public Bitmap bgs;
	public int gradeX = 45,gradeY = 51,gradeW = 70,gradeH = 70;
	public int pauseX = 800,pauseY = 51,pauseW = 70,pauseH = 70;
	public SceneRisk risk;
	public boolean isPress;
	public boolean isMenu;
	public int[][] ScenePropId;
	public UI(SceneRisk risk) {
		this.risk = risk;
		isPress = false;
		isMenu = false;
		// Builds a rectangular copy sized by the first row's length; later code reads rows 0 to 2
		// and columns 0 and 1, so the condition table needs at least three rows of at least two
		// entries.
		ScenePropId = new int[risk.sceneMps.sceneStar.ScenePropId.length][risk.sceneMps.sceneStar.ScenePropId[0].length];
		for(int i = 0;i < ScenePropId.length;i ++)
			for(int j = 0;j < ScenePropId[0].length;j ++)
				ScenePropId[i][j] = risk.sceneMps.sceneStar.ScenePropId[i][j];
		uidistance = ResManager.getBitmap("juli");
		// Type 8 in the first condition marks a time goal; for any other type uigametime stays
		// null and draw skips the time line.
		if(ScenePropId[0][0] == 8)//时间
			uigametime = ResManager.getBitmap("shijian");
		
		// Type 4 means no item icon, which leaves uitaska null so draw skips task A; any other
		// type is looked up through getPropIcon.
		if(ScenePropId[1][0] != 4)
			uitaska = ResManager.getBitmap(getPropIcon(ScenePropId[1][0]));
		if(ScenePropId[2][0] != 4)
			uitaskb =  ResManager.getBitmap(getPropIcon(ScenePropId[2][0]));
		pause =  ResManager.getBitmap("pause");
		grades = ResManager.getBitmap("jiaoseshengji");
		numBit = ResManager.getBitmap("shuzi_1");
		lineBit = ResManager.getBitmap("shuzi_2");
		bgs = ResManager.getBitmap("jiemian_1");
	}
	/**
	 * Maps an item type to the current player's count of that item; type 4 and any other unlisted
	 * type give 0.
	 */
	public int getPropValue(int propType)
	{
		int value = 0;
		if(propType == 0)//苹果
			value = risk.curPlayer.pingguonum;
		else if(propType == 1)
			value = risk.curPlayer.songguonum;
		else if(propType == 2)
			value = risk.curPlayer.bingyunum;
		else if(propType == 3)
			value = risk.curPlayer.xueliannum;
		else if(propType == 5)
			value = risk.curPlayer.caitanum;
		else if(propType == 6)
			value = risk.curPlayer.jinbinum;
		return value;
	}
	/**
	 * Gives the bitmap name for an item type, or an empty string for any type not listed here.
	 */
	public String getPropIcon(int propType)
	{
		String icon = "";
		if(propType == 0)//苹果
			icon = "pingguo";
		else if(propType == 1)//松果
			icon = "songguo";
		else if(propType == 2)
			icon = "bingyu";
		else if(propType == 3)//雪莲
			icon = "xuelian";
		else if(propType == 5)
			icon = "caiguai";
		else if(propType == 6)
			icon = "jingbai";
		return icon;
	}
	public void free() {
		ResManager.delBitMap(uidistance);
		ResManager.delBitMap(uigametime);
		ResManager.delBitMap(uitaska);
		ResManager.delBitMap(uitaskb);
		ResManager.delBitMap(pause);
		ResManager.delBitMap(grades);
		ResManager.delBitMap(numBit);
		ResManager.delBitMap(lineBit);
		ResManager.delBitMap(bgs);
	}
	public void draw(Canvas canvas,Paint paint) {
		//绘制角色升级
		if(isMenu)
			Tool.drawBitmap(canvas, paint,grades,1.5f,gradeX,gradeY,Tool.HVCENTER);
		else
			Tool.drawBitmap(canvas, paint,grades,gradeX,gradeY,Tool.HVCENTER);
		int startX = 140,startY = pauseY;
		Tool.drawBitmap(canvas, paint,bgs, 230, startY, Tool.HVCENTER);
		//绘制行走进度
		Tool.drawBitmap(canvas, paint,uidistance, startX, startY, Tool.HVCENTER);
		// Each element advances startX: half the icon width plus a 10-pixel gap, then the width
		// drawNum returns, then the slash centred with 5 pixels of overlap on each side. For
		// example, a 40-wide icon at 140 moves the cursor to 170 before the number.
		startX += uidistance.getWidth()/2+10;
		startX += Tool.drawNum(canvas, paint, numBit, risk.curPlayer.getDistan(), startX, startY, 0, Tool.HVCENTER);//当前距离
		startX += -5+lineBit.getWidth()/2;
		Tool.drawBitmap(canvas, paint,lineBit, startX, startY, Tool.HVCENTER);
		startX += 5+lineBit.getWidth()/2;
		// The total distance is the map width divided by 50, so a width of 5000 shows 100.
		startX += Tool.drawNum(canvas, paint, numBit, risk.sceneMps.width/50, startX, startY, 0, Tool.HVCENTER);//总距离
		//绘制游戏时间
		if(ScenePropId[0][0] == 8)
		{
			 startX = 140;startY = pauseY+30;
			Tool.drawBitmap(canvas, paint,bgs, 230, startY, Tool.HVCENTER);
			Tool.drawBitmap(canvas, paint,uigametime, startX, startY, Tool.HVCENTER);
			startX += uigametime.getWidth()/2+10;
			// The scene time is divided by 1000 for display, so 12500 shows as 12; the target is
			// taken straight from ScenePropId[0][1].
			startX += Tool.drawNum(canvas, paint, numBit, risk.sceneMps.time/1000, startX, startY, 0, Tool.HVCENTER);//游戏当前时间
			startX += -5+lineBit.getWidth()/2;
			Tool.drawBitmap(canvas, paint,lineBit, startX, startY, Tool.HVCENTER);
			startX += 5+lineBit.getWidth()/2;
			startX += Tool.drawNum(canvas, paint, numBit,ScenePropId[0][1], startX, startY, 0, Tool.HVCENTER);//游戏要求时间
		}
		//绘制任务A
		 startX = 360;startY = pauseY;
		if(uitaska != null)
		{
			Tool.drawBitmap(canvas, paint,bgs, startX+90, startY, Tool.HVCENTER);
			Tool.drawBitmap(canvas, paint,uitaska, startX, startY, Tool.HVCENTER);
			startX += uitaska.getWidth()/2+10;
			startX += Tool.drawNum(canvas, paint, numBit, getPropValue(ScenePropId[1][0]), startX, startY, 0, Tool.HVCENTER);//当前数量
			startX += -5+lineBit.getWidth()/2;
			Tool.drawBitmap(canvas, paint,lineBit, startX, startY, Tool.HVCENTER);
			startX += 5+lineBit.getWidth()/2;
			startX += Tool.drawNum(canvas, paint, numBit,ScenePropId[1][1], startX, startY, 0, Tool.HVCENTER);//要求数量
			 // Task B starts at 580 only when task A was drawn; without task A it takes task A's
			 // slot at 360.
			 startX = 580;startY = pauseY;
		}
		//绘制任务B
		if(uitaskb != null)
		{
			Tool.drawBitmap(canvas, paint,bgs, startX+90, startY, Tool.HVCENTER);
			Tool.drawBitmap(canvas, paint,uitaskb, startX, startY, Tool.HVCENTER);
			startX += uitaskb.getWidth()/2+10;
			startX += Tool.drawNum(canvas, paint, numBit, getPropValue(ScenePropId[2][0]), startX, startY, 0, Tool.HVCENTER);//当前数量
			startX += -5+lineBit.getWidth()/2;
			Tool.drawBitmap(canvas, paint,lineBit, startX, startY, Tool.HVCENTER);
			startX += 5+lineBit.getWidth()/2;
			startX += Tool.drawNum(canvas, paint, numBit,ScenePropId[2][1], startX, startY, 0, Tool.HVCENTER);//要求数量
		}
		
		if(isPress)
			Tool.drawBitmap(canvas, paint,pause, 1.5f, pauseX, pauseY, Tool.HVCENTER);
		else
			Tool.drawBitmap(canvas, paint,pause, pauseX, pauseY, Tool.HVCENTER);
	}
	
	/**
	 * Returns true for a press or release inside the 70x70 box centred on the pause button, 35
	 * each way. Any other event, including moves and touches outside, clears isPress and returns
	 * false.
	 */
	public boolean isTouchMenu(MotionEvent event)
	{
		boolean isCk = false;
		float x = event.getX()/MainActivity.scalex;
		float y = event.getY()/MainActivity.scaley;
		if(event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(x - pauseX) < (pauseW/2) && Math.abs(y -pauseY) < (pauseH/2))
		{
			// Both a press and a release inside return true; only the isPress value they leave
			// behind differs.
			isPress=  false;
			isCk = true;
		}
		else if (event.getAction() == MotionEvent.ACTION_DOWN
				&& Math.abs(x - pauseX) < (pauseW/2) && Math.abs(y -pauseY) < (pauseH/2))
		{
			isPress=  true;
			isCk = true;
		}
		else
			isPress = false;
		return isCk;
	}
	
	/**
	 * Same pattern as isTouchMenu, for the level-up button, driving isMenu instead of isPress.
	 */
	public boolean isTouchGrade(MotionEvent event)
	{
		boolean isCk = false;
		float x = event.getX()/MainActivity.scalex;
		float y = event.getY()/MainActivity.scaley;
		if(event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(x - gradeX) < (gradeW/2) && Math.abs(y -gradeY) < (gradeH/2))
		{
			isMenu=  false;
			isCk = true;
		}
		else if (event.getAction() == MotionEvent.ACTION_DOWN
				&& Math.abs(x - gradeX) < (gradeW/2) && Math.abs(y -gradeY) < (pauseH/2))
		{
			isMenu =  true;
			isCk = true;
		}
		else
			isMenu = false;
		return isCk;
	}
	
}
