/*
 * An upgrade and shop screen driven by its owning SceneRisk. The constructor loads the bitmaps,
 * the back button, two chest animations and two gift items. Each frame, run polls
 * MainActivity.buystate to finish or report an outside payment, and draw paints the current stats,
 * the next-level stats and the coin balance. onTouchEvent sends input to the dialog while it is
 * open; otherwise it hit-tests the back button, the upgrade area and the chests. free nulls the
 * commands, chests and dialog, so it must be the last call on the object.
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
import com.pelnonor.game.SceneRisk;
import com.pelnonor.screen.body.ItemGift;
import com.bravotix.DCharacter;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

import java.util.Vector;

public class GameLevel {

	public SceneRisk risk;
	
	/**
	 * Indexes into this array are used directly in draw and drawRect, so new names must be
	 * appended, not inserted, or every mainUI[n] reference shifts.
	 */
	public String[] uiresource = new String[] { "shopbeijing", "jiaoseshengj11i","ddt_8",
			"shengji_1", "shengji_8", "dengjishuzi", "shuzi_3",
			"shengji_2", "shengji_6", "jinbitubiao", "jinbishuzi",
			"shengji_5","shengji_3","shengji_4" };
	public Bitmap[] mainUI;
	/**
	 * Names are read in pairs per button, one pair for each GameCommand; comXY holds the matching
	 * x,y pair.
	 */
	public String[] comresource = new String[]{"fanhui","fanhui02"};
	public int[] comXY = new int[]{38,43};
	public GameCommand[] command;
	public Bitmap playerBody;
	public DCharacter moneybaga, moneybagb;
	public Vector<ItemGift> giftContain = new Vector<ItemGift>();
	public ItemGift buygift;
	public GameDialog gamedialog;
	/**
	 * Each row is centre x, centre y, half width and half height for one chest; rows must match
	 * giftContain by index.
	 */
	public int[][] bagXY = new int[][]{{564,170,80,80},{664,170,80,80}};
	/**
	 * Centre of the upgrade button's touch area; gradeW and gradeH are half extents, so x 181..299
	 * and y 326..364 are accepted.
	 */
	public int gradeX = 240,gradeY=345;
	public int gradeW = 60,gradeH = 20;
	public GameLevel(SceneRisk risk) {
		this.risk = risk;
		mainUI = new Bitmap[uiresource.length];
		for (int i = 0; i < mainUI.length; i++) {
			mainUI[i] = ResManager.getBitmap(uiresource[i]);
		}
		// With two names and two coordinates this builds one command, command[0], which
		// onTouchEvent treats as the back button.
		command = new GameCommand[comresource.length / 2];
		for (int i = 0; i < comresource.length / 2; i++) {
			command[i] = new GameCommand(comresource[i * 2],
					comresource[i * 2 + 1], comXY[i * 2], comXY[i * 2 + 1]);
		}
		playerBody = ResManager.getBitmap(GameData.getCurPlayer().getBodyIcon());
		moneybaga = new DCharacter(ResManager.getDAnimat("baoxiang",
				(byte) 0));
		moneybagb = new DCharacter(ResManager.getDAnimat("baoxiang",
				(byte) 0));
		// Both chests use the same animation; the second is given direction 1 so the two differ on
		// screen.
		moneybagb.setDire(1);
		gamedialog = new GameDialog();
		giftContain.removeAllElements();
		// Two gifts are created to match the two rows of bagXY.
		for(int i=0;i<2;i++) {
			giftContain.addElement(new ItemGift(i));
		}
	}

	public void run(int dt){
		// Results arrive asynchronously through a static flag; resetting it to 0 makes each result
		// handled on exactly one frame. A value of 2 credits whichever gift was last chosen in
		// onTouchEvent.
		if (MainActivity.buystate == 2) {
			MainActivity.buystate = 0;
			// 购买成功
			if (buygift!=null){
				buygift.add();
			}
		} else if(MainActivity.buystate == 3){
			MainActivity.buystate = 0;
			// Action 3 has no case in dialogTouch, so confirming this message only closes it.
			gamedialog.setDialog("计费失败");
			gamedialog.setActions(3);
		}
		if (gamedialog != null && gamedialog.isOpen()) {
		}
	}
	
	public void draw(Canvas canvas, Paint paint) {
		
		Tool.drawBitmap(canvas, paint, mainUI[0], 0, 0, 0);
		Tool.drawRegion(canvas, paint, mainUI[0], 0, 0, mainUI[0].getWidth(),mainUI[0].getHeight(), 2, 854, 0, 0);
		Tool.drawBitmap(canvas, paint, mainUI[1], 427, 46, Tool.HVCENTER);
		
		Tool.drawBitmap(canvas, paint, mainUI[2], 427, 240, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[4], 245, 250, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, playerBody, 245,245, Tool.HVCENTER);
		Tool.drawNum(canvas, paint, mainUI[5], GameData.getCurPlayer().getGrade(), 182, 146, 0);
		// 等级属性
		Tool.drawBitmap(canvas, paint, mainUI[7], 480, 200, Tool.HVCENTER);
		drawRect(canvas, paint, GameData.getCurPlayer().getMoneyAdd(), GameData.getCurPlayer().getMaxMoneyAdd(),487,178);
		drawRect(canvas, paint, GameData.getCurPlayer().getFlytime(), GameData.getCurPlayer().getMaxFlyTime(),487,198);
		drawRect(canvas, paint, GameData.getCurPlayer().getHuduntime(), GameData.getCurPlayer().getMaxHudunTime(),487,218);
		drawRect(canvas, paint, GameData.getCurPlayer().getScoreAdd(), GameData.getCurPlayer().getMaxScoreAdd(),487,238);
		
		Tool.drawString(canvas, paint, "金币加成:"+GameData.getCurPlayer().getMoneyAdd()+"%", 10.f, 560,178, 0xffffffff, 0);
		// Times are divided by 1000.0 as a double, so 5000 shows as 5.0 seconds.
		Tool.drawString(canvas, paint, "飞行时间:"+(GameData.getCurPlayer().getFlytime())/1000.0+"秒", 10.f, 560, 198, 0xffffffff, 0);
		Tool.drawString(canvas, paint, "护盾时间:"+(GameData.getCurPlayer().getHuduntime())/1000.0+"秒", 10.f, 560, 218, 0xffffffff, 0);
		Tool.drawString(canvas, paint, "分数加成:"+GameData.getCurPlayer().getScoreAdd()+"%", 10.f, 560, 238, 0xffffffff, 0);
		// The next-level preview and upgrade button are drawn only below max grade, which matches
		// the check that gates the upgrade touch.
		if(GameData.getCurPlayer().grade<GameData.getCurPlayer().getMaxgrade()){
            Tool.drawBitmap(canvas, paint, mainUI[3], gradeX, gradeY, Tool.HVCENTER);
            Tool.drawNum(canvas, paint, mainUI[6], GameData.getCurPlayer().getNextLevelMoney(), 253, 340, 0);
            Tool.drawBitmap(canvas, paint, mainUI[8], 480, 312, Tool.HVCENTER);
            drawRect(canvas, paint, GameData.getCurPlayer().getNextMoneyAdd(), GameData.getCurPlayer().getMaxMoneyAdd(),487,290);
    		drawRect(canvas, paint, GameData.getCurPlayer().getNextFlyTime(), GameData.getCurPlayer().getMaxFlyTime(),487,310);
    		drawRect(canvas, paint, GameData.getCurPlayer().getNextHudunTime(), GameData.getCurPlayer().getMaxHudunTime(),487,330);
    		drawRect(canvas, paint, GameData.getCurPlayer().getNextScoreAdd(), GameData.getCurPlayer().getMaxScoreAdd(),487,350);
    		Tool.drawString(canvas, paint, "金币加成 :"+GameData.getCurPlayer().getNextMoneyAdd()+"%", 10.f, 560, 290, 0xffffffff, 0);
    		Tool.drawString(canvas, paint, "飞行时间:"+(GameData.getCurPlayer().getNextFlyTime())/1000.0+"秒", 10.f, 560, 310, 0xffffffff, 0);
    		Tool.drawString(canvas, paint, "护盾时间:"+(GameData.getCurPlayer().getNextHudunTime())/1000.0+"秒", 10.f, 560, 330, 0xffffffff, 0);
    		Tool.drawString(canvas, paint, "分数加成:"+GameData.getCurPlayer().getNextScoreAdd()+"%", 10.f, 560, 350, 0xffffffff, 0);
        }
		Tool.drawBitmap(canvas, paint, mainUI[11], 585, 410, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[9], 578, 410, Tool.HVCENTER);
		// Prop 5 is the coin balance, the same value the upgrade spends.
		Tool.drawNum(canvas, paint, mainUI[10], GameData.getProp(5), 595, 402, 0);
		moneybaga.draw(canvas, paint, bagXY[0][0], bagXY[0][1]);
		moneybagb.draw(canvas, paint, bagXY[1][0], bagXY[1][1]);
		
		for (int i = 0; i < command.length; i++) {
			command[i].draw(canvas, paint);
		}
		
		if (gamedialog != null && gamedialog.isOpen()) {
			gamedialog.draw(canvas, paint);
		}
	}
	
	// 进度条：按 value/max 的比例裁剪绘制
	public void drawRect(Canvas canvas,Paint paint,int value,int max,int rx,int ry){
		Tool.drawBitmap(canvas, paint, mainUI[12], rx, ry, 0);
		canvas.save();
		// Multiplication runs before division, so a 200-pixel bar with value 50 and max 100 clips
		// at 200*50/100 = 100 pixels; dividing first would truncate 50/100 to 0.
		canvas.clipRect(rx, ry, rx + mainUI[13].getWidth() * value/max, ry + mainUI[13].getHeight());
		Tool.drawBitmap(canvas, paint, mainUI[13], rx, ry, 0);
		canvas.restore();
	}
	
	public void dialogTouch(MotionEvent event){
		// DOWN and MOVE are only forwarded for the dialog's own press tracking; only the UP result
		// is acted on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			gamedialog.touchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int command = gamedialog.touchEvent(event);
			if (command == 0) { // 取消
				gamedialog.close();
			} else if (command == 1) { // 确定
				gamedialog.close();
				// The action chosen in onTouchEvent decides the purchase: 1 pays for buygift's
				// order, 14 pays for order 7.
				switch (gamedialog.getActions()) {
				case 1: // 礼包
					if (buygift!=null){
						MainActivity.gactiviy.pay(buygift.order);
						GetsBodys.call(buygift.order, 2);
					}
					break;
				case 14: // 升级购买
					MainActivity.gactiviy.pay(7);
					GetsBodys.call(7, 2);
					break;
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			gamedialog.touchEvent(event);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		if(gamedialog!=null && gamedialog.isOpen()){
			dialogTouch(event);
		}else{
			// Raw screen coordinates are divided by the scale factors so they can be compared with
			// the fixed layout coordinates used in draw.
			int ex = (int) (event.getX() / MainActivity.scalex);
			int ey = (int) (event.getY() / MainActivity.scaley);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				for (int i = 0; i < command.length; i++) {
					if (Math.abs(ex - command[i].x) < command[i].w
							&& Math.abs(ey - command[i].y) < command[i].h) {
						command[i].isPress = true;
					}
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				for (int i = 0; i < command.length; i++) {
					command[i].isPress = false;
				}
				// The back button is tested against command[0]'s centre with w and h as half
				// extents.
				if (Math.abs(ex - command[0].x) < command[0].w
						&& Math.abs(ey - command[0].y) < command[0].h) {
					risk.process_set(6);
				}
				if(Math.abs(ex-gradeX)<gradeW && Math.abs(ey-gradeY)<gradeH && GameData.getCurPlayer().grade<GameData.getCurPlayer().getMaxgrade()){ // 升级
					// With enough coins the upgrade is paid in coins at once; otherwise it falls
					// through to a paid purchase.
					if (GameData.getProp(5)>=GameData.getCurPlayer().getNextLevelMoney()) {
						GameData.savaProp(5, -GameData.getCurPlayer().getNextLevelMoney());
						GameData.getCurPlayer().levelUp();
						GameData.saveRole();
						GetsBodys.call(7, 1);
						GetsBodys.call(7, 3);
					}else{
						// buygift is set to gift 0 so that a later success in run credits that
						// gift.
						buygift = giftContain.elementAt(0);
						// When show returns true the player confirms in a dialog first; otherwise
						// payment starts with no prompt.
						if(risk.mainface.httpsever.show(2)){
							GetsBodys.call(7, 1);
							gamedialog.setDialog(MainActivity.payTip[7]);
							gamedialog.setActions(14);
						}else{
							MainActivity.gactiviy.pay(7);
							GetsBodys.call(7, 1);
							GetsBodys.call(7, 2);
						}
					}
				}
				
				// Every chest is tested on release, and a hit sets buygift before any payment
				// starts.
				for (int i = 0; i < giftContain.size(); i++) { // 礼包
					if (Math.abs(ex - bagXY[i][0]) < bagXY[i][2]
							&& Math.abs(ey - bagXY[i][1]) < bagXY[i][3]) { 
						buygift = giftContain.elementAt(i);
						if(risk.mainface.httpsever.show(i+3)){
							GetsBodys.call(buygift.order, 1);
							gamedialog.setDialog(MainActivity.payTip[buygift.order]);
							gamedialog.setActions(1);
						}else{
							MainActivity.gactiviy.pay(buygift.order);
							GetsBodys.call(buygift.order, 1);
							GetsBodys.call(buygift.order, 2);
						}
					}
				}
				
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				gamedialog.touchEvent(event);
			}
		}
		// Always returns false, whether or not the event was handled.
		return false;
	}

	public void key(int keycode, KeyEvent event) {
	}
	/**
	 * Releases the buttons, bitmaps, chests and dialog; draw and onTouchEvent would then
	 * dereference null fields.
	 */
	public void free() {
		for (int i = 0; i < command.length; i++) {
			command[i].free();
		}
		command = null;
		ResManager.delBitMap(playerBody);
		ResManager.delBitMap(mainUI);
		moneybaga.free();
		moneybaga = null;
		moneybagb.free();
		moneybagb = null;
		gamedialog.free();
		gamedialog = null;
		gamedialog = null;
	}
}
