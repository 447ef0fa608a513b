/*
 * Builds the end-of-level results screen for a SceneRisk run. init must run before draw, touch
 * handling or free: it loads the bitmaps and buttons, then writes score, best score, best
 * distance, money, stars, unlocks and task completions into GameData. draw shows each goal's star
 * state, money, score, the buttons and an animation that steps through postion. Touches go either
 * to an open dialog or to the two buttons, which leave through process_set or start the next
 * level.
 */
package com.pelnonor.game.ui;

import Jolo.sdkcount.GetsBodys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameDialog;
import com.weltarix.gamecraryman.MainActivity;
import com.weltarix.gamecraryman.MainSurface;
import com.pelnonor.game.SceneRisk;
import com.pelnonor.game.maps.SceneCondtion;
import com.bravotix.DCharacter;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

//游戏结算
public class GameFinish {

	/**
	 * In draw, 0 is the panel and 1 or 2 marks a goal as met or not. 3 and 6 are drawn before the
	 * numbers, 4 goes to sceneStar.draw, and 5 is the image passed to Tool.drawNum.
	 */
	public String[] uiresource = {
			"shengli_1","shengli_2","shengli_3","shengli_4",
			"zanting_10","shengli_5","jingbai"
	};
	public Bitmap[] mainUI;
	public Bitmap[] starUI;
	/**
	 * The names are read in pairs per button, so four names make two commands, and comXY holds one
	 * x,y pair per button.
	 */
	public String[] comresource = {"fanshouye","fanshouye","jixu","jixu02"};
	/**
	 * There is one row per level, chosen by GameLevelIndex, so that index must be 0–7. draw
	 * indexes starUI by goal, so a row needs at least as many entries as the level has goals.
	 */
	public String[][] staresource = {
		{"zanting_2","zanting_3","zanting_5"},         
		{"zanting_2","zanting_11","zanting_3"},
		{"zanting_2","zanting_3","zanting_8"},         
		{"zanting_2","zanting_11","zanting_6"},
		{"zanting_2","zanting_9","zanting_8"},            
		{"zanting_2","zanting_4","zanting_9"},                
		{"zanting_7","zanting_4","zanting_5"},            
		{"zanting_7","zanting_6","zanting_9"},
	};
	public int[] comXY = {357,360,497,360};
	public GameCommand[] command;
	/**
	 * These are the spots where the animation plays in turn; draw stops showing it after the
	 * fifth.
	 */
	public int[][] postion = {
		{288,143},
		{428,110},
		{565,145},
		{400,250},
		{420,300},
};
	public int charindex ;
	/**
	 * draw indexes this by goal, so a level cannot have more than three goals here.
	 */
	public int[][] starXY = {
		{290,140},
		{427,105},
		{564,140}};
	public SceneRisk risk;
	public DCharacter character;
	public SceneCondtion sceneStar;
	public GameDialog gamedialog;
	public GameFinish(SceneRisk risk){
		this.risk = risk;
	}
    public void init(){
		charindex = 0;
		character = new DCharacter(ResManager.getDAnimat("tongguan", (byte) 0));

		mainUI = new Bitmap[uiresource.length];
		for(int i=0;i<mainUI.length;i++){
			mainUI[i] = ResManager.getBitmap(uiresource[i]);
		}
		starUI = new Bitmap[staresource[GameData.GameLevelIndex].length];
		for(int i=0;i<starUI.length;i++){
			starUI[i] = ResManager.getBitmap(staresource[GameData.GameLevelIndex][i]);
		}
		command = new GameCommand[comresource.length / 2];
		for(int i=0;i<comresource.length / 2;i++){
			command[i] = new GameCommand(comresource[i*2],comresource[i*2+1],comXY[i*2],comXY[i*2+1]);
		}
		sceneStar = risk.sceneMps.sceneStar;
		gamedialog = new GameDialog();
		//-----保存成绩-----
		int bestScore = GameData.getProp(8);
        // Prop 8 was read before this run's distance/100 is added, so the check below compares
        // against the old best. For example, a distance of 2350 adds 23.
        GameData.addScore(risk.curPlayer.getDistan() / 100, true);
        GameData.mulScroe();
        if(bestScore < GameData.getScore()){
        	GameData.setProp(8, GameData.getScore());
        }
        // Prop 9 keeps the best distance, but gameDistan always takes this run's distance.
        int bestDistance = GameData.getProp(9);
        GameData.gameDistan = risk.curPlayer.getDistan();
        if(bestDistance < risk.curPlayer.getDistan()){
        	GameData.setProp(9, risk.curPlayer.getDistan());
        }
        GameData.saveMoney();
        int numstar = 0;
        // The flag at [0] makes saveMapTask run only for the first goal met while the flag is
        // unset, not once per goal.
        for(int i=0;i<sceneStar.ScenePropId.length;i++){
        	if(finish(i)){
        		numstar ++;
        		if(GameData.GameMapTaskStar[GameData.GameLevelIndex][0] != 1){
        			GameData.GameMapTaskStar[GameData.GameLevelIndex][0] = 1;
        			GetsBodys.saveMapTask(GameData.GameLevelIndex, i);
        		}
        	}
        }
        // The per-level star count is kept at its highest and is never lowered.
        if(GameData.GameMapScore[GameData.GameLevelIndex] < numstar){
        	GameData.GameMapScore[GameData.GameLevelIndex] =  numstar;
        }
        // Level index 7 opens once levels 0–3 reach 12 stars in total, for example 3+3+3+3.
        if(GameData.MaxLevelIndex < 7){
        	if(getAllStar() >= 12){
        		GameData.MaxLevelIndex = 7;
        	}
        }
    	GameData.saveMap();
    	
        MainSurface.soundpool.play(9, false);
        // forest and ice read the scores just updated, so a group finished on this run counts at
        // once.
        if(forest()){GameData.saveTaskWork(21);}
        if(ice()){GameData.saveTaskWork(22);}
        //------任务存档--------
        if(GameData.GameMapScore[0] > 0){GameData.saveTaskWork(0);}
        if(risk.curPlayer.caitanum >= risk.sceneMps.caitanum){
        	GameData.saveTaskWork(13);
        }
        // The ratio is computed as a double, so 41 of 50 gives 0.82 and qualifies, while exactly
        // 0.8 does not. A level with 0 coins gives Infinity, or NaN if the player also has 0.
        if(((risk.curPlayer.jinbinum * 1.0) / risk.sceneMps.jinbinum) > 0.8){
        	GameData.saveTaskWork(14);
        }
        // Levels below 4 check pingguonum and songguonum, and the others check xueliannum and
        // bingyunum.
        if(GameData.GameLevelIndex < 4){
        	if(risk.curPlayer.pingguonum >= risk.sceneMps.pingguonum){
            	GameData.saveTaskWork(15);
            }
            if(risk.curPlayer.songguonum >= risk.sceneMps.songguonum){
            	GameData.saveTaskWork(16);
            }
        }else{
        	if(risk.curPlayer.xueliannum >= risk.sceneMps.xueliannum){
        		GameData.saveTaskWork(17);
        	}
        	if(risk.curPlayer.bingyunum >= risk.sceneMps.bingyunum){
        		GameData.saveTaskWork(18);
        	}
        }
	}
	//冰雪星级
	public boolean ice(){
		// This is true only when each of levels 4–7 has at least one star.
		boolean ands = true;
		for(int i=4;i<8;i++){
			if(GameData.GameMapScore[i] < 1){
				ands = false;
				break;
			}
		}
		return ands;
	}
	//森林星级
	public boolean forest(){
		// This is true only when each of levels 0–3 has at least one star.
		boolean ands = true;
		for(int i=0;i<4;i++){
			if(GameData.GameMapScore[i] < 1){
				ands = false;
				break;
			}
		}
		return ands;
	}
	public int getAllStar(){
		// Only levels 0–3 are summed.
		int star = 0;
		for(int i=0;i<4;i++){
			star += GameData.GameMapScore[i];
		}
		return star;
	}
    public void free(){
		character.free();
		character = null;
		ResManager.delAnimat("tongguan");
		ResManager.delBitMap(mainUI);
		ResManager.delBitMap(starUI);
		for(int i=0;i<command.length;i++){
			command[i].free();
		}
		command = null;
		gamedialog.free();gamedialog = null;
	}
    /**
     * The animation advances per drawn frame, not per elapsed time.
     */
    public void run(int dt){
    }
    public boolean finish(int index){
    	boolean ands = false;
		// A goal row is {type, target}. Types 0–6 compare a counter, the score or the money with
		// the target, 7 always passes, and any other type fails.
		switch(sceneStar.ScenePropId[index][0]){
		case 0:
			if(risk.curPlayer.pingguonum >= sceneStar.ScenePropId[index][1]){
				ands = true;
			}
			break;
		case 1:
			if(risk.curPlayer.songguonum >= sceneStar.ScenePropId[index][1]){
				ands = true;
			}
			break;
		case 2:
			if(risk.curPlayer.bingyunum >= sceneStar.ScenePropId[index][1]){
				ands = true;
			}
			break;
		case 3:
			if(risk.curPlayer.xueliannum >= sceneStar.ScenePropId[index][1]){
				ands = true;
			}
			break;
		case 4:
			if(GameData.getScore() >= sceneStar.ScenePropId[index][1]){
				ands = true;
			}
			break;
		case 5:
			if(risk.curPlayer.caitanum >= sceneStar.ScenePropId[index][1]){
				ands = true;
			}
			break;
		case 6:
			if(GameData.gameMoneys >= sceneStar.ScenePropId[index][1]){
				ands = true;
			}
			break;
		case 7:
			ands = true;
		break;
		case 8:
			// The target is multiplied by 1000, so a target of 60 passes when time is 60000 or
			// less.
			if(risk.sceneMps.time <= sceneStar.ScenePropId[index][1] * 1000){
				ands = true;
			}
		break;
		}
    	return ands;
    }
	public void draw(Canvas canvas, Paint paint) {
		
		Tool.drawBitmap(canvas, paint, mainUI[0], 427, 240, Tool.HVCENTER);
		for(int i=0;i<sceneStar.ScenePropId.length;i++){
			// finish is evaluated again on every frame, so each star follows the current counters.
			Tool.drawBitmap(canvas, paint, finish(i) ?mainUI[1] : mainUI[2], starXY[i][0], starXY[i][1], Tool.HVCENTER);
			sceneStar.draw(canvas, paint, i,starUI[i],mainUI[4], starXY[i][0], starXY[i][1]);
		}
		Tool.drawBitmap(canvas, paint, mainUI[6], 380, 250, Tool.HVCENTER);
		Tool.drawNum(canvas, paint, mainUI[5], GameData.gameMoneys, 430, 240,0);
		
		Tool.drawBitmap(canvas, paint, mainUI[3], 380, 300, Tool.HVCENTER);
		Tool.drawNum(canvas, paint, mainUI[5], GameData.gameScores, 430, 290,0);
		for(int i=0;i<command.length;i++){
			command[i].draw(canvas, paint);
		}
		// Each finished action moves the animation to the next spot, and once charindex passes the
		// last spot it is no longer drawn.
		if(charindex < postion.length){
			
			character.frameSpeed = 1;
			character.draw(canvas, paint, postion[charindex][0], postion[charindex][1]);
			if(character.curActionIsOver()){
				charindex ++;
			}
			
		}
		if(gamedialog != null  && gamedialog.isOpen()){
			gamedialog.draw(canvas, paint);
		}
	}
	/**
	 * Down and move events go to the dialog. On release, action 3, which the continue button sets,
	 * closes the dialog and calls mainface.process_set(7).
	 */
	public void dialogTouch(MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			gamedialog.touchEvent(event);
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			switch(gamedialog.getActions()){
				case 3:{
					gamedialog.close();
					risk.mainface.process_set(7);
				}
				break;
			}
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			gamedialog.touchEvent(event);
		}
	}
    /**
     * An open dialog takes every touch. Otherwise the raw coordinates are divided by the
     * activity's scale factors to match the button coordinates.
     */
    public boolean onTouchEvent(MotionEvent event){
    	if(gamedialog != null && gamedialog.isOpen()){
    		dialogTouch(event);
    	}else{
    	float x = ((event.getX() / MainActivity.scalex));
    	float y = ((event.getY() / MainActivity.scaley));
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
			for(int i=0;i<command.length;i++){
				// The hit area extends w either side of the command's x and h either side of its
				// y.
				if((Math.abs(x - command[i].x) < command[i].w) &&
					Math.abs(y - command[i].y) < command[i].h){
						command[i].isPress = true;
				}
			}
		}
		// Release clears every pressed flag and then acts on whichever button is under the finger,
		// even if that button was not pressed on down.
		if(event.getAction() == MotionEvent.ACTION_UP){
			for(int i=0;i<command.length;i++){
				command[i].isPress = false;
			}
			if((Math.abs(x - command[0].x) < command[0].w) &&
				Math.abs(y - command[0].y) < command[0].h){
				// When prop 7 is 0, control goes through risk instead of mainface, and this branch
				// returns straight away.
				if(GameData.getProp(7) == 0){
					risk.process_set(7);
					return false;
				}else{
					risk.mainface.process_set(7);
				}
			}
			if((Math.abs(x - command[1].x) < command[1].w) &&
				Math.abs(y - command[1].y) < command[1].h){
				if(GameData.getProp(7) == 0){
					risk.process_set(7);
				}else{
					// The game moves on only when a higher level is unlocked and this one has at
					// least one star. Otherwise a dialog opens with action 3, and dismissing it
					// leaves the screen.
					if(GameData.GameLevelIndex  < GameData.MaxLevelIndex){
						if(GameData.GameMapScore[GameData.GameLevelIndex] > 0){
							GameData.GameLevelIndex++;
							risk.mainface.process_set(3,true);
						}else{
							gamedialog.setDialog("星星不足，继续加油!");
							gamedialog.setActions(3);
						}
					}else{
						gamedialog.setDialog("达到最大开启关卡!");
						gamedialog.setActions(3);
					}
				}
			}
			
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){

		}
    	}
		return false;
    }
    /**
     * Back leaves through mainface even while the dialog is open.
     */
    public void key(int key,KeyEvent event){
		if(key == KeyEvent.KEYCODE_BACK){
			risk.mainface.process_set(7);
		}
	}
}
