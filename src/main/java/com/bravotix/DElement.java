/*
 * Holds the state of a drawable map element: bitmaps, module table, animation data, current state
 * and direction, frame counter and pixel position. The current action is looked up at stateCur * 4
 * + direCur, and the step inside it at frame >> frameSpeed. It also supplies the hit rectangle of
 * the current frame, a visibility test against an 854 by 480 area, an end-of-action check and
 * straight-line stepping of the position.
 */
package com.bravotix;

import android.graphics.Bitmap;

import com.pelnonor.game.module.RectArea;

import java.util.Vector;

public class DElement {
	public String AvatarId;
	public int width;
	public int height;
	public int EditorType; // 1 draws from actions/frames, otherwise from npcItem3
	public int buildType;
	public boolean canThrough;

	public Bitmap images[];
	public byte stateCur;
	public byte direCur;

	/**
	 * Pixel position, added to the screen offset when drawing and changed by move().
	 */
	public int scrPixcurx;
	public int scrPixcury;
	public int scrPixcurz;

	public boolean show = true;
	public boolean elementDle = false;
	public int MOVE = 0;
	public boolean isCanMove = true;

	public byte charType;

	public short[][] nDrawPos;
	public short[][][] npcItem3;

	public byte frameSpeed;
	public int frame;

	public String[] im_idx;

	// maps the stored transform index to the drawing transform
	public static final short[] transformMaping = { 0, 6, 3, 5, 2, 1, 7, 4 };

	public DFrame[] frames;
	public DAction[] actions;

	public int[][] path;
	public static int VY_MOVE = 5;
	public static int VX_MOVE = 5;

	public Vector<String> characterpath = new Vector<String>();

	public void free() {
		images=null;
		frames=null;
		actions=null;
		npcItem3=null;
		im_idx=null;
		nDrawPos=null;
		path=null;
		
	}

	public void setCurScrPix(int scrPixx, int scrPixy, int scrPixz) {

		scrPixcurx = scrPixx;
		scrPixcury = scrPixy;
		scrPixcurz = scrPixz;
	}

	/**
	 * Uses the same fallback to the first sequence entry as drawing when the frame index is past
	 * FrameNum.
	 */
	public RectArea getRect() {
		if (EditorType == 0) {
			return null;
		}
		if ((frame >> frameSpeed) >= actions[stateCur * 4 + direCur].FrameNum) {
			return frames[actions[stateCur * 4 + direCur].seques[0].id]
					.getRect();
		}
		return frames[actions[stateCur * 4 + direCur].seques[(frame >> frameSpeed)].id]
				.getRect();
	}

	/**
	 * Resetting frame starts the new direction from its first step.
	 */
	public void setDire(int dire) {
		direCur = (byte) dire;
		frame = 0;
	}

	public void setFrameSpeed(int speed) {
		frameSpeed = (byte) (speed - 1);
	}

	/**
	 * Allows half the size as margin on each side: with w 100, x may range from -50 to 904.
	 */
	public boolean canDraw(int x, int y, int w, int h) {
		if (x <= 854 + w / 2 && x + w / 2 >= 0 && y <= 480 + h / 2
				&& y + h / 2 >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True once the step index reaches the last step, so it already holds while that last step is
	 * on screen.
	 */
	public boolean curActionIsOver() {
		if (EditorType == 1) {
			if ((frame >> frameSpeed) >= (actions[stateCur * 4 + direCur].FrameNum - 1)) {
				return true;
			} else {
				return false;
			}
		} else {
			if ((frame >> frameSpeed) >= (npcItem3[stateCur * 4 + direCur].length - 1)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Moves one step along the straight line towards the target.
	 * 
	 * @param px
	 *            target x
	 * @param py
	 *            target y
	 */
	public void move(double px, double py) {
		int moves = 4;
		// When already at the target, this branch moves 4 away and clamps straight back, so the
		// position stays.
		if (px == scrPixcurx) {// vertical line
			if (scrPixcury < py) {
				scrPixcury += moves;
				if (scrPixcury > py) {
					scrPixcury = (int) py;
				}
			} else {
				scrPixcury -= moves;
				if (scrPixcury < py) {
					scrPixcury = (int) py;
				}
			}
		} else {
			// line through the current position and (px, py)
			double k = ((scrPixcury - py) / ((scrPixcurx - px)));
			// k and b describe y = kx + b; x moves 4 pixels, clamped at px, and y is recomputed
			// from the line. From (0, 0) towards (8, 4), k is 0.5, so one call gives (4, 2).
			double b = (scrPixcury - k * scrPixcurx);
			if (scrPixcurx < px) {
				scrPixcurx += moves;
				if (scrPixcurx > px) {
					scrPixcurx = (int) px;
				}
				scrPixcury = (int) (scrPixcurx * k + b);
			} else {
				scrPixcurx -= moves;
				if (scrPixcurx < px) {
					scrPixcurx = (int) px;
				}
				scrPixcury = (int) (scrPixcurx * k + b);
			}

		}

	}
}
