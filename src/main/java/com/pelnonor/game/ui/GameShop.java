/*
 * Runs the in-game shop screen: the constructor loads the UI bitmaps, one back button, two chest
 * animations, four props for sale and four gifts, and free() releases them. run() consumes a
 * purchase result left in MainActivity.buystate, and draw() paints the shop, the coin and life
 * counts, owned-prop badges and any open dialog. onTouchEvent() routes touches to dialogTouch()
 * while gamedialog is open, and otherwise hit-tests the back button, the gift chests and the prop
 * slots. buygift and buysProp carry the chosen item from the tap to a later dialog confirmation or
 * run() result. While the magic-chest animation in luckychars plays, touches are ignored.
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
import com.pelnonor.game.module.Prop;
import com.pelnonor.game.module.PropData;
import com.pelnonor.screen.body.ItemGift;
import com.bravotix.DCharacter;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

import java.util.Random;
import java.util.Vector;

/**
 * 游戏商店
 * 
 */
public class GameShop {
	public DCharacter moneybaga,moneybagb;//宝箱
	/**
	 * Each row is centre x, centre y, half width, half height, tested by inArea(). Rows 0 and 1
	 * also place the two chest animations and rows 2 and 3 the two gift images. Row i matches
	 * giftContain element i.
	 */
	public int[][] bagXY={{631,133,40,35},{728,133,50,40},{206,175,130,80},{206,345,130,80}};//礼包位置
	/**
	 * Same centre and half-extent layout as bagXY; row i is the tap area for sellContain element
	 * i. Example: row 1 accepts x from 581 to 779 and y from 151 to 249.
	 */
	public int[][] propXY={{470,200,100,50},{680,200,100,50},{470,310,100,50},{680,310,100,50}};//道具位置
	public Vector<Prop> sellContain=new Vector<Prop>();//销售容器
	public Vector<ItemGift> giftContain=new Vector<ItemGift>();//礼包容器
	/**
	 * Non-null only while the magic-chest animation from giveProp() plays; draw() frees it once
	 * its action ends, and touches are ignored until then.
	 */
	public DCharacter luckychars;
	/**
	 * Last item tapped; buygift stays set so that run() and dialogTouch() can act on it after the
	 * payment or confirmation comes back.
	 */
	public Prop buysProp;
	public ItemGift buygift;
	
