/*
 * Reads one animation step, a frame index and a display time, as two shorts, or copies an existing
 * step.
 */
package com.bravotix;

import java.io.DataInputStream;
import java.io.IOException;

public class DSequence {
	public int id; // 精灵的id;
	public int duration; // 显示时间

	public DSequence(DataInputStream dis) throws IOException {
		id = dis.readShort();
		duration = dis.readShort();
	}

	public DSequence(DSequence seq) {
		id = seq.id;
		duration = seq.duration;
	}
}
