/*
 * Shows the pause menu over a level: it loads the panel bitmaps, star images chosen by the current
 * level and three buttons, and reads the star conditions from the map's sceneStar. menubar_draw()
 * paints one star slot per condition, lit or unlit by finish(), which checks player counters,
 * score, coins, arrival or elapsed time against each condition's threshold. menubar_touchEvent()
 * presses buttons on DOWN and on UP routes to the shop, home, restart or resume through the owning
 * scene; the back key also resumes. menubar_free() releases the bitmaps and buttons.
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

/**暂停菜单界面*/
public class MenuBarUI {
	//--- 视配相关 --------------------
	public SceneRisk risk;
	public Bitmap[] mainUI,starUI;
	public String[] uiresource={"shengli_1","shengli_2","shengli_3","zanting_1","zanting_10"};
	public String[] comresource={"fanshouye","fanshouye","fanhui","fanhui02","jixu","jixu02"};
	/**
	 * One row per level, picked by GameData.GameLevelIndex, so that index must stay within 0 to 7;
	 * entry i is the image for star condition i.
	 */
	public String[][] staresource={
			{"zanting_2","zanting_3","zanting_5"},{"zanting_2","zanting_11","zanting_3"},//1
			{"zanting_2","zanting_3","zanting_8"},{"zanting_2","zanting_11","zanting_6"},//2
			{"zanting_2","zanting_9","zanting_8"},{"zanting_2","zanting_4","zanting_9"},//3
			{"zanting_7","zanting_4","zanting_5"},{"zanting_7","zanting_6","zanting_9"}//4
			};
	public GameCommand[] command;
	/**
	 * x,y pairs for the three buttons, in the same order as the comresource pairs.
	 */
	public int[] comXY={317,360,427,360,537,360};
	public int[][] starXY={{290,140},{427,105},{564,140}};
	public SceneCondtion sceneStar;
	public MenuBarUI(SceneRisk risk) {
		this.risk=risk;
		mainUI=new Bitmap[uiresource.length];
		for (int i = 0; i < mainUI.length; i++) {
			mainUI[i]=ResManager.getBitmap(uiresource[i]);
		}
		starUI=new Bitmap[staresource[GameData.GameLevelIndex].length];
		for (int i = 0; i < starUI.length; i++) {
			starUI[i]=ResManager.getBitmap(staresource[GameData.GameLevelIndex][i]);
		}
		command=new GameCommand[comresource.length/2];
		for (int i = 0; i < comresource.length/2; i++) {
			command[i]=new GameCommand(comresource[i*2], comresource[i*2+1], comXY[i*2], comXY[i*2+1]);
		}
		// Taken from the map scene, so the conditions shown are the ones the running level uses.
		sceneStar=risk.sceneMps.sceneStar;
	}
	public void menubar_free(){
		ResManager.delBitMap(mainUI);
		ResManager.delBitMap(starUI);
		for (int i = 0; i < command.length; i++) {
			command[i].free();
		}
		command=null;
	}
	public void menubar_run(){
		
	}
	/**判断星级条件是否达成*/
	public boolean finish(int curStar){
		boolean isfinished=true;
		// Column 0 of the condition row picks the test and column 1 is its threshold. Every test
		// except 8 is a minimum, and an unknown type leaves the star counted as finished.
		switch (sceneStar.ScenePropId[curStar][0]) {
			case 0:
				if (risk.curPlayer.pingguonum<sceneStar.ScenePropId[curStar][1]) {
					isfinished=false;
				}
				break;
			case 1:
				if (risk.curPlayer.songguonum<sceneStar.ScenePropId[curStar][1]) {
					isfinished=false;
				}
				break;
			case 2:
				if (risk.curPlayer.bingyunum<sceneStar.ScenePropId[curStar][1]) {
					isfinished=false;
				}
				break;
			case 3:
				if (risk.curPlayer.xueliannum<sceneStar.ScenePropId[curStar][1]) {
					isfinished=false;
				}
				break;
			case 4:
				if (GameData.getScore()<sceneStar.ScenePropId[curStar][1]) {
					isfinished=false;
				}
			break;
		case 5:
			if (risk.curPlayer.caitanum<sceneStar.ScenePropId[curStar][1]) {
				isfinished=false;
			}
			break;
		case 6:
			if (GameData.gameMoneys<sceneStar.ScenePropId[curStar][1]) {
				isfinished=false;
			}
			break;
		case 7:
			// Arrival ignores the threshold column and depends only on the map's own check.
			isfinished=risk.sceneMps.arrival(risk.curPlayer);
			break;
		case 8:
			//限时，单位秒
			if (risk.sceneMps.time>sceneStar.ScenePropId[curStar][1]*1000) {
				isfinished=false;
			}
			break;
		}
		return isfinished;
	}
	public void menubar_draw(Canvas canvas,Paint paint){
		Tool.drawBitmap(canvas, paint, mainUI[0], 427, 240, Tool.HVCENTER);
		// Loops over all conditions, but starXY and starUI have three entries, so ScenePropId must
		// have at most three rows.
		for (int i = 0; i < sceneStar.ScenePropId.length; i++) {
			Tool.drawBitmap(canvas, paint, finish(i)?mainUI[1]:mainUI[2], starXY[i][0], starXY[i][1], Tool.HVCENTER);
			sceneStar.draw(canvas, paint, i,starUI[i],mainUI[4], starXY[i][0], starXY[i][1]);
		}
		Tool.drawBitmap(canvas, paint, mainUI[3], shopX, shopY, Tool.HVCENTER);
		for (int i = 0; i < command.length; i++) {
			command[i].draw(canvas, paint);
		}
	}
	/**
	 * Centre and half extents of the shop hotspot painted with mainUI[3]; it accepts x between 337
	 * and 517 and y between 235 and 305.
	 */
	public int shopX=427,shopY=270;
	public int shopW=90,shopH=35;
	/** 触屏处理
	 * @param event
	 */
	public void menubar_touchEvent(MotionEvent event){
		float x=event.getX()/MainActivity.scalex;
		float y=event.getY()/MainActivity.scaley;
		int i;
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			for (i = 0; i < command.length; i++) {
				if (Math.abs(x-command[i].x)<command[i].w && Math.abs(y-command[i].y)<command[i].h){
					command[i].isPress=true;
				}
			}
		}
		if (event.getAction()==MotionEvent.ACTION_UP) {
			
			for (i = 0; i < command.length; i++) {
				command[i].isPress=false;
			}
			
			// The shop hotspot is tested first and returns, so a release there cannot also trigger
			// a button.
			if (Math.abs(x-shopX)<shopW && Math.abs(y-shopY)<shopH){
				//商店
				risk.process_set(5);
				return;
			}
			// Button hits are checked one after another without returning, so every command whose
			// area contains the point acts.
			if (Math.abs(x-command[0].x)<command[0].w && Math.abs(y-command[0].y)<command[0].h){
				//首页
				risk.mainface.process_set(7);
			}
			if (Math.abs(x-command[1].x)<command[1].w && Math.abs(y-command[1].y)<command[1].h){
				//重来
				risk.mainface.process_set(3,true);
			}
			if (Math.abs(x-command[2].x)<command[2].w && Math.abs(y-command[2].y)<command[2].h){
				//继续
				risk.process_set(6);
			}
		}
		if (event.getAction()==MotionEvent.ACTION_MOVE) {
		}
	}
	public void menubar_key(int keyCode,KeyEvent event){
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			risk.process_set(6);
		}
	}
}
