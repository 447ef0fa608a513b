/*
 * Runs a purchase screen. init builds one button, two chest animations tied to giftContain entries
 * 0 and 1, four ItmeEnergy entries and a GameDialog, and draw paints them with the count from
 * GameData.getProp(5). A lifted touch on a chest or an item sets buygift or itmeSelect, then
 * either opens the dialog (when mainface.httpsever.show returns true) or calls
 * MainActivity.gactiviy.pay at once. Payment results arrive through the static
 * MainActivity.buystate, which run polls each frame and resets to 0, crediting whichever selection
 * is pending. init must come before the other calls.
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
import com.pelnonor.screen.body.ItemGift;
import com.pelnonor.screen.body.ItmeEnergy;
import com.bravotix.DCharacter;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

import java.util.Vector;

/** 能量*/
public class GameEnergy {

	//商店UI
	public Bitmap mainUI[];
	public String uiresource[] = {
			"shopbeijing", "shengminggoumai", "jinbishuzi"
	};
	//常用组件
	public GameCommand[]command;
	public String comresource[] = {
			"fanhui", "fanhui02"
	};
	public int[]comXY = {
			103,43,
	};
	//宝箱动画
	public DCharacter moneybaga;
	public DCharacter moneybagb;
	//道具背包
	public Vector<ItmeEnergy>sellContain = new Vector<ItmeEnergy>();
	//礼包
	public Vector<ItemGift>giftContain = new Vector<ItemGift>();
	/**
	 * Each row is {centerX, centerY, halfWidth, halfHeight} for one chest, at the points where
	 * draw places moneybaga and moneybagb; a tap at (590,140) lies 20 and 10 from row 0, so it
	 * picks gift 0.
	 */
	public int bagXY[][] = {
			{570,130,30,30},
			{677,130,45,35},
	};
	//返回底下
	public int backX = 103, backY = 43, backW = 35, backH = 35;
	
	//通用对话框
	public GameDialog gamedialog;
	//购买道具
	public ItmeEnergy itmeSelect;
	//购买礼包
	public ItemGift buygift;

	public MainSurface mainface;
	public GameEnergy(MainSurface mainface) {
		this.mainface = mainface;
	}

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
		moneybaga = new DCharacter(ResManager.getDAnimat("baoxiang", (byte)0));
		moneybagb = new DCharacter(ResManager.getDAnimat("baoxiang", (byte)0));
		moneybagb.setDire(1);
		gamedialog = new GameDialog();

		// sellContain is not cleared here, so init relies on free having emptied it; without free
		// between two init calls the list would hold eight items.
		for(int i = 0; i < 4; i++){
			sellContain.addElement(new ItmeEnergy(i));
		}

