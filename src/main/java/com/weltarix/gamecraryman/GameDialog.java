/*
 * Modal two-button prompt: callers open it with setDialog, store a code with setActions, feed
 * touches to touchEvent and draw it while open; close and free also clear the shared haveDialog
 * flag. Touch points are scaled back to the 854x480 layout before hit-testing.
 */
package com.weltarix.gamecraryman;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.tools.Tool;

/**
 * 通用对话框: a text with a confirm and a cancel button, drawn without art. touchEvent gives 1
 * when released on confirm, 0 when released on cancel, -1 otherwise.
 */
public class GameDialog {
	public static boolean haveDialog = false;//有对话框打开
	public String text;
	public int actions;
	public boolean open = false;
	public int press = -1;//按下的按钮
	public String[] names = { "取消", "确定" };//下标即返回值
	/**
	 * Index 0 (cancel) sits right at 527, index 1 (confirm) left at 327.
	 */
	public int[] btnX = { 527, 327 };
	public int btnY = 320, btnW = 70, btnH = 25;//中心与半宽高

	public void setDialog(String s) {
		text = s;
		open = true;
		haveDialog = true;
	}

	public void setActions(int a) {
		actions = a;
	}

	public int getActions() {
		return actions;
	}

	public boolean isOpen() {
		return open;
	}

	public void close() {
		open = false;
		haveDialog = false;
		press = -1;
	}

	public void free() {
		if (open)
			close();
		text = null;
	}

	public int touchEvent(MotionEvent e) {
		int x = (int) (e.getX() / MainActivity.scalex);
		int y = (int) (e.getY() / MainActivity.scaley);
		int hit = -1;
		// Each box is 140 by 50 around its centre: a touch at (330, 330) hits confirm.
		for (int i = 0; i < btnX.length; i++)
			if (Math.abs(x - btnX[i]) < btnW && Math.abs(y - btnY) < btnH)
				hit = i;
		if (e.getAction() == MotionEvent.ACTION_UP) {
			press = -1;
			return hit;
		}
		// Down and move only set press for the highlight; a release outside both buttons gives -1.
		press = hit;
		return -1;
	}

	public void draw(Canvas canvas, Paint paint) {
		Tool.drawRect(canvas, 150, 0, 0, 854, 480, 0);
		Tool.drawRect(canvas, 177, 120, 500, 240, 0x2a4a6a);
		Tool.drawString(canvas, text, false, 24, 427, 215, 440, 120, 0xffffff, 0);
		for (int i = 0; i < btnX.length; i++) {
			Tool.drawRect(canvas, btnX[i] - btnW, btnY - btnH, btnW * 2, btnH * 2,
					press == i ? 0xf0b040 : 0xc07010);
			Tool.drawString(canvas, paint, names[i], 24, btnX[i], btnY, 0xffffff, Tool.HVCENTER);
		}
	}
}
