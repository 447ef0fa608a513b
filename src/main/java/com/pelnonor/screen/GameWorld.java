/*
 * Shows the level map as a horizontally scrollable strip of backgrounds with up to eight level
 * buttons in two groups of four. GameData.MaxLevelIndex/4 picks the background set and sets how
 * many groups are shown. A tap on a level is checked in this order: the locked second group starts
 * a payment prompt, missing stars or missing lives open a dialog, and otherwise one life is spent
 * and the level starts. run polls MainActivity.buystate so that a finished purchase unlocks the
 * second group or reports a failure. moveX is the drag offset and is shared by drawing and hit
 * tests.
 */
package com.pelnonor.screen;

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
import com.pelnonor.screen.body.WorldBody;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

public class GameWorld {

	public GameCommand[] command;
	public Bitmap[] mainUI;
	public Bitmap[] mapbgs;
	public WorldBody[] worldbody;
	public GameDialog gamedialog;
	public MainSurface mainface;
	
	public String[] uiresource = { "shopbeijing", "ddt_7", "ddt_8", "ddt_9",
			"ddt_10" ,"ddt_11","ddt_12"};
	
	/**
	 * One background set per group, chosen by MaxLevelIndex/4, so indices 0..3 use the first set
	 * and 4..7 the second.
	 */
	public String[][] mapbgresource = { {"ddt_1","ddt_2", "ddt_3", "ddt_4"},{"ddt_5","ddt_6", "ddt_3", "ddt_4"}};
	public String[] comresource = { "fanhui", "fanhui02" };
	public int[] comXY = { 38, 43};

	/**
	 * Button centres indexed by level; draw and hit tests read worldXY[i] for each WorldBody, so
	 * this needs at least as many entries as GameMapScore.
	 */
	public int[][] worldXY = { { 210, 190 }, { 370, 190 }, { 210, 300 },
			{ 370, 300 }, { 620, 190 }, { 780, 190 }, { 620, 300 },
			{ 780, 300 } };
	
	/**
	 * Hit area of the back button: centre (36,42), half-size 35.
	 */
	public int backX = 36;
	public int backY = 42;
	public int backW = 35;
	public int backH = 35;
	/**
	 * The viewport is 425±305 by 247±122.
	 */
	public int propX =425;
	public int propY =247;
	public int propW =610;
	public int propH = 245;
	public int worldW = 140;
	public int worldH = 110;
	public int pressX;
	public int pressY;
	/**
	 * Horizontal drag offset, never above 0.
	 */
	public int moveX;

	public boolean pressmap = false;
	public boolean can = false;

	public GameWorld(MainSurface mainface) {
		this.mainface = mainface;
	}

	public final void init() {
		
		can = true;
		mainUI = new Bitmap[uiresource.length];
		for (int i = 0; i < mainUI.length; i++) {
			mainUI[i] = ResManager.getBitmap(uiresource[i]);
		}
		mapbgs=new Bitmap[mapbgresource[GameData.MaxLevelIndex/4].length];
		for (int i = 0; i < mapbgs.length; i++) {
			mapbgs[i] = ResManager.getBitmap(mapbgresource[GameData.MaxLevelIndex/4][i]);
		}
		command = new GameCommand[comresource.length / 2];
		for (int i = 0; i < comresource.length / 2; i++) {
			command[i] = new GameCommand(comresource[i * 2],
					comresource[i * 2 + 1], comXY[i * 2], comXY[(i * 2) + 1]);
		}
		// One button per GameMapScore entry, given its index and that score.
		worldbody = new WorldBody[GameData.GameMapScore.length];
		for (int i = 0; i < worldbody.length; i++) {
			worldbody[i] = new WorldBody(i,
					GameData.GameMapScore[i]);
		}
		gamedialog = new GameDialog();
		MainSurface.bgMusic.play(0, true);
	}

