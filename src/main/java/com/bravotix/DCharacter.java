/*
 * Draws a character built from a DAnimat, sharing its bitmaps, module table, actions and frames
 * without copying them. Each draw call advances the frame counter and paints the pieces of the
 * current step, with the action picked as stateCur * 4 + direCur, so each state holds four
 * directions. With EditorType 1, as set here, steps come from actions and frames; otherwise they
 * come from npcItem3 triples.
 */
package com.bravotix;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tools.Tool;

public class DCharacter extends DElement {
	public DCharacter(DAnimat animat) {
		AvatarId = animat.AnimatId;
		im_idx = animat.srcBit;
		images = animat.drawImg;

		nDrawPos = animat.Modules;

		actions = animat.action;
		frames = animat.frames;
		width = 1;
		height = 1;

		buildType = 1;
		EditorType = 1;
		canThrough = false;
		charType = animat.charType;
		// setFrameSpeed(2) gives frameSpeed 1, so each sequence entry lasts two draw calls.
		setFrameSpeed(2);
	}

	private void drawAnimation(Canvas canvas, Paint paint, int screenX,
			int screenY) {
		int screenXoff = screenX + scrPixcurx;
		int screenYoff = screenY + scrPixcury;

		if (screenXoff < -50 || screenXoff > 904) {
			return;
		}

		// With frameSpeed 1 and FrameNum 3, calls starting from frame 0 leave frame at 1, 2, 3, 4,
		// 0 and show sequence indices 0, 1, 1, 2, 0.
		if ((frame >> frameSpeed) < (actions[stateCur * 4 + direCur].FrameNum - 1)) {
			frame++;
		} else {
			frame = 0;
		}
		DSequence seques;
		// Falls back to the first entry when the index is past FrameNum, for example when frame is
		// still high after stateCur switches to a shorter action.
		if ((frame >> frameSpeed) >= actions[stateCur * 4 + direCur].FrameNum) {
			seques = actions[stateCur * 4 + direCur].seques[0];
		} else {
			seques = actions[stateCur * 4 + direCur].seques[(frame >> frameSpeed)];
		}

		DSprite[] sprite = frames[seques.id].sprite;
		for (int i = 0; i < sprite.length; i++) {
			short nDrawPos1[] = nDrawPos[sprite[i].id];

			int tempX = screenXoff;
			int tempY = screenYoff;

			tempX += sprite[i].x;
			tempY += sprite[i].y;

			short trans = sprite[i].trans;
			int imX = nDrawPos1[1];
			int imY = nDrawPos1[2];
			int imW = nDrawPos1[3];
			int imH = nDrawPos1[4];
			// shift the anchor so the transformed region stays at the sprite position
			switch (trans) {
			case 1:
				tempY -= imH;
				break;
			case 2:
				tempX -= imW;
				break;
			case 3:
				tempX -= imW;
				tempY -= imH;
				break;
			// Cases 5 to 7 subtract the height from x and the width from y, the reverse pairing of
			// cases 1 to 3; every shift uses the stored size, before the clamping below.
			case 5:
				tempX -= imH;
				break;
			case 6:
				tempY -= imW;
				break;

			case 7:
				tempX -= imH;
				tempY -= imW;
				break;
			}
			if (imX < 0)
				imX = 0;
			if (imY < 0)
				imY = 0;

			// Clamps the region to the bitmap: with bitmap width 100, imX 90 and imW 20, imW
			// becomes 10.
			if (imW + imX > images[nDrawPos1[0]].getWidth()) {
				imW = images[nDrawPos1[0]].getWidth() - imX;
			}
			if (imH + imY > images[nDrawPos1[0]].getHeight()) {
				imH = images[nDrawPos1[0]].getHeight() - imY;
			}
			if (canDraw(tempX, tempY, imW, imH)) {
				Tool.drawRegion(canvas, paint, images[nDrawPos1[0]], imX, imY,
						imW, imH, trans, tempX, tempY, Tool.LEFT | Tool.TOP);

				if(trans!=0){
					System.out.println( "AvatarId="+AvatarId+",trans="+trans);
				}
			}

		}
	}

	public void drawCool(Canvas canvas, Paint paint, int screenX, int screenY) {
		int screenXoff = screenX + scrPixcurx + 25;
		int screenYoff = screenY + scrPixcury + 25;
		if (screenXoff < -50 || screenXoff > 904 || screenYoff < -50
				|| screenYoff > 530) {
			return;
		}
		short npcItem2[][] = npcItem3[stateCur * 4 + direCur];
		// Frame is incremented before the test; with frameSpeed 1 and three entries, calls give
		// indices 0, 1, 1, 2, 2, then frame 6 wraps to 0.
		if (++frame >> frameSpeed >= npcItem2.length) {
			frame = 0;
		}
		short npcItem1[] = npcItem2[frame >> frameSpeed];
		// each entry is a triple: module index, x offset, y offset
		for (int i = 0; i < npcItem1.length / 3; i++) {
			short nDrawPos1[] = nDrawPos[npcItem1[i * 3 + 0]];

			int tempX = screenXoff;
			int tempY = screenYoff;

			tempX += npcItem1[i * 3 + 1];
			tempY += npcItem1[i * 3 + 2];

			short trans = 0;
			// A sixth value in the module row is a stored transform index mapped through
			// transformMaping; shorter rows draw untransformed.
			if (nDrawPos1.length > 5) {
				trans = transformMaping[nDrawPos1[5]];
			}
			int imX = nDrawPos1[1];
			int imY = nDrawPos1[2];
			int imW = nDrawPos1[3];
			int imH = nDrawPos1[4];
			if (imX < 0)
				imX = 0;
			if (imY < 0)
				imY = 0;

			if (imW + imX > images[nDrawPos1[0]].getWidth()) {
				imW = images[nDrawPos1[0]].getWidth() - imX;
			}
			if (imH + imY > images[nDrawPos1[0]].getHeight()) {
				imH = images[nDrawPos1[0]].getHeight() - imY;
			}

			if (canDraw(tempX, tempY, imW, imH)) {

				Tool.drawRegion(canvas, paint, images[nDrawPos1[0]], imX, imY,
						imW, imH, trans, tempX, tempY,
						Tool.HVCENTER);
			}
		}
	}

	/**
	 * An exception while drawing, such as an index out of range from bad data, is printed and the
	 * element is skipped for this call.
	 */
	public void draw(Canvas canvas, Paint paint, int screenX, int screenY) {
		try {
			if (EditorType == 1) {
				drawAnimation(canvas, paint, screenX, screenY);
			} else {
				drawCool(canvas, paint, screenX, screenY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
