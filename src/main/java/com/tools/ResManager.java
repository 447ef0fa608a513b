/*
 * Loads bitmaps and animations from the app's assets on first request and hands the same object to
 * later callers, counting uses by name. A get that loads or finds an entry adds one use; each del
 * removes one, and the last del removes the entry and frees it. Lookups are linear scans of two
 * Vectors.
 */
package com.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravotix.DAnimat;
import com.weltarix.gamecraryman.MainSurface;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Shared, use-counted cache of bitmaps (assets img/NAME.png) and animations (anim/NAME.dat).
 * Every get counts one use and every del drops one; an entry is released at zero. Loader
 * threads and the game thread both use it, hence synchronized.
 */
public class ResManager {
	public static Vector<Bits> bits = new Vector<Bits>();
	public static Vector<DAnimat> animats = new Vector<DAnimat>();

	public static synchronized Bitmap getBitmap(String name) {
		for (int i = 0; i < bits.size(); i++) {
			Bits b = bits.elementAt(i);
			// Found by name, so callers share one Bitmap and must give it back through delBitMap.
			if (b.name.equals(name)) {
				b.num++;
				return b.bit;
			}
		}
		Bitmap bit = null;
		try {
			InputStream is = MainSurface.context.getAssets().open("img/" + name + ".png");
			bit = BitmapFactory.decodeStream(is);
			is.close();
			bits.addElement(new Bits(bit, 1, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bit;
	}

	/** A bitmap that was never loaded here (or null) is ignored. */
	public static synchronized void delBitMap(Bitmap bit) {
		for (int i = 0; i < bits.size(); i++) {
			Bits b = bits.elementAt(i);
			// Matched by identity, not by name.
			if (bit != null && b.bit == bit) {
				// With two users the first del only lowers the count to 1; the second removes and
				// frees it.
				if (--b.num <= 0) {
					bits.removeElementAt(i);
					b.free();
				}
				return;
			}
		}
	}

	public static void delBitMap(Bitmap[] bit) {
		if (bit != null)
			for (int i = 0; i < bit.length; i++)
				delBitMap(bit[i]);
	}

	/** Cached by name only; type matters only when the animation is first loaded. */
	public static synchronized DAnimat getDAnimat(String name, byte type) {
		for (int i = 0; i < animats.size(); i++) {
			DAnimat a = animats.elementAt(i);
			if (a.AnimatId.equals(name)) {
				a.useNum++;
				return a;
			}
		}
		DAnimat a = null;
		try {
			DataInputStream dis = getDataInputStream("anim/" + name + ".dat");
			a = new DAnimat(dis, name, type);
			dis.close();
			a.useNum = 1;
			animats.addElement(a);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	/** An animation that was never loaded is ignored. */
	public static synchronized void delAnimat(String name) {
		for (int i = 0; i < animats.size(); i++) {
			DAnimat a = animats.elementAt(i);
			if (a.AnimatId.equals(name)) {
				if (--a.useNum <= 0) {
					animats.removeElementAt(i);
					a.free();
				}
				return;
			}
		}
	}

	/** Opens the asset at exactly path; null if it cannot be opened. */
	public static DataInputStream getDataInputStream(String path) {
		try {
			return new DataInputStream(MainSurface.context.getAssets().open(path));
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null rather than an exception.
			return null;
		}
	}
}
