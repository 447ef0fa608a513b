/*
 * Shows the level's task screen: it loads a fixed set of panel bitmaps, loads the star-condition
 * images picked by the current level index, lays out one star slot per scene condition and draws
 * one button. A touch-down marks any button under the finger as pressed. A touch-up clears every
 * press flag and, if it lands on the first button, calls risk.process_set(2); the back key calls
 * risk.process_set(6). The constructor must run before draw or touchEvent, since it fills the
 * arrays and copies sceneStar from the scene map. free releases the bitmaps and nulls command, so
 * nothing else may be called after it.
 */
package com.pelnonor.game.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.MainActivity;
import com.pelnonor.game.SceneRisk;
import com.pelnonor.game.maps.SceneCondtion;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

/**
 * 任务提示
 */
public class TaskTips {
	public Bitmap[] mainUI;
	public Bitmap[] starUI; 
	public String[] uiresource = {
			 "shengli_1","shengli_2","shengli_3","zanting_1","zanting_10","renwu_1"
			 
	};
	/**
	 * Read in pairs of two strings per button, so its length is twice the button count; the single
	 * pair here yields one button.
	 */
	public String[] comresource = {
			"renwu_2","renwu_2"
	};
	//每个关卡的星级条件图片
	public String[][] staresource = {
			{"zanting_2","zanting_3","zanting_5"},
			{"zanting_2","zanting_11","zanting_3"},
			{"zanting_2","zanting_3","zanting_8"},
			{"zanting_2","zanting_11","zanting_6"},
			{"zanting_2","zanting_9","zanting_8"},
			{"zanting_2","zanting_4","zanting_9"},
			{"zanting_7","zanting_4","zanting_5"},
			{"zanting_7","zanting_6","zanting_9"}
	};
	public SceneRisk risk;
	public GameCommand[] command;
	/**
	 * X,Y pairs read at i*2 and i*2+1, in step with comresource, in the design coordinates that
	 * touchEvent maps input into.
	 */
	public int[] comXY = {
		427,360
	};
	public TaskTips(SceneRisk risk) {
		this.risk = risk;
		mainUI = new Bitmap[uiresource.length];
		for(int i = 0;i < mainUI.length;i ++)
			mainUI[i] = ResManager.getBitmap(uiresource[i]);
		// GameData.GameLevelIndex picks the row, so it must be 0 to 7 for the eight rows here;
		// each row holds three images.
		starUI = new Bitmap[staresource[GameData.GameLevelIndex].length];
		for(int i = 0;i < starUI.length;i ++)
			starUI[i] = ResManager.getBitmap(staresource[GameData.GameLevelIndex][i]);
		command = new GameCommand[comresource.length/2];
		for(int i = 0;i < comresource.length/2;i ++)
			command[i] = new GameCommand(comresource[i*2],comresource[i*2+1],comXY[i*2],comXY[i*2+1]);
		sceneStar = risk.sceneMps.sceneStar;
	}
	public void free() {
		ResManager.delBitMap(mainUI);
		ResManager.delBitMap(starUI);
		for(int i = 0;i < command.length;i ++)
			command[i].free();
		command = null;
	}
	public void run() {
	
	}
	
	/**
	 * Centres of the three star slots; draw indexes this and starUI by condition number, so
	 * sceneStar.ScenePropId must have no more than three rows.
	 */
	public int[][] starXY = {
			{290,190},{427,155},{564,190}
	};
	//场景星级条件
	public SceneCondtion sceneStar;
	public void draw(Canvas canvas,Paint paint) {
	
		Tool.drawBitmap(canvas, paint,mainUI[0], 427, 240, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint,mainUI[5], 427, 50, Tool.HVCENTER);
		for(int i = 0;i < sceneStar.ScenePropId.length;i ++)
		{
			Tool.drawBitmap(canvas, paint,mainUI[2], starXY[i][0],starXY[i][1], Tool.HVCENTER);
			sceneStar.draw(canvas, paint,i,starUI[i],mainUI[4], starXY[i][0],starXY[i][1]);
		}
		
		//绘制按钮
		for(int i = 0;i < command.length;i ++)
			command[i].draw(canvas, paint);
	}
	public void touchEvent(MotionEvent event) {
		float x = event.getX()/MainActivity.scalex;
		float y = event.getY()/MainActivity.scaley;
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			for(int i = 0;i < command.length;i ++)
			{
				// A button counts as touched when the point lies within w horizontally and h
				// vertically of its x,y.
				if(Math.abs(x - command[i].x) < command[i].w && Math.abs(y -command[i].y) < command[i].h)
					command[i].isPress = true;
			}
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			for(int i = 0;i < command.length;i ++)
			{
				// Every press flag is cleared on release wherever the finger lifts, so dragging
				// off a button leaves none stuck pressed.
				command[i].isPress  = false;
			}
			// Only the first button acts, and only when the release point is over it.
			if(Math.abs(x - command[0].x) < command[0].w && Math.abs(y -command[0].y) < command[0].h)
			{
				risk.process_set(2);
			}
		}
	
		if(event.getAction() == MotionEvent.ACTION_POINTER_DOWN)
		{
			
		}
	}
	public void key(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			risk.process_set(6);
		}
	}
}
