/*
 * Fixed-rate loop: each pass ticks the game with the ms since the previous pass, draws if a canvas
 * is available, counts the frame, then sleeps off what remains of 50 ms.
 */
package com.weltarix.gamecraryman;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.tools.Tool;

/**
 * 游戏主循环: tick, draw, then sleep to a steady frame time. The holder's lock is held around
 * tick and draw, so another thread may draw a screenshot while holding it.
 */
public class GameThread extends Thread {
	public static final int FRAME = 50;//每帧毫秒
	public MainSurface surface;
	public SurfaceHolder holder;
	public volatile boolean runing = true;

	public GameThread(MainSurface surface, SurfaceHolder holder) {
		this.surface = surface;
		this.holder = holder;
	}

	public void run() {
		long last = System.currentTimeMillis();
		while (runing) {
			long now = System.currentTimeMillis();
			synchronized (holder) {
				// dt includes the previous sleep, so at a steady rate it is about 50.
				surface.process_tick((int) (now - last));
				Canvas c = holder.lockCanvas();
				if (c != null) {
					surface.draw(c);
					holder.unlockCanvasAndPost(c);
				}
			}
			last = now;
			Tool.framenum++;
			// If tick and draw took 30 ms it sleeps 20; a pass longer than 50 ms does not sleep.
			long sleep = FRAME - (System.currentTimeMillis() - now);
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/** The loop ends after the current frame; join() to wait for it. */
	public void tstop() {
		runing = false;
	}
}
