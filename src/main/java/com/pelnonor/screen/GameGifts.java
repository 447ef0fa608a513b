/*
 * Runs a shop screen with four gifts for sale and a prize roll. init loads bitmaps, three buttons,
 * two chest animations, four ItemGift and seven ItemLucky entries and a GameDialog, and draw
 * paints the shop, five visible roll slots and the dialog on top. A lifted touch either changes
 * screen through mainface.process_set, starts a roll paid with prop 11 or 1000 of prop 5, or
 * begins a purchase that goes straight to pay or through a confirm dialog, depending on
 * mainface.httpsever.show. run polls MainActivity.buystate for purchase results and, while no
 * dialog is open, advances the roll until it reaches the prize slot.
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
import com.pelnonor.game.module.PropData;
import com.pelnonor.screen.body.ItemGift;
import com.pelnonor.screen.body.ItemLucky;
import com.bravotix.DCharacter;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

import java.util.Random;
import java.util.Vector;

//游戏商场
public class GameGifts {

	// 商店UI
	public Bitmap mainUI[];
	public String uiresource[] = { "shopbeijing", "daojushangcheng", "chaozhilibao",
			"xianshitehui", "jinbitubiao", "jinbishuzi", "choujianghuafei",
			"choujiangkuang", "shengyu"};
	// 常用组件
	public GameCommand[] command;
	public String comresource[] = { "fanhui", "fanhui02", "anniu_3", "anniu_3", 
			"choujianganniu", "choujianganniu"
			};
	public int[] comXY = { 38, 43, 812, 43, 618, 377 };

	// 购买单
	public Vector<ItemGift> giftContain = new Vector<ItemGift>();
	// 宝箱动画
	public DCharacter moneybaga;
	public DCharacter moneybagb;
	// 幸运转盘
	public Vector<ItemLucky> luckyContain = new Vector<ItemLucky>();
	/**
	 * Must not exceed the five rows of LuckyXY, which drawLucky indexes by slot.
	 */
	public int showLuckyNum = 5;
	public boolean onLucky = false;
	public int luckyIndex;
	public int luckyGIveIndex;
	public int luckyTime = 0;
	public int luckyTimeSpeed = 30;
	/**
	 * Row 0 is the slot whose item is awarded; rows 1 and 2 lie to its right and rows 3 and 4 to
	 * its left, so the items after luckyIndex are spread on both sides.
	 */
	public int LuckyXY[][] = { { 370, 380 }, { 435, 380 }, { 495, 380 }, { 305, 380 },
			{ 240, 380 } };
	// 通用对话框
	public GameDialog gamedialog;
	// 购买礼包
	public ItemGift buygift;

	// 返回底下
	public int backX = 36, backY = 42, backW = 35, backH = 35;
	public int nextX = 812, nextY = 42, nextW = 35, nextH = 35;
	public int luckyX = 614, luckyY = 376, luckyW = 60, luckyH = 20;
	/**
	 * Rows are {left, top, right, bottom} for inArea and are indexed like giftContain, so
	 * giftContain must not grow past four; the rectangles do not overlap, so at most one gift
	 * matches a tap.
	 */
	public int bagXY[][] = { { 575, 80, 640, 135 }, { 666, 50, 755, 138 },
			{ 110, 130, 386, 330 }, { 405, 143, 676, 332 } };

	public MainSurface mainface;

	public GameGifts(MainSurface mainface) {
		this.mainface = mainface;
	}

	public final void init() {
		onLucky = false;
		mainUI = new Bitmap[uiresource.length];
		for (int i = 0; i < mainUI.length; i++) {
			mainUI[i] = ResManager.getBitmap(uiresource[i]);
		}
		// The fixed size 3 matches the three name pairs in comresource and the three x,y pairs in
		// comXY.
		command = new GameCommand[3];
		for (int i = 0; i < comresource.length / 2; i++) {
			command[i] = new GameCommand(comresource[i * 2],
					comresource[i * 2 + 1], comXY[i * 2], comXY[i * 2 + 1]);
		}
		moneybaga = new DCharacter(ResManager.getDAnimat("baoxiang", (byte) 0));
		moneybagb = new DCharacter(ResManager.getDAnimat("baoxiang", (byte) 0));
		moneybagb.setDire(1);
		giftContain.removeAllElements();
		for (int i = 0; i < 4; i++) {
			giftContain.addElement(new ItemGift(i));
		}
		luckyIndex = 0;
		// luckyContain is not cleared here, so init relies on free having emptied it first.
		for (int i = 0; i < 7; i++) {
			luckyContain.addElement(new ItemLucky(i));
		}

		gamedialog = new GameDialog();
	}

	public void run(int dt) {
		if (MainActivity.buystate == 2) {
			MainActivity.buystate = 0;
			if (buygift != null) {
				buygift.add();
			}
		} else if (MainActivity.buystate == 3) {
			MainActivity.buystate = 0;
			// Action 3 marks a notice that dialogTouch only closes.
			gamedialog.setDialog("计费失败");
			gamedialog.setActions(3);
		}
		// The roll timer is frozen while any dialog is open.
		if (gamedialog != null && gamedialog.isOpen()) {

		} else {
			if (onLucky) {
				// Each step waits longer than the one before (30, then 34, 38, ...), which slows
				// the roll, and the frame that takes a step adds no dt.
				if (luckyTime > luckyTimeSpeed) {
					luckyIndex++;
					luckyTime = 0;
					luckyTimeSpeed += 4;
				} else
					luckyTime += dt;
				// The roll stops with luckyIndex equal to luckyGIveIndex, so the awarded slot is
				// luckyGIveIndex % 7, the index drawn in giveProp, whatever slot the roll started
				// from.
				if (luckyIndex >= luckyGIveIndex) {
					onLucky = false;
					ItemLucky lucky = luckyContain.elementAt(luckyIndex
							% luckyContain.size());
					GameData.savaProp(lucky.propId, lucky.propNum);
					gamedialog.setDialog("恭喜您获得:" + PropData.name[lucky.propId] + lucky.propNum + "个");
					gamedialog.setActions(4);
				}
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		// 背景画面
		Tool.drawRect(canvas, 0, 0, 854, 480, 0);
		Tool.drawBitmap(canvas, paint, mainUI[0], 0, 0, 0);
		Tool.drawRegion(canvas, paint, mainUI[0], 0, 0, mainUI[0].getWidth(),
				mainUI[0].getHeight(), 2, 854, 0, 0);
		Tool.drawBitmap(canvas, paint, mainUI[1], 427, 46, Tool.HVCENTER);
		for (int i = 0; i < command.length; i++) {
			command[i].draw(canvas, paint);
		}
		drawShop(canvas, paint);
		drawLucky(canvas, paint);
		if (gamedialog != null && gamedialog.isOpen()) {
			gamedialog.draw(canvas, paint);
		}
	}

	public void drawShop(Canvas canvas, Paint paint) {
		// 宝箱
		moneybaga.draw(canvas, paint, 600, 140);
		moneybagb.draw(canvas, paint, 707, 140);
		Tool.drawBitmap(canvas, paint, mainUI[2], 245, 235, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[3], 600, 235, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[4], 136, 82, Tool.HVCENTER);
		Tool.drawNum(canvas, paint, mainUI[5], GameData.getProp(5),
				157, 75, 0);
		Tool.drawBitmap(canvas, paint, mainUI[8], 196, 110, Tool.HVCENTER);
		Tool.drawNum(canvas, paint, mainUI[5], GameData.getProp(11),
				165, 102, 0);
	}

	public void drawLucky(Canvas canvas, Paint paint) {
		for (int i = 0; i < showLuckyNum; i++) {
			ItemLucky lucky = luckyContain.elementAt((luckyIndex + i)
					% luckyContain.size());
			lucky.draw(canvas, paint, LuckyXY[i][0], LuckyXY[i][1], i == 0);
		}
		Tool.drawBitmap(canvas, paint, mainUI[7], 358, 380, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[6], 620, 410, Tool.HVCENTER);
	}

	public void dialogTouch(MotionEvent event) {
		// UP closes the dialog whatever was tapped; only choice 1 pays, for action 2 (buygift) or
		// action 15 (order 13), while the prize notice (4) and the failure notice (3) just close.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int selecID = gamedialog.touchEvent(event);
			gamedialog.close();
			if (selecID == 1) {
				switch (gamedialog.getActions()) {
				case 2:
					if (buygift != null) {
						MainActivity.gactiviy.pay(buygift.order);
						GetsBodys.call(buygift.order,2);
					}
					break;
				case 15:
					MainActivity.gactiviy.pay(13);
					GetsBodys.call(13,2);
					break;
				}
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// All touches are ignored for the whole roll, so the prize dialog cannot be skipped.
		if (onLucky)
			return false;
		if (gamedialog != null && gamedialog.isOpen()) {
			dialogTouch(event);
			return false;
		}
		int x = (int) (event.getX() / MainActivity.scalex);
		int y = (int) (event.getY() / MainActivity.scaley);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < command.length; i++) {
				if (Math.abs(x - command[i].x) < command[i].w
						&& Math.abs(y - command[i].y) < command[i].h) {
					command[i].isPress = true;
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < command.length; i++) {
				command[i].isPress = false;
			}

			if (Math.abs(x - backX) < backW && Math.abs(y - backY) < backH) {
				mainface.process_set(2);
			} else if (Math.abs(x - nextX) < nextW
					&& Math.abs(y - nextY) < nextH) {
				mainface.process_set(7);
			} else if (Math.abs(x - luckyX) < luckyW
					&& Math.abs(y - luckyY) < luckyH) {
				// A roll is paid with prop 11 first, then with prop 5 only above 1000 (exactly
				// 1000 is not enough); otherwise the player is offered order 13.
				if (GameData.getProp(11) > 0) {
					// Wrapping luckyIndex into 0..6 before giveProp sets a target of 21 or more
					// keeps the roll from ending at once.
					luckyIndex = luckyIndex % luckyContain.size();
					onLucky = true;
					luckyTime = 0;
					luckyTimeSpeed = 30;
					giveProp();
					GameData.savaProp(11, -1);
				} else if (GameData.getProp(5) > 1000) {
					luckyIndex = luckyIndex % luckyContain.size();
					onLucky = true;
					luckyTime = 0;
					luckyTimeSpeed = 30;
					giveProp();
					GameData.savaProp(5, -1000);
					GetsBodys.call(13,1);
					GetsBodys.call(13,3);
				} else {
					// Setting buygift to gift 1 means a successful order-13 payment is credited
					// through run's buygift.add().
					buygift = giftContain.elementAt(1);
					if(mainface.httpsever.show(11)){
						gamedialog.setDialog(MainActivity.payTip[13]);
						gamedialog.setActions(15);
						GetsBodys.call(13,1);
					}else{
						MainActivity.gactiviy.pay(13);
						GetsBodys.call(13,1);
						GetsBodys.call(13,2);
					}
				}
			} else {
				for(int i = 0; i < giftContain.size(); i++){
					// For example, a tap at (200,200) falls inside row 2, so gift 2 is chosen and
					// show(5) is asked.
					if (inArea(x, y, bagXY[i])) {
						buygift = giftContain.elementAt(i);
						if(mainface.httpsever.show(i + 3)){
							gamedialog.setDialog(MainActivity.payTip[buygift.order]);
							gamedialog.setActions(2);
							GetsBodys.call(buygift.order,1);
						}else{
							MainActivity.gactiviy.pay(buygift.order);
							GetsBodys.call(buygift.order,1);
							GetsBodys.call(buygift.order,2);
						}
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

		}
		return false;
	}
	
	public boolean inArea(int px,int py,int points[]){
		// Left, right and top edges are inclusive and the bottom is exclusive: (110,130) is inside
		// row 2 of bagXY, but (110,330) is not.
		return (px>=points[0]&&px<=points[2]&&py>=points[1]&&py<points[3]);
	}
	
	public void key(int keyCode, KeyEvent event) {
		// Like touches, back is ignored for the whole spin, so the prize is always given.
		if(keyCode == KeyEvent.KEYCODE_BACK && !onLucky){
			mainface.process_set(2);
		}
	}

	public void giveProp() {
		Random random = new Random();
		// dice lies in 0..99, and the loop picks the first i with dice < table[i], giving slots
		// 0..6 chances of 5, 15, 15, 15, 20, 15 and 15 percent; since dice is below 100, the clamp
		// after the loop never changes i.
		int dice = random.nextInt(100);
		int table[] = new int[] { 5, 20, 35, 50, 70, 85, 100 };
		int i = 0;
		while (i < table.length) {
			if (dice < table[i])
				break;
			i++;
		}
		if (i >= table.length)
			i = table.length - 1;
		luckyGIveIndex = i;
		// Adding three times the list size (21 with seven items) makes the roll take at least 15
		// steps while the target mod size stays i; for example, dice 42 gives i = 3, target 24 and
		// slot 24 % 7 = 3.
		luckyGIveIndex += luckyContain.size() * 3;
	}

	public void free() {
		// Both lists are emptied so that the next init, which appends to luckyContain, starts from
		// empty.
		for (int i = 0; i < luckyContain.size(); i++) {
			luckyContain.elementAt(i).free();
		}
		luckyContain.removeAllElements();
		giftContain.removeAllElements();
		for (int i = 0; i < command.length; i++) {
			command[i].free();
		}
		command = null;
		ResManager.delBitMap(mainUI);
		ResManager.delAnimat("baoxiang");
		ResManager.delAnimat("goumai");
		moneybaga.free();
		moneybaga = null;
		moneybagb.free();
		moneybagb = null;
		gamedialog.free();
		gamedialog = null;
	}

}
