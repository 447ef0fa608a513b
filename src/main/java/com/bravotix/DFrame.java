/*
 * A frame is a list of sprites plus one collision rectangle, read in that order from a stream; the
 * copy constructor lets DAction.rebuild_action turn sprites without touching the frame it copied.
 */
package com.bravotix;

import com.pelnonor.game.module.RectArea;

import java.io.DataInputStream;
import java.io.IOException;

public class DFrame {
	public DSprite[] sprite;
	public RectArea rect; // 碰撞区域

	/**
	 * short nSpr, nSpr x DSprite, then short x, y, w, h of the collision rect.
	 */
	public DFrame(DataInputStream dis) throws IOException {
		sprite = new DSprite[dis.readShort()];
		for (int i = 0; i < sprite.length; i++) {
			sprite[i] = new DSprite(dis);
		}
		rect = new RectArea(dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort());
	}

	/** The sprites are copied, so turning them leaves the source frame unchanged. */
	public DFrame(DFrame f) {
		sprite = new DSprite[f.sprite.length];
		for (int i = 0; i < sprite.length; i++) {
			sprite[i] = new DSprite(f.sprite[i]);
		}
		// The rectangle is shared with the source frame, not copied.
		rect = f.rect;
	}

	public RectArea getRect() {
		return rect;
	}

	public void free() {
		sprite = null;
		rect = null;
	}
}
