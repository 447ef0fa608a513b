/*
 * Holds an action read from a stream as FrameNum sequences that point by id into a shared frame
 * list; rebuild_action derives one direction's frames by appending turned copies to that list.
 */
package com.bravotix;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class DAction {
	public int FrameNum; // 序列数
	public DSequence[] seques;

	/**
	 * short FrameNum, then FrameNum x DSequence.
	 */
	public DAction(DataInputStream dis) throws IOException {
		FrameNum = dis.readShort();
		seques = new DSequence[FrameNum];
		for (int i = 0; i < FrameNum; i++) {
			seques[i] = new DSequence(dis);
		}
	}

	public DAction(DAction a) {
		FrameNum = a.FrameNum;
		seques = new DSequence[FrameNum];
		for (int i = 0; i < FrameNum; i++) {
			seques[i] = new DSequence(a.seques[i]);
		}
	}

	public void free() {
		seques = null;
	}

	/**
	 * Builds direction dire: each sequence's frame is copied with its sprites turned by
	 * DSprite.tran, appended to fra, and the sequence points at the copy.
	 */
	public void rebuild_action(Vector<DFrame> fra, int dire, short[][] Modules) {
		for (int i = 0; i < FrameNum; i++) {
			DFrame f = new DFrame(fra.elementAt(seques[i].id));
			for (int j = 0; j < f.sprite.length; j++) {
				f.sprite[j].tran(dire, Modules);
			}
			// Read before add, so the id is the copy's index: with 10 frames and FrameNum 3 the
			// copies land at 10, 11 and 12.
			seques[i].id = fra.size();
			fra.add(f);
		}
	}
}
