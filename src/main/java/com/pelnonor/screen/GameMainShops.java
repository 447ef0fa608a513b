/*
 * Runs the shop screen: init loads bitmaps, buttons and animations, draw paints the background,
 * item grid, balances, timer and the selected role, and onTouchEvent maps taps to navigation, role
 * selection, gift boxes and item purchases. An item is bought directly from GameData.getProp(5),
 * while a role or gift goes through MainActivity.gactiviy.pay, sometimes after a confirmation
 * dialog. The result of that payment comes back through the static MainActivity.buystate, which
 * run polls each frame. buyRole and buygift record which payment is pending, and an open
 * gamedialog takes every touch through dialogTouch. init must run before draw or touch handling,
 * and free releases what init loaded.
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
import com.pelnonor.game.module.Prop;
import com.pelnonor.game.module.PropData;
import com.pelnonor.game.module.Roles;
import com.pelnonor.screen.body.GiveLife;
import com.pelnonor.screen.body.ItemGift;
import com.bravotix.DCharacter;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

import java.util.Random;
import java.util.Vector;

public class GameMainShops {

	public DCharacter energycom;
	public int roleIndex;
	public DCharacter moneybaga;// 左边宝箱
	public DCharacter moneybagb; // 右边宝箱
	/**
	 * Created by giveProp; while non-null it is drawn in the centre, blocks all touches and hides
	 * the dialog, and draw frees it once its current action is over.
	 */
	public DCharacter luckychars;
	public GameDialog gamedialog;
	/**
	 * Pending paid purchases; run grants buygift first when both are set, so the role purchase
	 * path clears buygift.
	 */
	public Roles buyRole;
	public ItemGift buygift;
	public Prop buysProp;
	public MainSurface mainface;
	public Bitmap[] mainUI;
	/**
	 * mainUI entries are used by position (mainUI[12], mainUI[16] and so on), so inserting or
	 * reordering names changes what each draw call shows.
	 */
	public String uiresource[] = { "shopbeijing", "daojushangcheng", "jinbitubiao",
			"daoju", "jinbishuzi", "remai", "renwukuang", "daojishi",
			"dengjishuzi", "shengming", "shengmingshuzi", "biaodian",
			"shuzi_6prop", "dikuangprop", "shengji_11", "shengji_7",
			"goumaijuese" };

	/**
	 * Two names per button, giving three GameCommand objects.
	 */
	public String comresource[] = { "fanhui", "fanhui02", "anniu_2", "anniu_2",
			"jueseshengji", "jueseshengji02" };

	/**
	 * x,y pairs matching comresource order; button i uses indices 2i and 2i+1, so button 1 sits at
	 * 812,43.
	 */
	public int comXY[] = { 38, 43, 812, 43, 203, 390 };

	public Bitmap[] playerBody;
	public GameCommand[] command;
	/**
	 * Index 0 is bought through the left box hit area and index 1 through the right.
	 */
	public Vector<ItemGift> giftContain = new Vector<ItemGift>();
	/**
	 * Position i is drawn in grid cell i by drawShop and hit-tested against propXY[i] in
	 * onTouchEvent.
	 */
	public Vector<Prop> sellContain = new Vector<Prop>();

	public GameMainShops(MainSurface mains) {
		mainface = mains;
	}

	public final void init() {
		/***************************** initation ******************************/
		mainUI = new Bitmap[uiresource.length];
		for (int i = 0; i < mainUI.length; i++)
			mainUI[i] = ResManager.getBitmap(uiresource[i]);

		// Button i takes the names at 2i and 2i+1.
		command = new GameCommand[comresource.length / 2];

		for (int i = 0; i < comresource.length / 2; i++) {
			command[i] = new GameCommand(comresource[i * 2],
					comresource[i * 2 + 1], comXY[i * 2], comXY[i * 2 + 1]);
		}

		// One body bitmap per GameData.roleCon entry; role selection wraps over this length.
		playerBody = new Bitmap[GameData.roleCon.length];

		for (int i = 0; i < playerBody.length; i++) {
			playerBody[i] = ResManager
					.getBitmap(GameData.roleCon[i].getBodyIcon());
		}

		moneybaga = new DCharacter(
				ResManager.getDAnimat("baoxiang", (byte) 0));
		moneybagb = new DCharacter(
				ResManager.getDAnimat("baoxiang", (byte) 0));
		// The right box uses direction 1 while the left keeps its default.
		moneybagb.setDire(1);
		energycom = new DCharacter(ResManager.getDAnimat("goumai", (byte) 0));

		// Selection starts on the current player's role id.
		roleIndex = GameData.getCurPlayer().getRoleId();

		// Only the first four PropData.orderId entries are offered, one per propXY rectangle.
		for (int i = 0; i < 4; i++) {
			sellContain.addElement(new Prop(PropData.orderId[i]));
		}

		// Cleared before refilling so the gift list holds exactly two boxes after init.
		giftContain.removeAllElements();

		for (int i = 0; i < 2; i++) {
			giftContain.addElement(new ItemGift(i));

		}

		gamedialog = new GameDialog();

	}

	/**
	 * Each result is reset to 0 before it is acted on, so it is applied once; d is not used.
	 */
	public void run(double d) {

		if (MainActivity.buystate == 2) {
			MainActivity.buystate = 0;
			// A pending gift wins; a role is only granted when buygift is null.
			if (buygift != null) {
				buygift.add();
			} else {
				if (buyRole != null) {
					// Adds the role, makes it current, saves roles and task 19, and passes the id
					// and grade to GetsBodys.saveRole.
					GameData.addRole(buyRole.playId);
					GameData.setCurPlayer(buyRole.playId);
					GameData.saveRole();
					GameData.saveTaskWork(19);
					GetsBodys.saveRole(buyRole.playId, buyRole.grade);
				}
			}

		} else if (MainActivity.buystate == 3) {
			// Action 3 has no case in dialogTouch, so this dialog only needs dismissing.
			MainActivity.buystate = 0;
			gamedialog.setDialog("计费失败");
			gamedialog.setActions(3);
		}

		if (gamedialog != null && gamedialog.isOpen()) {

		}

	}

	public void draw(Canvas c, Paint pt) {
		Tool.drawRect(c, 0, 0, 854, 480, 0x00);
		Tool.drawBitmap(c, pt, mainUI[0], 0, 0, 0);// 背景
		Tool.drawRegion(c, pt, mainUI[0], 0, 0, mainUI[0].getWidth(),
				mainUI[0].getHeight(), 2,
				854, 0, 0);
		Tool.drawBitmap(c, pt, mainUI[1], 427, 46, Tool.HVCENTER);// 道具商城

		for (int i = 0; i < command.length; i++)
			command[i].draw(c, pt);

		drawShop(c, pt);
		drawPlayer(c, pt);

		// The dialog prepared by giveProp stays hidden until this animation ends and is nulled,
		// then appears on the next frame.
		if (luckychars != null) {
			luckychars.draw(c, pt, 427,
					240);
			if (luckychars.curActionIsOver()) {
				luckychars.free();
				luckychars = null;
			}
		} else {
			if (gamedialog != null && gamedialog.isOpen()) {
				gamedialog.draw(c, pt);
			}
		}
	}

	public void drawShop(Canvas c, Paint pt) {

		moneybaga.draw(c, pt, 600, 140);
		moneybagb.draw(c, pt, 707, 140);
		Tool.drawBitmap(c, pt, mainUI[3], 558, 258, Tool.HVCENTER);// 道具

		// Column i%2 adds 208 and row i/2 adds 113, so item 3 gets its frame at 633,268 and its
		// count at 638,273; both appear only when the player already holds that item.
		for (int i = 0; i < sellContain.size(); i++) {
			Prop pr = sellContain.elementAt(i);
			if (GameData.getProp(pr.id) > 0) {
				Tool.drawBitmap(c, pt, mainUI[13], i % 2 * 208 + 425, i / 2
						* 113 + 155, 0);// 道具格子
				Tool.drawNum(c, pt, mainUI[12], GameData.getProp(pr.id), i % 2
						* 208 + 430, i / 2 * 113 + 160, 0);// 道具数量
			}

		}

		Tool.drawBitmap(c, pt, mainUI[5], 525, 177, Tool.HVCENTER);

		Tool.drawBitmap(c, pt, mainUI[9], 390, 410, Tool.HVCENTER);

		// getProp(5) is also the balance that item prices are checked against in onTouchEvent.
		Tool.drawNum(c, pt, mainUI[10], GameData.getProp(6), 420, 404, 0);
		energycom.draw(c, pt, 500, 410);
		Tool.drawBitmap(c, pt, mainUI[2], 578, 410, Tool.HVCENTER);

		Tool.drawNum(c, pt, mainUI[4], GameData.getProp(5), 595, 402, 0);

		// 生命未满时显示恢复倒计时
		if (GameData.getProp(6) < 5) {
			// playTime is in milliseconds and split into single digits; 125000 gives min 2 (drawn
			// 0,2) and sec 5 (drawn 0,5), so min2 stays one digit only below 100 minutes.
			int min = GiveLife.playTime / (1000 * 60);
			int min1 = min % 10;
			int min2 = min / 10;
			int sec = GiveLife.playTime / 1000 % 60;
			int sec1 = sec % 10;
			int sec2 = sec / 10;
			Tool.drawNum(c, pt, mainUI[7], min2, 476, 375, 0);
			Tool.drawNum(c, pt, mainUI[7], min1, 486, 375, 0);

			Tool.drawBitmap(c, pt, mainUI[11], 500, 381, Tool.HVCENTER);
			Tool.drawNum(c, pt, mainUI[7], sec2, 505, 375, 0);
			Tool.drawNum(c, pt, mainUI[7], sec1, 515, 375, 0);

		}

	}

	/**
	 * Full pixel width of each stat bar in drawPlayer.
	 */
	int rectlen = 60;

	/**
	 * scales and direct drive the back-and-forth slide of the two selection arrows.
	 */
	int scales = 0;
	boolean direct = true;

	/**
	 * These boxes are centre plus half extents: a tap hits when |x-X| < W and |y-Y| < H, so the
	 * back box covers x 2..70.
	 */
	public int backX = 36;
	public int backY = 42;
	public int backW = 35;
	public int backH = 35;

	public int nextX = 812;
	public int nextY = 42;
	public int nextW = 35;
	public int nextH = 35;

	public int roleX = 200;
	public int roleY = 390;
	public int roleW = 65;
	public int roleH = 25;

	public int buysX = 500;
	public int buysY = 410;
	public int buysW = 30;
	public int buysH = 20;

	public int selectLX = 90;
	public int selectRX = 310;
	public int selectY = 200;
	public int selectW = 30;
	public int selectH = 30;

	/**
	 * bagXY rows are centre x, centre y, half width, half height, tested like the fields above;
	 * propXY rows are left, top, right, bottom for inArea.
	 */
	public int bagXY[][] = { { 604, 108, 30, 30 }, { 708, 96, 45, 35 } };
	public int propXY[][] = { { 305, 147, 556, 253 }, { 559, 147, 764, 253 },
			{ 305, 263, 556, 367 }, { 559, 263, 764, 367 } };

	public void drawPlayer(Canvas c, Paint pt) {

		// Every second frame scales moves one step and reverses at 9 and 0, so it stays in 0..9
		// and the left arrow shifts right while the right arrow shifts left.
		if (Tool.framenum % 2 == 0) {
			if (direct == true) {
				scales++;
				if (scales > 9) {
					scales = 9;
					direct = false;
				}
			} else {
				scales--;
				if (scales < 0) {
					scales = 0;
					direct = true;
				}
			}
		}

		Tool.drawBitmap(c, pt, mainUI[6], 200, 220, Tool.HVCENTER);
		Tool.drawBitmap(c, pt, mainUI[14], selectLX + scales % 10, selectY,
				Tool.HVCENTER);
		Tool.drawBitmap(c, pt, mainUI[15], selectRX - scales % 10, selectY,
				Tool.HVCENTER);

		// The modulo keeps the index inside playerBody.
		Tool.drawBitmap(c, pt, playerBody[roleIndex % playerBody.length], 200,
				200, Tool.HVCENTER);

		Tool.drawNum(c, pt, mainUI[8], GameData.getCurPlayer().getGrade(), 137,
				98, 0);

		// Unowned roles get an extra image over the role button, where a tap starts a purchase
		// instead of an upgrade.
		if (GameData.haveRole(roleIndex) == false) {
			Tool.drawBitmap(c, pt, mainUI[16], 203, 390, Tool.HVCENTER);
		}

		Roles role = GameData.getRole(roleIndex);

		// Integer math value * 60 / max: money add 3 of max 10 draws 18 px; each max must be
		// non-zero.
		int len = role.getMoneyAdd() * rectlen / role.getMaxMoneyAdd();

		Tool.drawRect(c, 197, 285, len, 10, 0xffffff00);

		len = role.getFlytime() * rectlen / role.getMaxFlyTime();
		Tool.drawRect(c, 197, 304, len, 10, 0xffffff00);

		len = role.getHuduntime() * rectlen / role.getMaxHudunTime();
		Tool.drawRect(c, 197, 323, len, 10, 0xffffff00);
		len = role.getScoreAdd() * rectlen / role.getMaxScoreAdd();
		Tool.drawRect(c, 197, 344, len, 10, 0xffffff00);

	}

	/**
	 * Any ACTION_UP closes the dialog; only a result of 1 pays, with actions 2, 7 and 13 paying
	 * buygift, buyRole and order 15, and other actions simply closing.
	 */
	public void dialogTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {// 触屏响应
			int result = gamedialog.touchEvent(event);
			gamedialog.close();
			if (result == 1) {
				switch (gamedialog.getActions()) {
				case 2:
					if (buygift != null) {
						MainActivity.gactiviy.pay(buygift.order);
						GetsBodys.call(buygift.order, 2);
					}
					break;
				case 7:
					if (buyRole != null) {
						MainActivity.gactiviy.pay(buyRole.order);
						GetsBodys.call(buyRole.order, 2);
					}
					break;
				case 13:
					MainActivity.gactiviy.pay(15);
					GetsBodys.call(15, 2);
					break;
				}
			}
		}
	}

	public void onTouchEvent(MotionEvent event) {

		// All input is ignored while the lucky box animation plays.
		if (luckychars != null)
			return;

		if (gamedialog != null && gamedialog.isOpen()) {
			dialogTouch(event);
			return;
		}

		// Divides by the scale factors to map screen pixels back to the 854x480 layout that every
		// hit box uses.
		int rw_x = (int) (event.getX() / MainActivity.scalex);
		int rw_y = (int) (event.getY() / MainActivity.scaley);

		// DOWN only marks buttons pressed; every action happens on UP, and the else-if chain below
		// lets only the first matching box act.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < command.length; i++) {
				if (Math.abs(rw_x - command[i].x) < command[i].w
						&& Math.abs(rw_y - command[i].y) < command[i].h)
					command[i].isPress = true;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {

			for (int i = 0; i < command.length; i++) {
				command[i].isPress = false;
			}

			/***** 返回 *****/
			if (Math.abs(rw_x - backX) < backW
					&& Math.abs(rw_y - backY) < backH) {
				mainface.process_set(1);
			}
			/***** 进入游戏 *****/
			else if (Math.abs(rw_x - nextX) < nextW
					&& Math.abs(rw_y - nextY) < nextH) {

				// Continuing needs the selected role to be owned; the action 4 dialog has no case
				// in dialogTouch.
				if (GameData.haveRole(roleIndex)) {
					mainface.process_set(8);
				} else {
					gamedialog.setDialog("未拥有该角色，请购买!");
					gamedialog.setActions(4);
				}
			}
			// 升级
			else if (Math.abs(rw_x - roleX) < roleW
					&& Math.abs(rw_y - roleY) < roleH) {

				if (GameData.haveRole(roleIndex)) {
					mainface.process_set(10);
				} else {

					// Clearing buygift makes run grant this role rather than a gift when payment
					// succeeds.
					buyRole = GameData.getRole(roleIndex);
					buygift = null;

					// show(n) chooses between a confirmation dialog whose action leads to pay in
					// dialogTouch and paying immediately.
					if (mainface.httpsever.show(9)) {
						gamedialog.setDialog(MainActivity.payTip[buyRole.order]);
						gamedialog.setActions(7);
						GetsBodys.call(buyRole.order, 1);
					} else {
						MainActivity.gactiviy.pay(buyRole.order);
						GetsBodys.call(buyRole.order, 1);
						GetsBodys.call(buyRole.order, 2);
					}

				}
			}

			// 补充能量
			else if (Math.abs(rw_x - buysX) < buysW
					&& Math.abs(rw_y - buysY) < buysH) {
				mainface.process_set(9);
			} else if (Math.abs(rw_x - selectLX) < selectW
					&& Math.abs(rw_y - selectY) < selectH) {

				// Arrows wrap around the role list and make the role current at once, owned or
				// not.
				roleIndex--;
				if (roleIndex < 0)
					roleIndex = playerBody.length - 1;

				GameData.setCurPlayer(roleIndex);

			} else if (Math.abs(rw_x - selectRX) < selectW
					&& Math.abs(rw_y - selectY) < selectH) {
				roleIndex++;
				if (roleIndex >= playerBody.length)
					roleIndex = 0;

				GameData.setCurPlayer(roleIndex);

			} else if (Math.abs(rw_x - bagXY[0][0]) < bagXY[0][2]
					&& Math.abs(rw_y - bagXY[0][1]) < bagXY[0][3]) {

				buygift = giftContain.elementAt(0);

				if (mainface.httpsever.show(3)) {
					gamedialog.setDialog(MainActivity.payTip[buygift.order]);
					gamedialog.setActions(2);
					GetsBodys.call(buygift.order, 1);
				} else {
					MainActivity.gactiviy.pay(buygift.order);
					GetsBodys.call(buygift.order, 1);
					GetsBodys.call(buygift.order, 2);
				}

				gamedialog.setDialog(MainActivity.payTip[buygift.order]);
				gamedialog.setActions(2);
			} else if (Math.abs(rw_x - bagXY[1][0]) < bagXY[1][2]
					&& Math.abs(rw_y - bagXY[1][1]) < bagXY[1][3]) {

				buygift = giftContain.elementAt(1);

				if (mainface.httpsever.show(4)) {
					gamedialog.setDialog(MainActivity.payTip[buygift.order]);
					gamedialog.setActions(2);
					GetsBodys.call(buygift.order, 1);
				} else {
					MainActivity.gactiviy.pay(buygift.order);
					GetsBodys.call(buygift.order, 1);
					GetsBodys.call(buygift.order, 2);
				}

			} else {
				
				// An affordable item is paid from getProp(5) with no pay call; a shortfall starts
				// payment order 15 instead, through action 13 when confirmation is shown.
				for (int i = 0; i < sellContain.size(); i++) {

					if (inArea(rw_x, rw_y, propXY[i])) {
						buysProp = sellContain.elementAt(i);
						if (GameData.getProp(5) >= buysProp.price) {

							// Id 0 is a random reward: giveProp rolls the prize and starts the
							// animation, then the price is deducted.
							if (buysProp.id == 0) {
								giveProp();
								GameData.savaProp(5, -buysProp.price);

							} else {
								// Other ids add one unit of that item after the price is deducted.
								GameData.savaProp(5, -buysProp.price);
								GameData.savaProp(buysProp.id, 1);
								gamedialog.setDialog("购买成功");
								gamedialog.setActions(18);
							}

							// Ids 2 and 1 also save task entries 6 and 7 or 8 and 9.
							if (buysProp.id == 2) {
								GameData.saveTaskWork(6);
								GameData.saveTaskWork(7);
							}

							if (buysProp.id == 1) {
								GameData.saveTaskWork(8);
								GameData.saveTaskWork(9);
							}

							GetsBodys.call(buysProp.order, 1);
							GetsBodys.call(buysProp.order, 3);

						} else {

							buygift = giftContain.elementAt(1);

							if (mainface.httpsever.show(7)) {
								gamedialog.setDialog(MainActivity.payTip[15]);
								gamedialog.setActions(13);
								GetsBodys.call(15, 1);
							} else {
								MainActivity.gactiviy.pay(15);
								GetsBodys.call(15, 1);
								GetsBodys.call(15, 2);
							}
						}

					}
				}

			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

		}
	}

	/**
	 * Left, top and right edges are inclusive but the bottom is exclusive; for propXY[0], x 556 is
	 * inside while y 253 is outside.
	 */
	public boolean inArea(int rw_x, int rw_y, int[] xy) {
		return rw_x >= xy[0] && rw_x <= xy[2] && rw_y >= xy[1] && rw_y < xy[3];
	}

	public void key(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mainface.process_set(1);
		}
	}

	public void giveProp() {
		luckychars = new DCharacter(ResManager.getDAnimat("mofabaoxiang",
				(byte) 0));

		Random r = new Random();

		// One roll in 0..99 picks the band: 0-4, 5-14 and 15-24 add 300, 500 and 600 to prop 5,
		// 25-34 adds one prop 6, 35-49 prop 12, 50-64 prop 11, 65-74 two prop 6, 75-84 prop 2,
		// 85-94 prop 1 and 95-99 prop 3; a roll of 40 adds one prop 12.
		int probable = r.nextInt(100);
		if (probable < 5) {
			gamedialog.setDialog("您获得300枚金币，下次会更幸运！");
			GameData.savaProp(5, 300);
		} else if (probable < 15) {
			gamedialog.setDialog("您获得500枚金币，下次会更幸运！");
			GameData.savaProp(5, 500);
		} else if (probable < 25) {
			gamedialog.setDialog("您获得600枚金币，下次会更幸运！");
			GameData.savaProp(5, 600);
		} else if (probable < 35) {
			gamedialog.setDialog("您获得生命*1");
			GameData.savaProp(6, 1);
		} else if (probable < 50) {
			gamedialog.setDialog("您获得双倍金币，游戏结束后金币结算加倍 ");
			GameData.savaProp(12, 1);
		} else if (probable < 65) {
			gamedialog.setDialog("您获得抽奖券一张");
			GameData.savaProp(11, 1);
		} else if (probable < 75) {
			gamedialog.setDialog("您获得生命*2");
			GameData.savaProp(6, 2);
		} else if (probable < 85) {
			gamedialog.setDialog("您获得图腾护盾*1");
			GameData.savaProp(2, 1);
		} else if (probable < 95) {
			gamedialog.setDialog("您获得急速能量*1");
			GameData.savaProp(1, 1);
		} else {
			gamedialog.setDialog("您获得续命魔符");
			GameData.savaProp(3, 1);
		}

		gamedialog.setActions(3);

	}

	/**
	 * Frees buttons, items, bitmaps and three animations and nulls the objects, so init must run
	 * again before the next draw or touch.
	 */
	public void free() {
		for (int i = 0; i < command.length; i++) {
			command[i].free();
		}
		command = null;

		for (int i = 0; i < sellContain.size(); i++) {
			sellContain.elementAt(i).free();
		}

		sellContain.removeAllElements();
		giftContain.removeAllElements();

		ResManager.delBitMap(playerBody);
		ResManager.delBitMap(mainUI);

		ResManager.delAnimat("baoxiang");
		ResManager.delAnimat("goumai");
		ResManager.delAnimat("mofabaoxiang");
		moneybaga.free();
		moneybaga = null;

		moneybagb.free();
		moneybagb = null;

		energycom.free();
		energycom = null;

		gamedialog.free();
		gamedialog = null;
	}

}