	//--- 视配相关 --------------------
	public SceneRisk risk;
	/**
	 * Indexed by position in uiresource, so reordering that array changes what draw() paints.
	 */
	public Bitmap[] mainUI;
	public GameCommand[] command;
	public String[] uiresource={"shopbeijing","daojushangcheng","zantingshangcheng_2","zantingshangcheng_3",
			"daoju","remai","shengming","shengmingshuzi","jinbitubiao","jinbishuzi","shuzi_6prop","dikuangprop"};
	/**
	 * Read in pairs of normal and pressed image, giving one GameCommand per pair; comXY holds its
	 * x,y in the same order.
	 */
	public String[] comresource={"fanhui","fanhui02"};
	public int[] comXY={45,51};
	/*--- 对话框 -----------------------------------*/
	public GameDialog gamedialog;
	public GameShop(SceneRisk risk) {
		this.risk = risk;
		mainUI=new Bitmap[uiresource.length];
		for (int i = 0; i < mainUI.length; i++) {
			mainUI[i]=ResManager.getBitmap(uiresource[i]);
		}
		command=new GameCommand[comresource.length/2];
		for (int i = 0; i < comresource.length/2; i++) {
			command[i]=new GameCommand(comresource[i*2], comresource[i*2+1], comXY[i*2], comXY[i*2+1]);
		}
		//角色初始
		moneybaga=new DCharacter(ResManager.getDAnimat("baoxiang", (byte) 0));
		moneybagb=new DCharacter(ResManager.getDAnimat("baoxiang", (byte) 0));
		moneybagb.setDire(1);
		
		//道具商店
		// Sells the first four PropData.orderId entries; this count must not exceed the rows in
		// propXY.
		for (int i = 0; i < 4; i++) {
			sellContain.addElement(new Prop(PropData.orderId[i]));
		}
		//预准备购买
		giftContain.removeAllElements();
		for (int i = 0; i < 4; i++) {
			giftContain.addElement(new ItemGift(i));
		}
		gamedialog=new GameDialog();
	}
	/**
	 * 释放图片资源
	 */
	public void free(){
		for (int i = 0; i < command.length; i++) {
			command[i].free();
		}
		// command, the chests and the dialog are nulled here, so draw() and onTouchEvent() must
		// not run after free().
		command=null;
		for (int i = 0; i < sellContain.size(); i++) {
			sellContain.elementAt(i).free();
		}
		sellContain.removeAllElements();
		giftContain.removeAllElements();
		ResManager.delBitMap(mainUI);
		ResManager.delAnimat("baoxiang");
		ResManager.delAnimat("goumai");
		ResManager.delAnimat("mofabaoxiang");
		moneybaga.free();
		moneybaga=null;
		moneybagb.free();
		moneybagb=null;
		gamedialog.free();
		gamedialog=null;
	}
	public void run(){
		// On buystate 2 the gift in buygift is credited with add(); on 3 a failure dialog with
		// action 3 opens. Either way buystate is reset to 0, so each result is handled once.
		if (MainActivity.buystate==2) {
			MainActivity.buystate=0;
			if (buygift!=null) {
				buygift.add();
			}
		} else if (MainActivity.buystate==3) {
			MainActivity.buystate=0;
			gamedialog.setDialog("计费失败");
			gamedialog.setActions(3);
		}
		if (gamedialog!=null) {
			if (gamedialog.isOpen()) {
				
			}
		}
	}
	public void draw(Canvas canvas,Paint paint){
		Tool.drawBitmap(canvas, paint, mainUI[0], 0, 0, 0);
		Tool.drawRegion(canvas, paint, mainUI[0], 0, 0, mainUI[0].getWidth(), 
				mainUI[0].getHeight(), 2, 854, 0, 0);
		Tool.drawBitmap(canvas, paint, mainUI[1], 427, 46, Tool.HVCENTER);
		for (int i = 0; i < command.length; i++) {
			command[i].draw(canvas, paint);
		}
		moneybaga.draw(canvas, paint, bagXY[0][0],bagXY[0][1]);
		moneybagb.draw(canvas, paint, bagXY[1][0],bagXY[1][1]);
		Tool.drawBitmap(canvas, paint, mainUI[2], bagXY[2][0], bagXY[2][1], Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[3], bagXY[3][0], bagXY[3][1], Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[4], 575,255, Tool.HVCENTER);//道具
		Tool.drawBitmap(canvas, paint, mainUI[5], 543,174, Tool.HVCENTER);//热卖
		//生命值
		Tool.drawBitmap(canvas, paint, mainUI[6], 420, 405, Tool.HVCENTER);
		// Property 6 is the life count and property 5 the coin count, matching the icons drawn
		// beside them.
		Tool.drawNum(canvas, paint, mainUI[7], GameData.getProp(6), 450, 399, 0);
		//金币
		Tool.drawBitmap(canvas, paint, mainUI[8], 618, 405, Tool.HVCENTER);
		Tool.drawNum(canvas, paint, mainUI[9], GameData.getProp(5), 630, 397, 0);
		for (int i = 0; i < sellContain.size(); i++) {
			Prop prop=sellContain.elementAt(i);
			// The badge shows only for props the player already owns. Slots are two per row: i = 3
			// gives column 1, row 1, so the frame lands at (653, 268).
			if (GameData.getProp(prop.id)>0) {
				Tool.drawBitmap(canvas, paint, mainUI[11], 445+(i%2)*208, 155+(i/2)*113, 0);
				Tool.drawNum(canvas, paint, mainUI[10], GameData.getProp(prop.id), 450+(i%2)*208, 160+(i/2)*113, 0);
			}
		}
		
		// The chest animation takes over the overlay: the reward text set in giveProp() is drawn
		// only after luckychars is freed on its final frame.
		if (luckychars!=null) {
			luckychars.draw(canvas, paint, 427, 240);
			if (luckychars.curActionIsOver()) {
				luckychars.free();
				luckychars=null;
			}
		} else {
			if (gamedialog!=null) {
				if (gamedialog.isOpen()) {
					gamedialog.draw(canvas, paint);
				}
			}
		}
	}
	/** 对话处理*/
	public void dialogTouch(MotionEvent event){
		int actions;
		// DOWN and MOVE only update the dialog's press state; the result is acted on at UP, where
		// 0 closes the dialog and 1 closes it and runs the action code set when it was opened.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {gamedialog.touchEvent(event);}
		if (event.getAction()==MotionEvent.ACTION_UP) {
			actions=gamedialog.touchEvent(event);
			if (actions==0) {
				gamedialog.close();
			} else if (actions==1) {
				gamedialog.close();
				// Only codes 1 (pay buygift.order) and 13 (coin shortage, fixed order 15) start a
				// payment; other codes such as 3 and 18 just close.
				switch (gamedialog.getActions()) {
				case 1://礼包购买
					if (buygift!=null) {
						MainActivity.gactiviy.pay(buygift.order);
						GetsBodys.call(buygift.order, 2);
					}break;
					case 13://金币不足
						MainActivity.gactiviy.pay(15);
						GetsBodys.call(15, 2);
					break;
				}
			}
		}
		if (event.getAction()==MotionEvent.ACTION_MOVE) {gamedialog.touchEvent(event);}
	}
	/** 触屏处理
	 * @param event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event){
		// No input is accepted while the magic-chest animation is playing.
		if (luckychars==null) {
			if (gamedialog!=null) {
				if (gamedialog.isOpen()) {
					dialogTouch(event);
				}else{
					// Touch coordinates are divided by the screen scale so they can be compared
					// with the fixed layout positions.
					int x=(int) (event.getX()/MainActivity.scalex);
					int y=(int) (event.getY()/MainActivity.scaley);
					if (event.getAction()==MotionEvent.ACTION_DOWN) {
						for (int i = 0; i < command.length; i++) {
							if (Math.abs(x-command[i].x)<command[i].w && Math.abs(y-command[i].y)<command[i].h){
								command[i].isPress=true;
							}
						}
					}
					if (event.getAction()==MotionEvent.ACTION_UP) {
						//返回按钮
						command[0].isPress=false;
						if (Math.abs(x-command[0].x)<command[0].w && Math.abs(y-command[0].y)<command[0].h){
							risk.process_set(3);
						}
						//购买礼包
						for (int i = 0; i < giftContain.size(); i++) {
							if (inArea(x, y, bagXY[i])) {
									buygift=giftContain.elementAt(i);
								// show(i+3) chooses between a confirmation dialog with action 1,
								// paid later in dialogTouch(), and paying at once.
								if (risk.mainface.httpsever.show(i+3)) {
									gamedialog.setDialog(MainActivity.payTip[buygift.order]);
									gamedialog.setActions(1);
									GetsBodys.call(buygift.order, 1);
								} else {
									MainActivity.gactiviy.pay(buygift.order);
									GetsBodys.call(buygift.order, 1);
									GetsBodys.call(buygift.order, 2);
								}
								// The chests overlap the props' areas: this release buys nothing more.
								return false;
							}
						}
						
						//购买道具
						for (int i = 0; i < sellContain.size(); i++) {
							if (inArea(x, y, propXY[i])) {		
								buysProp=sellContain.elementAt(i);
								// Price is compared against coins (property 5): with 100 coins and
								// a price of 100 the purchase goes through.
								if (GameData.getProp(5)>=buysProp.price) {
									//购买成功
									if (buysProp.id==0) {
										giveProp();
										GameData.savaProp(5, -buysProp.price);
									} else {
										GameData.savaProp(5, -buysProp.price);
										GameData.savaProp(buysProp.id, 1);
										gamedialog.setDialog("购买成功");
										gamedialog.setActions(18);
									}
									
								
									if (buysProp.id==2) {
										GameData.saveTaskWork(6);
										GameData.saveTaskWork(7);
									}
									if (buysProp.id==1) {
										GameData.saveTaskWork(8);
										GameData.saveTaskWork(9);
									}
									
									GetsBodys.call(buysProp.order, 1);
									GetsBodys.call(buysProp.order, 2);
								} else {
									//金币不足
									buygift=giftContain.elementAt(1);
									if (risk.mainface.httpsever.show(7)) {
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
					if (event.getAction()==MotionEvent.ACTION_MOVE) {

					}
				} 
			}
		}
		return false;
	}
	/**判断是否点击区域*/
	public boolean inArea(int x,int y,int[] buttons){
		// The stored width and height act as half extents: {206,175,130,80} accepts x from 77 to
		// 335 and y from 96 to 254.
		return ( Math.abs(x-buttons[0])<buttons[2] && Math.abs(y-buttons[1])<buttons[3]);
	}
	public void key(int keyCode,KeyEvent event){
		// The back key leaves the shop the same way as the on-screen back button, through process
		// 3.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			risk.process_set(3);
		}
	}
	//魔法宝箱
	public void giveProp(){
		luckychars=new DCharacter(ResManager.getDAnimat("mofabaoxiang", (byte) 0));
		// nextInt(100) gives 0 to 99, so each band's width is its percent chance: 300 coins 5, 500
		// coins 10, 600 coins 10, one life 10, prop 12 15, prop 11 15, two lives 10, prop 2 10,
		// prop 1 10, and prop 3 the last 5.
		int probable=new Random().nextInt(100);
		if (probable<5) {
			gamedialog.setDialog("您获得300枚金币，下次会更幸运！");
			GameData.savaProp(5, 300);
		} else if (probable<15) {
			gamedialog.setDialog("您获得500枚金币，下次会更幸运！");
			GameData.savaProp(5, 500);
		} else if (probable<25) {
			gamedialog.setDialog("您获得600枚金币，下次会更幸运！");
			GameData.savaProp(5, 600);
		} else if (probable<35) {
			gamedialog.setDialog("您获得生命");
			GameData.savaProp(6, 1);
		} else if (probable<50) {
			gamedialog.setDialog("您获得双倍金币，游戏结束后金币结算加倍 ");
			GameData.savaProp(12, 1);
		} else if (probable<65) {
			gamedialog.setDialog("您获得抽奖券一张");
			GameData.savaProp(11, 1);
		} else if (probable<75) {
			gamedialog.setDialog("您获得生命*2");
			GameData.savaProp(6, 2);
		} else if (probable<85) {
			gamedialog.setDialog("您获得图腾护盾*1");
			GameData.savaProp(2, 1);
		}else if (probable<95) {
			gamedialog.setDialog("您获得急速能量*1");
			GameData.savaProp(1, 1);
		}else {
			gamedialog.setDialog("您获得续命护符");
			GameData.savaProp(3, 1);
		}
		// Action 3 has no case in dialogTouch(), so confirming only closes the dialog.
		gamedialog.setActions(3);
	}
}
