/*
 * Shows a static info screen: init loads four bitmaps and one button, and draw layers those
 * bitmaps centred on x 427 over a cleared 854x480 area. Lifting a touch on the button calls
 * process_set(5) on the shared MainSurface, while run and key do nothing. init must run before
 * draw or onTouchEvent, and free releases what init loaded.
 */
package com.pelnonor.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.MainActivity;
import com.weltarix.gamecraryman.MainSurface;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

/** 关于*/
public class GameAbout {


	public Bitmap mainUI[];
	public String uiresource[] = {
			"shopbeijing", "guanyu", "dikuang", "guanyu_6"
	};
	//常用组件
	public GameCommand[]command;
	public String comresource[] = {
			"fanhui", "fanhui02"
	};
	public int[]comXY = {
			38,43
	};
	
	public MainSurface mainface;
	
	public GameAbout(MainSurface mainface) {
		this.mainface = mainface;
	}
	
	/**
	 * comresource holds two image names per button and comXY one x,y pair per button, so both
	 * arrays must stay in step with comresource.length / 2.
	 */
	public void init(){
		mainUI = new Bitmap[uiresource.length];
		for(int i = 0; i < mainUI.length; i++){
			mainUI[i] = ResManager.getBitmap(uiresource[i]);
		}
		command = new GameCommand[comresource.length / 2];
		for (int i = 0; i < comresource.length / 2; i++) {
			command[i] = new GameCommand(comresource[i * 2], comresource[i * 2 + 1],
					comXY[i * 2], comXY[i * 2 + 1]);
		}
	}
	public void run(int dt){

	}
	public void draw(Canvas canvas, Paint paint){
		Tool.drawRect(canvas, 0, 0, 854, 480, 0);
		Tool.drawBitmap(canvas, paint, mainUI[0], 0, 0, 0);
		Tool.drawRegion(canvas, paint, mainUI[0], 0, 0, mainUI[0].getWidth(), mainUI[0].getHeight(),
				2, 854, 0, 0);
		Tool.drawBitmap(canvas, paint, mainUI[1], 427, 46, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[2], 427, 260, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[3], 427, 270, Tool.HVCENTER);
		for(int i = 0; i < command.length; i++){
			command[i].draw(canvas, paint);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event){
		// Raw touch positions are divided by the MainActivity scale factors so they match the
		// fixed layout coordinates that draw uses.
		int x = (int) (event.getX()/MainActivity.scalex);
		int y = (int) (event.getY()/MainActivity.scaley);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The hit test accepts a point less than w horizontally and h vertically from the
			// button's x,y, which gives a box 2w by 2h around it.
			if (Math.abs(x - command[0].x) < command[0].w
					&& Math.abs(y - command[0].y) < command[0].h) {
				mainface.process_set(5);
			}
		}
		return false;
	}
	
	public void key(int keyCode, KeyEvent event){

	}
	
	
	public void free(){
		ResManager.delBitMap(mainUI);
		for(int i = 0; i < command.length; i++){
			command[i].free();
		}
	}
}
