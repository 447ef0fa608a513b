/*
 * Shows the task list as a vertical, scrollable column of rows, one per entry in GameData.taskCon,
 * and lets the player claim rewards from tasks in state 1. init must run before draw, touch or
 * free: it loads the bitmaps, builds the back button and the dialog, and sizes the rows from
 * mainUI[6]. It then calls sort so that a claimable task is scrolled into view. Dragging changes
 * scrollY, which draw and hit testing also read; both dragging and sort keep it between propH -
 * rows*taskH and 0. While the dialog is open, all touches go to dialogTouch instead.
 */
package com.pelnonor.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameDialog;
import com.weltarix.gamecraryman.MainActivity;
import com.weltarix.gamecraryman.MainSurface;
import com.pelnonor.screen.body.ItemTask;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

public class GameTask {
	public Bitmap[] mainUI;
	public MainSurface mainface;
	/**
	 * Each button takes two entries here, a normal and a pressed image name, and comXY holds its
	 * x,y pair, so one button is built.
	 */
	public String[] comresource = { "fanhui", "fanhui02" };
	public GameCommand command[];
	public int[] comXY ={ 38, 43 };

	// 滑动
	int scrollY = 0;
	public int pressX;
	public int pressY;
	/**
	 * The amount the list is taller than the viewport, used to scale the scroll thumb; for example
	 * 10 rows of 80 give 800 - 344 = 456.
	 */
	int allPropH = 0; // 移动范围
	int scrollH = 0; // 滚动滑条移动范围
	public boolean pressmap = false;
	/**
	 * Cleared once a drag actually moves the list, so the finger lift that ends the drag is not
	 * taken as a tap.
	 */
	public boolean can = false;
	public int startX =427;
	public int startY =138;
	public int taskW;
	public int taskH;
	/**
	 * The viewport is centred at (427,267) and is 560 by 344, so it covers x 147..707 and y
	 * 95..439; drawing is clipped to it and touches are tested against it.
	 */
	public int propX =427;
	public int propY =267;
	public int propW =560;
	public int propH =344;
	public GameDialog gamedialog;
	public String[] uiresource = { "shopbeijing", "chengjiu_1", "chengjiu_2",
			"chengjiu_3", "chengjiu_4", "chengjiu_5", "chengjiu_6",
			"chengjiu_8", "chengjiu_9" };

	public GameTask(MainSurface mainface) {
		this.mainface = mainface;
	}

	// 初始化
	public void init() {
		scrollY = 0;
		can = true;
		mainUI = new Bitmap[uiresource.length];
		for (int i = 0; i < mainUI.length; i++) {
			mainUI[i] = ResManager.getBitmap(uiresource[i]);
		}
		command=new GameCommand[comresource.length/2];
		for(int i=0;i<command.length;i++){
			command[i]=new GameCommand(comresource[i*2],comresource[(i*2)+1],comXY[i*2],comXY[(i*2)+1]);
		}
		// Each task is initialised before free releases it again.
		for (int k = 0; k < GameData.taskCon.size(); k++) {
			GameData.taskCon.elementAt(k).init();
		}
		gamedialog = new GameDialog();
		taskH = mainUI[6].getHeight();
		taskW = mainUI[6].getWidth();
		allPropH = GameData.taskCon.size() * taskH - propH;
		scrollH = mainUI[2].getHeight() - mainUI[3].getHeight();
		sort();
	}

	/**
	 * Steps the list one row at a time towards a state-1 task until one lies within a row of
	 * propY. It stops after at most one step per task, when no task is off screen, or when a clamp
	 * at either end is hit.
	 */
	public void sort() {
		int cout = 0;
		while (haveWorkTask() && !haveShowTask()
				&& cout < GameData.taskCon.size()) {
			cout++;
			if (derect() == 1) {
				scrollY += taskH;
			} else if (derect() == -1) {
				scrollY -= taskH;
			} else {
				break;
			}
			if (scrollY > 0) {
				scrollY = 0;
				break;
			}
			if (scrollY < propH - GameData.taskCon.size() * taskH) {
				scrollY = propH - GameData.taskCon.size() * taskH;
				break;
			}

		}

	}

