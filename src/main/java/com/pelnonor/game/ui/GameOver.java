/*
 * A revive offer shown when the player dies, owned by SceneRisk. The constructor picks a coin
 * offer or a paid offer from the balance and counts the death. over_touchEvent either leaves, or
 * revives by paying or spending 6000 coins. over_run finishes a paid revive when
 * MainActivity.buystate reports success.
 */
package com.pelnonor.game.ui;

import Jolo.sdkcount.GetsBodys;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameDialog;
import com.weltarix.gamecraryman.MainActivity;
import com.pelnonor.game.SceneRisk;

public class GameOver {

	public GameDialog gamedialog;
	public SceneRisk risk;
	public String[] tip = new String[] { 
			"亲只需花6000金币即可原地复活，是否确认购买？",
			"亲只需支付2元信息费（不含通信费）即可原地复活！通过短信代收，是否确认购买？"
			};

	public GameOver(SceneRisk risk) {
		this.risk = risk;
		gamedialog = new GameDialog();
		// The comparison is strict, so a player with exactly 6000 coins is given the paid offer.
		if (GameData.getProp(5)>6000){
			gamedialog.setDialog(tip[0]);
			gamedialog.setActions(3);
		}else{
			gamedialog.setDialog(tip[1]);
			gamedialog.setActions(1);
		}
		GetsBodys.call(2, 1);
		risk.curPlayer.deadnum++;
	}
	public void over_free(){
		gamedialog.free();
		gamedialog = null;
	}
	public void over_run(){
		// Checked each frame; a success revives the player, records task progress and returns the
		// scene to state 2, as the coin path does.
		if (MainActivity.buystate == 2) {
			MainActivity.buystate = 0;
			// 购买成功
			risk.curPlayer.reLife();
			GameData.saveTaskWork(3);
			GameData.saveTaskWork(4);
			GameData.saveTaskWork(5);
			risk.process_set(2);
		} else if(MainActivity.buystate == 3){
			MainActivity.buystate = 0; //购买失败
		}
	}
	public void over_draw(Canvas canvas, Paint paint){
		if (gamedialog != null && gamedialog.isOpen()) {
			gamedialog.draw(canvas, paint);
		}
	}
	public void over_touchEvent(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			gamedialog.touchEvent(event);
		}
		// Only the UP result is acted on; cancelling saves coins and leaves to the main screen's
		// state 7.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int command = gamedialog.touchEvent(event);
			if (command == 0) { // 取消
				gamedialog.close();
				GameData.saveMoney(); // 保存金币
				risk.mainface.process_set(7);
			} else if (command == 1) { // 购买
				gamedialog.close();
				switch (gamedialog.getActions()) {
				case 1:
					MainActivity.gactiviy.pay(2);
					GetsBodys.call(2, 2);
					break;
				// The coin revive needs no outside payment, so it revives and deducts 6000 coins
				// at once.
				case 3:
					GameData.saveTaskWork(3);
					GameData.saveTaskWork(4);
					GameData.saveTaskWork(5);
					risk.curPlayer.reLife();
					GameData.savaProp(5, -6000);
					risk.process_set(2);
					GetsBodys.call(2, 3);
					break;
				}
			}
		}
	}
	public void over_key(int keycode, KeyEvent event) {
		// Like cancel, Back saves the run's coins before leaving.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			GameData.saveMoney(); // 保存金币
			risk.mainface.process_set(7);
		}
	}
}
