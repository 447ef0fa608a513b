/*
 * Plain holder of four ints, set by the constructor.
 */
package com.pelnonor.game.module;

/** 矩形区域: x,y 为相对锚点的偏移, w,h 为宽高 */
public class RectArea {
	public int x, y, w, h;

	public RectArea(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