	public void run(int runtime) {
		// Each state is cleared before it is handled, so it acts only once. State 2 sets
		// MaxLevelIndex to 7, saves it and reloads the second background set; state 3 shows a
		// failure dialog.
		if(MainActivity.buystate==2){
			MainActivity.buystate=0;
			GameData.MaxLevelIndex=7;
			GameData.saveMap();
			mapbgs=new Bitmap[mapbgresource[GameData.MaxLevelIndex/4].length];
			for (int i = 0; i < mapbgs.length; i++) {
				mapbgs[i] = ResManager.getBitmap(mapbgresource[GameData.MaxLevelIndex/4][i]);
			}
		}else if(MainActivity.buystate==3){
			MainActivity.buystate=0;
			gamedialog.setDialog("计费失败");
			gamedialog.setActions(3);
		}
		if (gamedialog != null && gamedialog.isOpen()){
			return;}
	}

	public void draw(Canvas g, Paint p) {
		Tool.drawRect(g, 0, 0, 854, 480, 0x000);
		Tool.drawBitmap(g, p, mainUI[0], 0, 0, 0);
		Tool.drawRegion(g, p, mainUI[0], 0, 0, mainUI[0].getWidth(),
				mainUI[0].getHeight(), 2, 854, 0, 0);
		Tool.drawBitmap(g, p, mainUI[1], 427, 46, Tool.HVCENTER);
		for (int i = 0; i < command.length; i++) {
			command[i].draw(g, p);
		}
		drawMap(g, p);

		Tool.drawBitmap(g, p, mainUI[2], 427, 240, Tool.HVCENTER);
		if (gamedialog != null && gamedialog.isOpen()) {
			gamedialog.draw(g, p);
		}

	}

	public void drawMap(Canvas g, Paint p) {
		g.save();
		g.clipRect(propX - propW / 2, propY - propH / 2, propX + propW / 2,
				propY + propH / 2);
		for (int i = 0; i < mapbgs.length; i++) {
			// Backgrounds are laid side by side from the viewport's left edge, shifted by moveX;
			// any lying wholly outside are skipped.
			int posx = propX - propW / 2 + mapbgs[i].getWidth()*i + moveX;
			int posy = propY - propH / 2;
			if (posx >= propX + propW / 2
					|| mapbgs[i].getWidth() + posx <= propX - propW / 2) {
				continue;
			}
			Tool.drawBitmap(g, p, mapbgs[i], posx, posy, 0);
		}
		for (int i = 0; i < worldbody.length; i++) {
			int posx = worldXY[i][0] + moveX;
			int posy = worldXY[i][1];
			// Only unlocked groups are drawn: MaxLevelIndex 2 allows i < 4, and 5 allows i < 8.
			if(i<(GameData.MaxLevelIndex/4+1)*4){
				if (posx - mainUI[3].getWidth() / 2 >= propX + propW / 2
						|| mainUI[3].getWidth() / 2 + posx <= propX - propW / 2) {
					continue;
				}
				worldbody[i].draw(g, p, mainUI, posx, posy);	
			}
		}
		g.restore();
	}

	/**
	 * Only a release is handled; the dialog is closed before its action is read. Action 6 opens
	 * screen 9, and action 17 requests payment 8 and records the click.
	 */
	public void dialogTouch(MotionEvent event) {
		int tend = 100;

		if (event.getAction() == MotionEvent.ACTION_UP) {
			tend = gamedialog.touchEvent(event);
			gamedialog.close();
			if (tend == 1) {
				switch (gamedialog.getActions()) {
				case 6:
					mainface.process_set(9);

					break;
				case 17:// 解锁
					MainActivity.gactiviy.pay(8);
					GetsBodys.call(8, 2); // 计费 点击后
					break;
				}
			}

		}
	}


