/*
 * Describes an energy pack indexed 0–3, with count, price and name taken from parallel tables.
 * touchEvent reports true only on ACTION_UP within 60 px horizontally and 120 px vertically of the
 * pack's button centre.
 */
package com.pelnonor.screen.body;

import android.view.MotionEvent;

import com.weltarix.gamecraryman.MainActivity;

public class ItmeEnergy {
	public int price;
	public int num;
	public String name;
	public int id;
	public int[] datanum = { 10, 30, 60, 999, };
	public int[] dataprice = { 2, 4, 6, 10, };
	public int[] orders = { 3, 4, 5, 6 };
	public static String[] names = { "能量块购买10个", "能量块购买30个", "能量块购买60个",
			"能量块购买9999个", };
	public int confirmX ;
	public int confirmY ;
	public int confirmW=60;
	public int confirmH=120;
	public ItmeEnergy(int id) {
		this.id=id;
		price = dataprice[id];
		num = datanum[id];
		name = names[id];
	}
	public void free() {

	}
	public boolean touchEvent(MotionEvent me) {
		boolean touch=false;
		int widh=140;	
		// Buttons sit 140 px apart starting at x 180, so id 2 is centred at 460.
		confirmX = (id) * widh +180;;
		confirmY = 260;
		// The touch point is divided by the screen scale so it can be compared with unscaled
		// layout coordinates.
		float stouchX = me.getX() / MainActivity.scalex;
		float stouchY = me.getY() / MainActivity.scaley;
		
		if (me.getAction() == MotionEvent.ACTION_UP) {
			if ((Math.abs(stouchX - confirmX) < confirmW) && (Math.abs(stouchY - confirmY) < confirmH)) {
				touch=true;
			}
			
		}
		return touch;
		
	}

	}
