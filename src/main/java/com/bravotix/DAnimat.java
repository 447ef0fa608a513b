/*
 * Loads one animation set from a binary stream in a fixed order: bitmap names and their bitmaps, a
 * table of source regions, actions and frames. For types 3 and 5 the stored action is expanded
 * into four direction variants, and the frame list is refilled from the vector passed to each
 * rebuild. DCharacter shares these arrays directly, and free() drops them and releases the bitmaps
 * through ResManager.
 */
package com.bravotix;

import android.graphics.Bitmap;

import com.tools.ResManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class DAnimat {
	public int useNum;
	public String AnimatId;
	public byte charType;
	public Bitmap[] drawImg;
	public String[] srcBit;

	public DFrame[] frames;
	public DAction[] action;
	public short[][] Modules;

	/**
	 * Frames and actions each get their own free() before their slots are cleared; an exception
	 * anywhere is printed and skips the rest.
	 */
	public void free() {
		try {
			srcBit = null;
			if (Modules != null) {
				for (int i = 0; i < Modules.length; i++) {
					Modules[i] = null;
				}
				Modules = null;
			}
			if (frames != null) {
				for (int i = 0; i < frames.length; i++) {
					frames[i].free();
					frames[i] = null;
				}
				frames = null;
			}
			if (action != null) {
				for (int i = 0; i < action.length; i++) {
					action[i].free();
					action[i] = null;
				}
				action = null;
			}
			if (drawImg != null) {
				ResManager.delBitMap(drawImg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each section is preceded by a string that is read and discarded, and each list by a short
	 * count, so the reads must stay in this order.
	 */
	public DAnimat(DataInputStream dis, String id, byte type) throws IOException {
		AnimatId = id;
		charType = type;
		dis.readUTF();
		int len = dis.readShort();
		srcBit = new String[len];
		int i = 0;
		for (i = 0; i < srcBit.length; i++) {
			srcBit[i] = dis.readUTF();
		}
		drawImg = new Bitmap[srcBit.length];
		for (i = 0; i < drawImg.length; i++) {
			drawImg[i] = ResManager.getBitmap(srcBit[i]);
		}
		dis.readUTF();
		Modules = new short[dis.readShort()][];
		for (i = 0; i < Modules.length; i++) {
			len = dis.readShort();
			Modules[i] = new short[len];
			for (int j = 0; j < Modules[i].length; j++) {
				Modules[i][j] = dis.readShort();
			}
		}
		dis.readUTF();
		action = new DAction[dis.readShort()];
		for (i = 0; i < action.length; i++) {
			action[i] = new DAction(dis);
		}

		dis.readUTF();
		frames = new DFrame[dis.readShort()];
		Vector<DFrame> fra = new Vector<DFrame>();
		for (i = 0; i < frames.length; i++) {
			frames[i] = new DFrame(dis);
			fra.add(frames[i]);
		}
		dis.readUTF();

		// these types store a single action that is rebuilt for all four directions
		if(type==3||type==5){
			// Only slots 0 to 3 are filled, each a copy of action[0] rebuilt for direction i,
			// matching the stateCur * 4 + direCur lookup used when drawing.
			DAction[] re_action = new DAction[action.length * 4];

			for (i = 0; i < 4; i++) {
				re_action[i] = new DAction(action[0]);
				re_action[i].rebuild_action(fra, i, Modules);
			}
			frames = new DFrame[ fra.size() ];
			for (i = 0; i < fra.size(); i++) {
				frames[i] = new DFrame(fra.elementAt(i));
			}
			action = new DAction[re_action.length];
			for (i = 0; i < action.length; i++) {
				action[i] = new DAction(re_action[i]);
			}
		}
	}
}
