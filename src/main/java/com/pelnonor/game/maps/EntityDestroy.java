/*
 * Plays the "caita" animation at a point for a 600-unit lifetime that run(dt) counts down. over()
 * reports expiry, and draw stops once time reaches 0 or the x lies outside 0..854 after scrolling,
 * drawing 50 lower. free releases the animation.
 */
package com.pelnonor.game.maps;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravotix.DCharacter;
import com.tools.ResManager;

public class EntityDestroy {
	public  DCharacter character ;
	public int time;
	public EntityDestroy(int x,int y){
		 character = new DCharacter(ResManager.getDAnimat("caita", (byte) 0));
		 character.setCurScrPix(x, y, 0);
		 time  = 600;
	}
	
	public void free(){
		character.free();
		character = null;
		ResManager.delAnimat("caita");
	}
	
	public void run(int dt){
		if(time>0) time-=dt;
	}
	
	public boolean over(){
		return  time<=0;
	}
	
	public void draw(Canvas canvas, Paint paint,int screenX,int screenY){
		if(time>0){
		   character.frameSpeed = 2;	
		   if(character.scrPixcurx+screenX>=0&&character.scrPixcurx+screenX<=854)
		     character.draw(canvas, paint,screenX, screenY+50);
		}
	}
}
