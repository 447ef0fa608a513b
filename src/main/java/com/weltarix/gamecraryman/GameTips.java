/*
 * Short text shown at a fixed place: run adds elapsed ms, and over reports when LIFE has passed.
 */
package com.weltarix.gamecraryman;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tools.Tool;

/** 游戏中的短提示: shown for LIFE ms, rising slowly. */
public class GameTips {
	public static final int LIFE = 2000;
	public String text;
	public int time = 0;

	public GameTips(String text) {
		this.text = text;
	}

	public void run(int dt) {
		time += dt;
	}

	public boolean over() {
		return time >= LIFE;
	}

	public void draw(Canvas canvas, Paint paint) {
		// Rises 1 px per 50 ms, from y 150 to 110 over its 2000 ms.
		Tool.drawString(canvas, text, true, 24, 427, 150 - time / 50, 600, 40, 0xffffff, 0);
	}
}
