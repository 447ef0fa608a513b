package com.pelnonor.game.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.MainActivity;
import com.tools.ResManager;
import com.tools.Tool;

/**
 * 按钮控制
 */
public class KeyArea {//控制按钮
	public Bitmap icon;//图标
	/**
	 * width and height are full sizes; Touch() compares against half of each. A
	 * type of 0 selects the "button" image, and any other value selects "bottle6".
	 */
	public int x,y,width,height,type;//位置 宽 高 类型
	public boolean isSelect;
	
	public KeyArea(int x, int y, int width, int height, int type) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.type = type;
		if (type==0) {
			icon=ResManager.getBitmap("button");
		} else{
			icon=ResManager.getBitmap("bottle6");
		}
		
	}
	/**释放资源*/
	public void free(){
		ResManager.delBitMap(icon);
	}
	/**触屏输入*/
	public boolean Touch(MotionEvent event){
		int x=0,y=0;
		// Only a first or second pointer going down sets a position. Any other action tests the
		// point (0, 0), which clears the selection unless the area covers the origin.
		switch (event.getAction()&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:x=(int) (event.getX()/MainActivity.scalex);
		y=(int) (event.getY()/MainActivity.scaley);
			break;
		case MotionEvent.ACTION_POINTER_1_DOWN:x=(int) (event.getX(1)/MainActivity.scalex);
			y=(int) (event.getY(1)/MainActivity.scaley);	
		break;
		}
		
		isSelect=(Math.abs(x-this.x)<width/2&&Math.abs(y-this.y)<height/2);
		return isSelect;
	}
	/**释放选中*/
	public void reset(){
		isSelect=false;
	}
	public void draw(Canvas canvas,Paint paint){
		if (isSelect) {
			Tool.drawBitmap(canvas, paint, icon, 1.2f, x, y, Tool.HVCENTER);
		} else {
			Tool.drawBitmap(canvas, paint, icon, x, y, Tool.HVCENTER);
		}
	}
}