	/**
	 * While MaxLevelIndex < 4, true for a point inside the rectangle spanning the second group's
	 * centres, x 620..780 plus moveX and y 190..300.
	 */
	public boolean onLockMap(int touchX,int touchY){
		if(GameData.MaxLevelIndex<4){
			if((touchX>=worldXY[4][0]+moveX)&&(touchX<=worldXY[7][0]+moveX)&&(touchY>=worldXY[4][1]) && (touchY<=worldXY[7][1])){
				return true;
			}
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (gamedialog != null && gamedialog.isOpen()) {
			dialogTouch(event);
		} else {
			int touchX = (int) (event.getX() / MainActivity.scalex);
			int touchY = (int) (event.getY() / MainActivity.scaley);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (Math.abs(touchX - propX) < propW / 2
						&& Math.abs(touchY - propY) < propH / 2) {
					pressX = touchX;
					pressY = touchY;
					pressmap = true;
				}
				for (int i = 0; i < command.length; i++) {
					if (Math.abs(touchX - command[i].x) < command[i].w
							&& Math.abs(touchY - command[i].y) < command[i].h) {
						command[i].isPress = true;
					}

				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				for (int i = 0; i < command.length; i++) {
					command[i].isPress = false;
				}
				if (Math.abs(touchX - backX) < backW
						&& Math.abs(touchY - backY) < backH) {
					mainface.process_set(8);
				}
				// Here tap travel is measured horizontally, matching the horizontal drag.
				if (Math.abs(touchX - pressX) < (50)
						&& Math.abs(touchX - propX) < propW / 2
						&& Math.abs(touchY - propY) < propH / 2) {
					if (can) {
						for (int i = 0; i < worldbody.length; i++) {
							int posx = worldXY[i][0] + moveX;
							int posy = worldXY[i][1];

							if (Math.abs(touchX - posx) < worldW / 2
									&& Math.abs(touchY - posy) < worldH / 2) {
								if(onLockMap(posx,posy)){
									// Depending on show(10), payment either waits for confirmation
									// in a dialog (action 17) or is requested at once.
									if(mainface.httpsever.show(10)){
										gamedialog.setDialog(MainActivity.payTip[8]);
										gamedialog.setActions(17);
										GetsBodys.call(8, 1); // 计费 点击打开提示窗口
									}else{
										MainActivity.gactiviy.pay(8);
										GetsBodys.call(8, 1); 
										GetsBodys.call(8, 2); // 计费 点击后
									}
									
								}else if (!forest(i) && !ice(i)) {
									gamedialog.setDialog("星星不足，继续加油!");
									gamedialog.setActions(3);
								} else if (GameData.getProp(6) < 1) {
									gamedialog.setDialog("生命数量不足，请去购买!");
									gamedialog.setActions(6);
								} else {

									// Spends one of prop 6 before the level index is set and
									// screen 3 opens.
									GameData.savaProp(6, -1);
									GameData.GameLevelIndex = i;
									mainface.process_set(3);
								}
							}
						}
					}
				}
				pressmap = false;
				can = true;
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (Math.abs(touchX - propX) < propW / 2
						&& Math.abs(touchY - propY) < propH / 2 && pressmap) {
					if (Math.abs(touchX - pressX) > (50)) {
						moveX += touchX - pressX;
						if (moveX > 0) {
							moveX = 0;
						}
						// The left limit leaves the last of four backgrounds in view, for example
						// widths of 308 give -616.
						if (moveX < 616 - mapbgs[0].getWidth()*4) {
							moveX = 616 - mapbgs[0].getWidth()*4;
						}
						pressX = touchX;
						pressY = touchY;
						can = false;
					}
				} else {
					pressmap = false;
				}
			}
		}
		return false;
	}


	/**
	 * Level indices 4 and up open only when every level from 4 to current-1 has a score of at
	 * least 1, so level 4 is always open; forest applies the same rule to 0..3, and each index
	 * passes at most one of the two.
	 */
	public boolean ice(int current) {
		boolean tend=false;
		if (current >= 4) {
			tend=true;
			for(int i=4;i<current;i++){
				if(GameData.GameMapScore[i]<1){
					tend=false;
					i=current;
				}
			}

		}
		return tend;
	}

	public boolean forest(int current) {
		boolean tend=false;
		if (current <= 3) {
			tend=true;
			for(int i=0;i<current;i++){
				if(GameData.GameMapScore[i]<1){
					tend=false;
					i=current;
				}
			}
		}
		return tend;
	}

	public void key(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mainface.process_set(8);

		}
	}

	public void free() {
		for (int i = 0; i < command.length; i++) {
			command[i].free();
		}
		command = null;
		
		worldbody = null;
		ResManager.delBitMap(mainUI);
		ResManager.delBitMap(mapbgs);
		gamedialog.free();
		gamedialog = null;
	}

}