		giftContain.removeAllElements();
		for(int i = 0; i < 2; i++){
			giftContain.addElement(new ItemGift(i));
		}
	}

	public void free(){
		ResManager.delBitMap(mainUI);

		// The fixed count of 4 mirrors the four items that init adds.
		for(int i = 0; i < 4; i++){
			sellContain.elementAt(i).free();
		}
		sellContain.removeAllElements();

		for(int i = 0; i < command.length; i++){
			command[i].free();
		}
		command = null;

		ResManager.delAnimat("baoxiang");
		ResManager.delAnimat("goumai");
		moneybaga.free();
		moneybaga = null;
		moneybagb.free();
		moneybagb = null;
		gamedialog.free();
		gamedialog = null;
	}

	public void run(int dt) {
		if (MainActivity.buystate == 2) {// 购买成功
			MainActivity.buystate = 0;
			// buygift is tested first, so a pending gift takes priority over itmeSelect; that is
			// why choosing an item sets buygift to null.
			if (buygift != null) {
				buygift.add();
			}else if(itmeSelect != null){
				GameData.savaProp(6, itmeSelect.num);
			}
		} else if (MainActivity.buystate == 3) {// 购买失败
			MainActivity.buystate = 0;
		}

		if(gamedialog != null && gamedialog.isOpen()){
		}
	}

	public void draw(Canvas canvas, Paint paint){
		if(mainUI == null) return; 
		//背景画面
		Tool.drawRect(canvas, 0, 0, 854, 480, 0);
		Tool.drawBitmap(canvas, paint, mainUI[0], 0, 0, 0);
		Tool.drawRegion(canvas, paint, mainUI[0], 0, 0, mainUI[0].getWidth(), mainUI[0].getHeight(),
				2, 854, 0, 0);
		Tool.drawBitmap(canvas, paint, mainUI[1], 427, 200, Tool.HVCENTER);
		for(int i = 0; i < command.length; i++){
			command[i].draw(canvas, paint);
		}
		//宝箱
		moneybaga.draw(canvas, paint, 570, 130);
		moneybagb.draw(canvas, paint, 677, 130);
		//钱
		Tool.drawNum(canvas, paint, mainUI[2], GameData.getProp(5),
				195, 80, 0);
		if(gamedialog != null && gamedialog.isOpen()){
			gamedialog.draw(canvas, paint);
		}
	}

	public void dialogTouch(MotionEvent event){
		// DOWN and MOVE are only passed to the dialog, and the choice is read on UP: 0 closes it,
		// and 1 closes it and pays for the action code set when it opened (1 for a chest gift, 6
		// for an energy item).
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			gamedialog.touchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int selecID = gamedialog.touchEvent(event);
			if (selecID == 0) {
				gamedialog.close();
			} else if (selecID == 1) {
				gamedialog.close();
				switch (gamedialog.getActions()) {
				case 1:
					if(buygift != null){
						MainActivity.gactiviy.pay(buygift.order);
						GetsBodys.call(buygift.order,2);
					}
					break;
				case 6:
					if(itmeSelect != null){
						MainActivity.gactiviy.pay(itmeSelect.orders[itmeSelect.id]);
						GetsBodys.call(itmeSelect.orders[itmeSelect.id],2);
					}
					break;
				}
			}
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			gamedialog.touchEvent(event);
		}
	}

	public boolean onTouchEvent(MotionEvent event){

		// While the dialog is open it takes every event, and nothing on the screen below reacts.
		if(gamedialog != null && gamedialog.isOpen()){
			dialogTouch(event);
			return false;
		}

		float x = event.getX()/MainActivity.scalex;
		float y = event.getY()/MainActivity.scaley;
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			for(int i = 0; i <command.length; i++){
				if(Math.abs(x - command[i].x) < command[i].w
						&& Math.abs(y - command[i].y) < command[i].h){
					command[i].isPress = true;
				}
			}
		}
		// All press flags are cleared before the tap is resolved, so a finger lifted away from a
		// button still releases it.
		if(event.getAction()==MotionEvent.ACTION_UP){
			for (int i = 0; i < command.length; i++) {
				command[i].isPress = false;
			}

			// Back is tested against backX and backY rather than the button's own box; both sit at
			// 103,43.
			if (Math.abs(x - backX) < backW
					&& Math.abs(y - backY) < backH) {
				mainface.process_set(2);
			}else if(Math.abs(x - bagXY[0][0]) < bagXY[0][2]
					&& Math.abs(y - bagXY[0][1]) < bagXY[0][3]) {
				buygift = giftContain.elementAt(0);
				// In the dialog branch only the GetsBodys call with 1 is made here; the call with
				// 2 is made later in dialogTouch, together with pay, once the player confirms.
				if(mainface.httpsever.show(3)){
					gamedialog.setDialog(MainActivity.payTip[buygift.order]);
					gamedialog.setActions(1);
					GetsBodys.call(buygift.order, 1);
				}else{
					MainActivity.gactiviy.pay(buygift.order);
					GetsBodys.call(buygift.order, 1);
					GetsBodys.call(buygift.order, 2);
				}
			} else if (Math.abs(x - bagXY[1][0]) < bagXY[1][2]
					&& Math.abs(y - bagXY[1][1]) < bagXY[1][3]) {
				buygift = giftContain.elementAt(1);
				if(mainface.httpsever.show(4)){
					gamedialog.setDialog(MainActivity.payTip[buygift.order]);
					gamedialog.setActions(1);
					GetsBodys.call(buygift.order, 1);
				}else{
					MainActivity.gactiviy.pay(buygift.order);
					GetsBodys.call(buygift.order, 1);
					GetsBodys.call(buygift.order, 2);
				}
			}else{
				for(int i = 0; i < sellContain.size(); i++){
					ItmeEnergy itmeEnergy = sellContain.elementAt(i);
					// Each item hit-tests the raw event itself, and the break means only the first
					// item that reports a hit is used.
					if(itmeEnergy.touchEvent(event)) {
						itmeSelect = itmeEnergy;
						buygift = null;
						if(mainface.httpsever.show(8)){
							gamedialog.setDialog(MainActivity.payTip[itmeSelect.orders[i]]);
							gamedialog.setActions(6);
							GetsBodys.call(itmeSelect.orders[itmeSelect.id], 1);
						}else{
							MainActivity.gactiviy.pay(itmeSelect.orders[itmeSelect.id]);
							GetsBodys.call(itmeSelect.orders[itmeSelect.id], 1);
							GetsBodys.call(itmeSelect.orders[itmeSelect.id], 2);
						}
						break;
					}
				}
			}
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE){

		}
		return false;
	}


	public void key(int keyCode, KeyEvent event){

	}

}