	/**
	 * Looks at state-1 tasks in order and answers for the first one that lies half a viewport or
	 * more away: -1 if it is below (proY ≥ 439 with the defaults), 1 if it is above (proY ≤ 95);
	 * state-1 tasks nearer the centre are passed over.
	 */
	public int derect() {
		for (int i = 0; i < GameData.taskCon.size(); i++) {
			ItemTask task = GameData.taskCon.elementAt(i); 
			int proY = startY + scrollY+ taskH * i;
			if (task.getTaskState() == 1) {
				if (proY >= propY + propH / 2) {
					return -1;
				}
				if (proY <= propY - propH / 2) {
					return 1;
				}
			}
		}
		return 0;
	}

	public boolean haveWorkTask() {
		boolean found=false;
		for (int i = 0; i < GameData.taskCon.size(); i++) {
			ItemTask task = GameData.taskCon.elementAt(i); 
		
			if (task.getTaskState() == 1) {
				found=true;
				break;
			}
		}

		return found;
	}

	/**
	 * True when some state-1 task has its centre within one row height of propY.
	 */
	public boolean haveShowTask() {
		boolean found=false;
		for (int i = 0; i < GameData.taskCon.size(); i++) {
			ItemTask task = GameData.taskCon.elementAt(i); 
			int proY = startY + scrollY+ taskH * i;
			if (task.getTaskState() == 1 && proY<=propY+taskH && proY>=propY-taskH ) {
				found=true;
				break;
			}
		}

		return found;
	}

	public void free() {
		ResManager.delBitMap(mainUI);
		for(int i=0;i<command.length;i++){
			command[i].free();
		}
		command=null;
		for (int k = 0; k < GameData.taskCon.size(); k++) {
			GameData.taskCon.elementAt(k).free();
		}

		gamedialog.free();
		gamedialog = null;
	}

	public void run(int runTime) {
		if (gamedialog != null && gamedialog.isOpen())
			return;

	}

	public void draw(Canvas g, Paint p) {
		// Clears the 854x480 layout, then draws the background once directly and once through
		// drawRegion with transform 2 anchored at x 854.
		Tool.drawRect(g, 0, 0, 854, 480, 0x000);
		Tool.drawBitmap(g, p, mainUI[0], 0, 0, 0);
		Tool.drawRegion(g, p, mainUI[0], 0, 0, mainUI[0].getWidth(),
				mainUI[0].getHeight(), 2, 854, 0, 0);
		Tool.drawBitmap(g, p, mainUI[1], 427, 50, Tool.HVCENTER);
		
		g.save();
		g.clipRect(propX - propW / 2, propY - propH / 2, propX + propW / 2,
				propY + propH / 2);
		for (int k = 0; k < GameData.taskCon.size(); k++) {
			ItemTask task = GameData.taskCon.elementAt(k); 
			int proX = startX;
			int proY = startY + scrollY+ taskH * k;
			// Skips rows lying wholly outside the clipped viewport.
			if (proY - taskH / 2 > propY + propH / 2
					|| taskH / 2 + proY < propY - propH / 2) {
				continue;
			}
			Tool.drawBitmap(g, p, mainUI[6], proX, proY, Tool.HVCENTER);
			// Each row gets the frame mainUI[6]; state 0 adds overlay mainUI[7] and passes
			// mainUI[8], while states 1 and 2 pass mainUI[4] and mainUI[5].
			if (task.getTaskState() == 0) {
				Tool.drawBitmap(g, p, mainUI[7], proX, proY, Tool.HVCENTER);
				task.draw(g, p, proX, proY,mainUI[8]);
			} else if (task.getTaskState() == 1) {
				task.draw(g, p, proX, proY,mainUI[4]);
			} else if (task.getTaskState() == 2) {
				task.draw(g, p, proX, proY,mainUI[5]);
			}
		}
		g.restore();
		// Maps the list offset onto the thumb travel, for example scrollY -228 of 456 with scrollH
		// 100 gives -50, which moves the thumb 50 down.
		int tmpY = (int) (1.0*scrollY * scrollH / allPropH);
		Tool.drawBitmap(g, p, mainUI[2], 854 - 122, 80, 17);
		Tool.drawBitmap(g, p, mainUI[3], 854 - 122, 80 - tmpY, 17);
		for(int i=0;i<command.length;i++){
			command[i].draw(g, p);
		}
		if (gamedialog != null && gamedialog.isOpen()) {
			gamedialog.draw(g, p);
		}
	}

