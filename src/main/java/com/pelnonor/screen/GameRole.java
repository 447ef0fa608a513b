/*
 * Shows the current player's level screen: a portrait, the level number, bars and text for four
 * current stats and, while below the maximum grade, the next level's stats and coin cost, plus the
 * coin count and two gift chests. init must run before draw or onTouchEvent because it loads every
 * bitmap, the back command, both chests, the dialog and the gift list; free releases them. While
 * the dialog is open, touches go to dialogTouch; otherwise a touch-up may go back, upgrade the
 * player, or start a purchase. run reads the static MainActivity.buystate each call, calls add()
 * on buygift when it is 2 and shows a failure dialog when it is 3, resetting it to 0 so each
 * result is handled once.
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
import com.bravotix.DCharacter;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

import java.util.Vector;

public class GameRole {
	public Bitmap[] mainUI;
	/**
	 * Loaded in this order into mainUI, and draw and drawRect address images only by index (12 is
	 * drawn as the bar track, 13 as the clipped fill), so inserting or reordering names shifts
	 * every use.
	 */
	public String uiresource[]={"shopbeijing",
			                     "daojushangcheng",
			                     "ddt_8",
			                     "shengji_1",
			                     "shengji_8",
			                     "dengjishuzi",
			                     "shuzi_3",
			                     "shengji_2",
			                     "shengji_6",
			                     "jinbitubiao",
			                     "jinbishuzi",
                                  "shengji_5",
                                  "shengji_3",
                                  "shengji_4"
			                    };
	public Bitmap playerBody;//主人公形象
	public GameCommand[] command;
	/**
	 * Read in pairs, one GameCommand per pair, so the length must stay even and comXY needs one
	 * x,y pair per command.
	 */
	public String[] comresource={"fanhui",
            "fanhui02"
           };
	public int[] comXY={38,43,};
	public GameDialog gamedialog;
	/**
	 * Set when the upgrade button (gift 0) or a chest is tapped; run calls add() on it after a
	 * successful payment, and dialog action 1 pays its order.
	 */
	public ItemGift buygift;//购买的对象
	public MainSurface mainface;
	/**
	 * Rebuilt in init as ItemGift(0) and ItemGift(1); index i lines up with bagXY[i] and with
	 * show(i+3) in onTouchEvent.
	 */
	public Vector<ItemGift> giftContain=new Vector<ItemGift>();
	public DCharacter moneybaga;
	public DCharacter moneybagb;
	/**
	 * Each row is centre x, centre y, half width, half height; a hit needs |x-cx|<w, so chest 0 at
	 * 564 answers for x 485 to 643.
	 */
	public int bagXY[][]={{564,170,80,80},{664,170,80,80}};
	/**
	 * Upgrade button centre and half extents: a touch-up hits when x is 181 to 299 and y is 326 to
	 * 364.
	 */
	public int gradeX=240,gradeY=345,gradeW=60,gradeH=20;

	public GameRole(MainSurface msface){
		mainface=msface;
	}
	public void init(){
		//主要的资源
		mainUI=new Bitmap[uiresource.length];
		for(int i=0;i<mainUI.length;i++)
			mainUI[i]=ResManager.getBitmap(uiresource[i]);
		//命令控件
		command=new GameCommand[comresource.length/2];
		for(int i=0;i<comresource.length/2;i++)
			command[i]=new GameCommand(comresource[i*2],comresource[i*2+1],comXY[i*2],comXY[i*2+1]);
		//人物形象
		playerBody=ResManager.getBitmap(GameData.getCurPlayer().getBodyIcon());
		
		moneybaga=new DCharacter(ResManager.getDAnimat("baoxiang",(byte)0));
		moneybagb=new DCharacter(ResManager.getDAnimat("baoxiang",(byte)0));
		moneybagb.setDire(1);
		
		gamedialog=new GameDialog();
		//礼包
		giftContain.removeAllElements();
		for(int i=0;i<2;i++){
			giftContain.addElement(new ItemGift(i));
		}
	}
	
	public void run(int dt){
        
			if(MainActivity.buystate==2){
				//成功
				MainActivity.buystate=0;
				if(buygift!=null)buygift.add();
			}else if(MainActivity.buystate==3){
				//失败
				MainActivity.buystate=0;
				gamedialog.setDialog("计费失败");
				gamedialog.setActions(3);
			}
			if(gamedialog!=null&&gamedialog.isOpen()){
				
			}
		
	}
	public void draw(Canvas canvas, Paint paint){
		// All drawing uses an 854x480 layout; onTouchEvent divides touch positions by scalex and
		// scaley to land in the same space.
		Tool.drawRect(canvas, 0, 0, 854, 480, 0);
		//画背景板
		Tool.drawBitmap(canvas, paint, mainUI[0], 0, 0, 0);
		Tool.drawRegion(canvas, paint, mainUI[0], 0, 0, mainUI[0].getWidth(), mainUI[0].getHeight(),
				2, 854, 0, 0);
		Tool.drawBitmap(canvas, paint, mainUI[1], 427, 46, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[2], 427, 240, Tool.HVCENTER);
		//人物等级
		Tool.drawBitmap(canvas, paint, mainUI[4], 245, 250, Tool.HVCENTER);
		//人物相
		Tool.drawBitmap(canvas, paint, playerBody, 245,245 ,Tool.HVCENTER);
		//等级数字
		Tool.drawNum(canvas, paint, mainUI[5], GameData.getCurPlayer().getGrade(), 182, 146, 0);
		//当前能力
		Tool.drawBitmap(canvas, paint, mainUI[7], 480, 200, Tool.HVCENTER);
		// Each current stat is drawn against its maximum as a bar, in rows 20 px apart with the
		// matching text at x 560.
		drawRect(canvas, paint, GameData.getCurPlayer().getMoneyAdd(), GameData.getCurPlayer().getMaxMoneyAdd(), 487, 178);
		drawRect(canvas, paint, GameData.getCurPlayer().getFlytime(), GameData.getCurPlayer().getMaxFlyTime(), 487, 198);
		drawRect(canvas, paint, GameData.getCurPlayer().getHuduntime(), GameData.getCurPlayer().getMaxHudunTime(), 487, 218);
		drawRect(canvas, paint, GameData.getCurPlayer().getScoreAdd(), GameData.getCurPlayer().getMaxScoreAdd(), 487, 238);
		
		Tool.drawString(canvas, paint, "金币加成:"+GameData.getCurPlayer().getMoneyAdd()+"%", 10.0F, 560, 178, 0xffffffff, 0);
		// Times are divided by 1000.0 and labelled in seconds, so a fly time of 2500 shows as 2.5.
		Tool.drawString(canvas, paint, "飞行时间:"+(GameData.getCurPlayer().getFlytime()/1000.0)+"秒", 10.0F, 560, 198, 0xffffffff, 0);
		Tool.drawString(canvas, paint, "护盾时间:"+(GameData.getCurPlayer().getHuduntime()/1000.0)+"秒", 10.0F, 560, 218, 0xffffffff, 0);
		Tool.drawString(canvas, paint, "分数加成:"+GameData.getCurPlayer().getScoreAdd()+"%", 10.0F, 560, 238, 0xffffffff, 0);
		//未来能力=======================
		if(GameData.getCurPlayer().grade<GameData.getCurPlayer().getMaxgrade()){
			// This block appears only below the maximum grade, the same test the upgrade tap uses,
			// so the cost shown is the one charged.
			Tool.drawBitmap(canvas, paint, mainUI[3], gradeX, gradeY, Tool.HVCENTER);
			//金币数量
			Tool.drawNum(canvas, paint, mainUI[6], GameData.getCurPlayer().getNextLevelMoney(), 253, 340, 0);
			//n级统计
			Tool.drawBitmap(canvas, paint, mainUI[8], 480, 312, Tool.HVCENTER);
			drawRect(canvas, paint, GameData.getCurPlayer().getNextMoneyAdd(), GameData.getCurPlayer().getMaxMoneyAdd(), 487, 290);
			drawRect(canvas, paint, GameData.getCurPlayer().getNextFlyTime(), GameData.getCurPlayer().getMaxFlyTime(), 487, 310);
			drawRect(canvas, paint, GameData.getCurPlayer().getNextHudunTime(), GameData.getCurPlayer().getMaxHudunTime(), 487, 330);
			drawRect(canvas, paint, GameData.getCurPlayer().getNextScoreAdd(), GameData.getCurPlayer().getMaxScoreAdd(), 487, 350);
			
			Tool.drawString(canvas, paint, "金币加成 :"+GameData.getCurPlayer().getNextMoneyAdd()+"%", 10.0F, 560, 290, 0xffffffff, 0);
			Tool.drawString(canvas, paint, "飞行时间:"+(GameData.getCurPlayer().getNextFlyTime()/1000.0)+"秒", 10.0F, 560, 310, 0xffffffff, 0);
			Tool.drawString(canvas, paint, "护盾时间:"+(GameData.getCurPlayer().getNextHudunTime()/1000.0)+"秒", 10.0F, 560, 330, 0xffffffff, 0);
			Tool.drawString(canvas, paint, "分数加成:"+GameData.getCurPlayer().getNextScoreAdd()+"%", 10.0F, 560, 350, 0xffffffff, 0);
		
		}
		//道具======================================
		Tool.drawBitmap(canvas, paint, mainUI[11], 585, 410, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[9], 578, 410, Tool.HVCENTER);
		// Prop 5 is the coin balance that an upgrade is checked against and charged to.
		Tool.drawNum(canvas, paint, mainUI[10], GameData.getProp(5), 595, 402, 0);
		
		moneybaga.draw(canvas, paint, bagXY[0][0], bagXY[0][1]);
		moneybagb.draw(canvas, paint, bagXY[1][0], bagXY[1][1]);
		//控件
		for(int i=0;i<command.length;i++)command[i].draw(canvas, paint);
		// Drawn last so the dialog covers everything else.
		if(gamedialog!=null&&gamedialog.isOpen())gamedialog.draw(canvas, paint);
	}
	/**
	 * Draws a bar filled in proportion to value/max. The track is drawn first, then the fill image is
	 * clipped to width*value/max using integer math: width 100, value 30, max 120 gives 25 px. If max is 0
	 * this throws. save/restore keeps the clip from affecting later drawing.
	 */
	public void drawRect(Canvas canvas, Paint paint,int value,int max,int x,int y){
		Tool.drawBitmap(canvas, paint, mainUI[12], x, y, 0);
		canvas.save();
		//按比例裁剪进度条
		canvas.clipRect(x,y,x+mainUI[13].getWidth()*value/max,y+mainUI[13].getHeight());
		Tool.drawBitmap(canvas, paint, mainUI[13], x, y, 0);
		canvas.restore();
	}
	
	/**
	 * DOWN and MOVE are only forwarded; on UP, result 0 closes the dialog, result 1 closes it and
	 * carries out the stored action, and any other result leaves it open.
	 */
	public void dialogTouch(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_DOWN)gamedialog.touchEvent(event);
		if(event.getAction()==MotionEvent.ACTION_UP){
			int state=gamedialog.touchEvent(event);
			if(state==0)gamedialog.close();
			else if(state==1){
				gamedialog.close();
				switch(gamedialog.getActions()){
				// Action 1 is the gift confirmation. It requests the chosen gift's order.
				case 1:
					if(buygift!=null) {
						MainActivity.gactiviy.pay(buygift.order);
						GetsBodys.call(buygift.order,2);
					}
					break;
				case 14://说明金币不够,直接购买
					// Order 7 is the same one the upgrade path pays for directly when the coins
					// fall short.
					MainActivity.gactiviy.pay(7);
					GetsBodys.call(7,2);
					break;
				}
			}
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			gamedialog.touchEvent(event);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		if(gamedialog!=null&&gamedialog.isOpen()){
			dialogTouch(event);
		}else{
			// Converts screen pixels into layout coordinates before any hit test.
			int x=(int) (event.getX()/MainActivity.scalex);
			int y=(int) (event.getY()/MainActivity.scaley);
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				// Press flags only mark commands touched on DOWN; every flag is cleared on the
				// next UP.
				for(int i=0;i<command.length;i++)
					if(Math.abs(x-command[i].x)<command[i].w&&Math.abs(y-command[i].y)<command[i].h)
						command[i].isPress=true;
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				for(int i=0;i<command.length;i++)
					command[i].isPress=false;
				// Back acts on where the finger lifts, whether or not the press began on the
				// command.
				if(Math.abs(x-command[0].x)<command[0].w&&Math.abs(y-command[0].y)<command[0].h){
					//返回主场景
					mainface.process_set(2);
				}
				//升级
				if(Math.abs(x-gradeX)<gradeW&&Math.abs(y-gradeY)<gradeH){
					//如果当前级数等于最大级数,不在升级
					if(GameData.getCurPlayer().grade<GameData.getCurPlayer().getMaxgrade()){
					// With enough coins, the cost is passed negated to savaProp, then the level
					// rises and the role is saved; e.g. 500 coins and a cost of 300 leaves the
					// upgrade to go ahead.
					if(GameData.getProp(5)>=GameData.getCurPlayer().getNextLevelMoney()){
						//升级
						GameData.savaProp(5, -GameData.getCurPlayer().getNextLevelMoney());
						GameData.getCurPlayer().levelUp();
						GameData.saveRole();
						GetsBodys.call(7,1);
						GetsBodys.call(7,3);
					}else{
						//金币不够,选择购买
						//弹出一个框,选择是否购买
						buygift=giftContain.elementAt(0);
						// show(2) decides the path: true opens a confirmation with payTip[7] and
						// action 14; false pays order 7 straight away with no dialog.
						if(mainface.httpsever.show(2)){
							gamedialog.setDialog(MainActivity.payTip[7]);
							gamedialog.setActions(14);
							GetsBodys.call(7,1);
						}else{
							MainActivity.gactiviy.pay(7);
							GetsBodys.call(7,1);
							GetsBodys.call(7,2);
						}
					}
					}
					// Checked after any levelUp, so the tap that reaches the maximum grade records
					// task 20, and so does every later tap on the button.
					if(GameData.getCurPlayer().grade>=GameData.getCurPlayer().getMaxgrade()){
						GameData.saveTaskWork(20);//人物升到满级
					}
				}
				//判定礼包
				for(int i=0;i<giftContain.size();i++){
					// bagXY must have a row for each gift in giftContain.
					if(Math.abs(x-bagXY[i][0])<bagXY[i][2]&&Math.abs(y-bagXY[i][1])<bagXY[i][3]){
						//弹出一个框,选择是否购买
						buygift=giftContain.elementAt(i);
						// Chest 0 asks show(3) and chest 1 asks show(4); a true result confirms
						// through a dialog with action 1, and false pays the gift's order at once.
						if(mainface.httpsever.show(i+3)){
							gamedialog.setDialog(MainActivity.payTip[buygift.order]);
							gamedialog.setActions(1);
							GetsBodys.call(buygift.order,1);
						}else{
							MainActivity.gactiviy.pay(buygift.order);
							GetsBodys.call(buygift.order,1);
							GetsBodys.call(buygift.order,2);
						}
					}
				}
			}
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				gamedialog.touchEvent(event);
			}
		}
		return false;
	}
	public void key(int keyCode,KeyEvent event){
	}
	/**
	 * command, both chests and gamedialog end up null, so init must run again before draw or touch
	 * handling.
	 */
	public void free(){//释放资源
		for(int i=0;i<command.length;i++)
			command[i].free();
		command=null;
		
		ResManager.delBitMap(playerBody);
		ResManager.delBitMap(mainUI);
		
		moneybaga.free();
		moneybaga=null;
		
		moneybagb.free();
		moneybagb=null;
		gamedialog.free();
		gamedialog=null;
	}
}
