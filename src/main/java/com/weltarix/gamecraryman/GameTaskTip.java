/*
 * Reuses GameDialog's hit-testing and drawing with its own labels: index 0 at x 527 reads 关闭,
 * index 1 at x 327 reads 查看.
 */
package com.weltarix.gamecraryman;

/**
 * 任务完成提示: opened with setDialog(text) and setActions(16); "查看" gives 1, "关闭" gives 0.
 * It leaves GameDialog.haveDialog alone, because MainSurface hides it while a dialog is open.
 */
public class GameTaskTip extends GameDialog {
	public GameTaskTip() {
		names = new String[] { "关闭", "查看" };
	}

	public void setDialog(String s) {
		text = s;
		open = true;
	}

	public void close() {
		open = false;
		press = -1;
	}
}
