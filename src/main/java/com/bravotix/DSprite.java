/*
 * Places one module inside a frame by id, transform code and x/y offset, read as four shorts, and
 * can turn itself for another facing.
 */
package com.bravotix;

import java.io.DataInputStream;
import java.io.IOException;

public class DSprite {
	public int id;
	public short trans;
	public int x, y;

	public DSprite(DataInputStream dis) throws IOException {
		id = dis.readShort();
		trans = dis.readShort();
		x = dis.readShort();
		y = dis.readShort();
	}

	public DSprite(DSprite s) {
		id = s.id;
		trans = s.trans;
		x = s.x;
		y = s.y;
	}

	/**
	 * Direction 1 maps (x, y) to (y, -x), 2 to (-x, -y) and 3 to (-y, x), remapping trans to
	 * match; for example, (3, 5) with trans 0 becomes (5, -3) with trans 6 under direction 1.
	 * Direction 3 undoes direction 1, direction 2 undoes itself, and any other value leaves the
	 * sprite unchanged.
	 */
	public void tran(int dire, short[][] Modules) {

		int tempx = x;
		switch (dire) {
		case 1:// 旋转90°
			x = y;
			y = -tempx;
			switch (trans) {
			case 0:
				trans = 6;
				break;
			case 1:
				trans = 7;
				break;
			case 2:
				trans = 4;
				break;
			case 3:
				trans = 5;
				break;
			case 4:
				trans = 1;
				break;
			case 5:
				trans = 0;
				break;
			case 6:
				trans = 3;
				break;
			case 7:
				trans = 2;
				break;
			}
			break;
		case 2:
			x = -x;
			y = -y;
			switch (trans) {
			case 0:
				trans = 3;
				break;
			case 1:
				trans = 2;
				break;
			case 2:
				trans = 1;
				break;
			case 3:
				trans = 0;
				break;
			case 4:
				trans = 7;
				break;
			case 5:
				trans = 6;
				break;
			case 6:
				trans = 5;
				break;
			case 7:
				trans = 4;
				break;
			}
			break;
		case 3:
			x = -y;
			y = tempx;
			switch (trans) {
			case 0:
				trans = 5;
				break;
			case 1:
				trans = 4;
				break;
			case 2:
				trans = 7;
				break;
			case 3:
				trans = 6;
				break;
			case 4:
				trans = 2;
				break;
			case 5:
				trans = 3;
				break;
			case 6:
				trans = 0;
				break;
			case 7:
				trans = 1;
				break;
			}
			break;
		}

	}
}
