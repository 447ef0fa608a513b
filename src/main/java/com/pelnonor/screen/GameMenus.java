/*
 * Drives the title menu: init loads a backdrop, two button images and an animation, draw paints
 * them, and onTouchEvent maps taps to screen changes through mainface.process_set. The start and
 * task button images show only while ACTION_DOWN has set pressStart or pressTask. ACTION_UP clears
 * both flags and acts on the tap position. An open gamedialog takes all touches, and the back key
 * opens a quit confirmation.
 */
package com.pelnonor.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameDialog;
import com.weltarix.gamecraryman.MainActivity;
import com.weltarix.gamecraryman.MainSurface;
import com.pelnonor.screen.body.ItemTask;
import com.bravotix.DCharacter;
import com.tools.ResManager;
import com.tools.Tool;

public class GameMenus{
	
	public GameDialog gamedialog;
	public boolean pressStart ; 	  //true为开始位置的效果     
	public boolean pressTask  ; 
	/**
	 * Length of mainUI; init fills exactly three slots.
	 */
	public int Number = 3;
	public DCharacter character;
	
	/**
	 * Hit tests use |x-X| < W, so W and H are half extents; the start area spans x 180..358.
	 */
	public int GameShopX = 269;	//开始按键的位置		  
	public int GameShopY = 255;	//开始按键的位置
	public int GameShopW = 90;
	public int GameShopH = 50;
	
	
	public int GameTaskX = 281;	//任务按键的位置		  
	public int GameTaskY = 364;	//任务按键的位置
	public int GameTaskW = 50;
	public int GameTaskH = 30;
	
	public int GameSetsX = 115;	//设置
	public int GameSetsY = 440;	
	public int GameSetsW = 30;	
	public int GameSetsH = 30;	
	
	public int GameHelpX = 40;		//帮助
	public int GameHelpY = 440;
	public int GameHelpW = 30;
	public int GameHelpH = 30;
	public MainSurface mainface;
	public Bitmap[] mainUI;
	
	public GameMenus(MainSurface mains) {
		mainface = mains;
	}	
	
	
	/**
	 * Only the bitmaps are released.
	 */
	public void free(){
		ResManager.delBitMap(mainUI);
    }
	

	public void init(){
		mainUI = new Bitmap[Number]; 
		mainUI[0] = ResManager.getBitmap("fengmian");
		mainUI[1] =  ResManager.getBitmap("kaishianniu");
		mainUI[2] =  ResManager.getBitmap("chengjiuanniu");
		
		
		
		gamedialog = new GameDialog();
		
		character = new DCharacter(ResManager.getDAnimat("baffchengjiu",(byte)0));
		
	}
	
	public void run(int dt){

	}
    
	/**
	 * Returns true at the first task with state 1; draw then shows the animation in place of the
	 * task button.
	 */
	public boolean haveTask(){
		for (int i = 0; i < GameData.taskCon.size(); i++) {
			ItemTask t = GameData.taskCon.elementAt(i);
			if(t.taskState == 1){
				return true;
			}
			
		}
		return false;
		
	}
	
	public void draw(Canvas c, Paint p) {
		Tool.drawBitmap(c, p, mainUI[0], 427, 240, Tool.HVCENTER);                    //背景图片
        /***************   开始按键 ***************/
        if (pressStart) {
            Tool.drawBitmap(c, p, mainUI[1], GameShopX, GameShopY, Tool.HVCENTER);         //开始按键位置
         }
        
		if(haveTask()){
			character.draw(c, p, GameTaskX, GameTaskY);
		}else {
			if(pressTask){
			Tool.drawBitmap(c, p, mainUI[2], GameTaskX, GameTaskY, Tool.HVCENTER); 
			}
        }
		
		
		if(gamedialog != null&&gamedialog.isOpen()){
			gamedialog.draw(c, p);
		}
	}
	
	public void dialogTouch(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_UP){//触屏响应
			int result=gamedialog.touchEvent(event);
			gamedialog.close();
			if(result==1){
				// Only action 5, set by the back key, quits the game.
				switch (gamedialog.getActions()) {//确定菜单
				case 5:
					MainActivity.gactiviy.GameQuit();
					break;
				default:
					break;
				}
			}

		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		
		if(gamedialog != null&&gamedialog.isOpen()){
			dialogTouch(event);
			// Every path returns false.
			return false;
		}

		 int rw_x = (int)(event.getX()/MainActivity.scalex);
		 int rw_y = (int)(event.getY()/MainActivity.scaley);
		 
		 
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			/*****************游戏开始********************/
			if(Math.abs(rw_x-GameShopX)<GameShopW && Math.abs(rw_y-GameShopY)<GameShopH){
				pressStart = true;	
			}
			
			/*****************任务********************/
			if(Math.abs(rw_x-GameTaskX)<GameTaskW && Math.abs(rw_y-GameTaskY)<GameTaskH){
				pressTask = true;	
			}

		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			pressStart = false;
			pressTask = false;
			
			if(Math.abs(rw_x-GameShopX)<GameShopW && Math.abs(rw_y-GameShopY)<GameShopH){
				mainface.process_set(2);	
			}
			
			if(Math.abs(rw_x-GameTaskX)<GameTaskW && Math.abs(rw_y-GameTaskY)<GameTaskH){
				
				// The current screen is saved before switching to screen 6.
				mainface.last_screen_index = MainSurface.screen_index;
				mainface.process_set(6);	
			}
			
			// Settings and help have no press flag, so they react on release only.
			if(Math.abs(rw_x-GameSetsX)<GameSetsW && Math.abs(rw_y-GameSetsY)<GameSetsH){
				mainface.process_set(4);	
			}
			
			if(Math.abs(rw_x-GameHelpX)<GameHelpW && Math.abs(rw_y-GameHelpY)<GameHelpH){
				mainface.process_set(5);	
			}
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			
			
		}
		
    	return false;
	}
	public void key(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gamedialog.setDialog("是否确认退出");
			gamedialog.setActions(5);
		}
	}

}
