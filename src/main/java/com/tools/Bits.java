/*
 * Holds a bitmap with a count and a name; free() drops both references.
 */
package com.tools;

import android.graphics.Bitmap;

public class Bits {
	
	public Bitmap bit;
	public int num;
	public String name;
	public Bits(Bitmap _bit,int _num,String _name){
		bit = _bit;
		num = _num;
		name = _name;
	}
	public void free(){
		bit = null;
		name = null;
		num = 0;
	}
}