	/**
	 * Clicks on the dialog only act on release: result 0 closes it, and result 1 closes it only
	 * for action 3.
	 */
	public void dialogTouch(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			gamedialog.touchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int result = gamedialog.touchEvent(event);
			if (result == 0) {
				gamedialog.close();
			} else if (result == 1) {
				switch (gamedialog.getActions()) {
				case 3:
					gamedialog.close();

					break;
				}
			}

		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			gamedialog.touchEvent(event);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (gamedialog != null && gamedialog.isOpen()) {
			dialogTouch(event);
		} else {
			// Converts screen pixels into the 854x480 layout the hit areas use.
			int touchX = (int) (event.getX() / MainActivity.scalex);
			int touchY = (int) (event.getY() / MainActivity.scaley);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (Math.abs(touchX - propX) < propW / 2
						&& Math.abs(touchY - propY) < propH / 2) {
					pressX = touchX;
					pressY = touchY;
					pressmap = true;
				}
				for(int i=0;i<command.length;i++){
					if(Math.abs(touchX-command[i].x)<command[i].w && Math.abs(touchY-command[i].y)<command[i].h ){
						command[i].isPress=true;
					}
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				for(int i=0;i<command.length;i++){
					command[i].isPress=false;
				}
				if(Math.abs(touchX-command[0].x)<command[0].w && Math.abs(touchY-command[0].y)<command[0].h ){
					// Returns to the previous screen, except that coming from screen 6 leads to
					// screen 1.
					if(mainface.last_screen_index!=6){
						mainface.process_set(mainface.last_screen_index);
					}else{
						mainface.process_set(1);
					}
				}
				// Counts as a tap only with under 50 of vertical travel, inside the viewport, and
				// with no drag moving the list since it was pressed.
				if (Math.abs(touchY-pressY) < 50
						&& Math.abs(touchX - propX) < propW / 2
						&& Math.abs(touchY - propY) < propH / 2) {
					if (can) {
						for (int i = 0; i < GameData.taskCon.size(); i++) {
							ItemTask task = GameData.taskCon
									.elementAt(i);
							
							// The touch offset from row i's centre, so a row is hit within half
							// its width and height.
							int proY = touchY - startY - taskH * i- scrollY;
							if (Math.abs(touchX - startX) < taskW / 2
									&& Math.abs(proY) < taskH / 2) {
								if (task.getTaskState() == 1) {
									GameData.saveTaskGive(i);
									task.giveProp();
									// Re-centres on the next task that is ready to claim; the moved
									// rows take no more of this tap.
									sort();
									break;
								} else if (task.getTaskState() == 0) {
									// Action 3 makes dialogTouch just close this reminder when it
									// is confirmed.
									gamedialog.setDialog("请及时完成:"
											+ task.getTaskname() + "任务!");

									gamedialog.setActions(3);
								}

							}

						}
					}

				}
		
				pressmap = false;
				can = true;

			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (Math.abs(touchX - propX) < propW / 2
						&& Math.abs(touchY - propY) < propH / 2 && pressmap) {
					// The list moves only after the finger travels more than 50. Resetting pressY
					// then makes each later move add only its own delta.
					if (Math.abs(touchY-pressY) > 50) {
						scrollY += touchY - pressY;
						if (scrollY > 0) {
							scrollY = 0;
						}
						if (scrollY < propH - GameData.taskCon.size() * taskH) {
							scrollY = propH - GameData.taskCon.size() * taskH;
						}
						pressX = touchX;
						pressY = touchY;
						can = false;
					}

				} else {
					pressmap = false;
				}

			}
		}

		return false;
	}
	
	public void key(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(mainface.last_screen_index!=6){
				mainface.process_set(mainface.last_screen_index);
			}else{
				mainface.process_set(1);
			}
		}
	}
}
