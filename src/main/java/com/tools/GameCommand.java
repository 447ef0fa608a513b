/*
 * A two-state button: it loads a pressed and a released bitmap through ResManager, draws one of
 * them centred on (x, y) depending on isPress, and hands both back to ResManager in free().
 */
package com.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GameCommand {
	public Bitmap onPressCom;
	public Bitmap releaseCom;
	public int x;
	public int y;
	public int w,h;
	public boolean isPress;
	public GameCommand(String _releaseCom,String _onPressCom,int _x,int _y){
		onPressCom = ResManager.getBitmap(_onPressCom);
		releaseCom = ResManager.getBitmap(_releaseCom);
		x=_x;
		y=_y;
		// Half the pressed image's size, which makes the pressed bitmap non-null here a
		// precondition.
		w=onPressCom.getWidth()/2;
		h=onPressCom.getHeight()/2;
	}

    public void draw(Canvas canvas,Paint paint){
    	if(isPress){
    		Tool.drawBitmap(canvas,paint, onPressCom, x, y, Tool.HCENTER | Tool.VCENTER);
    	}
    	else{
    		Tool.drawBitmap(canvas,paint, releaseCom, x, y, Tool.HCENTER | Tool.VCENTER);
    	}
    }
	public void free(){
		ResManager.delBitMap(onPressCom);
		ResManager.delBitMap(releaseCom);
	}
}
