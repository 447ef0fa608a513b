/*
 * Runs a scrollable help screen. init loads the bitmaps and builds the buttons. draw paints the
 * background, a clipped text image shifted by scrollY, and a scroll bar that tracks that shift.
 * onTouchEvent turns drags inside the text window into scrollY changes and button releases into
 * screen switches through mainface.process_set. init must run before draw, onTouchEvent or free,
 * because they use the arrays it fills.
 */
package com.pelnonor.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.MainActivity;
import com.weltarix.gamecraryman.MainSurface;
import com.tools.GameCommand;
import com.tools.ResManager;
import com.tools.Tool;

public class GameHelp {
	public String uiresource[] = {"shopbeijing","bangzhu","dikuang",
							   "bangzhu_5","chengjiu_3","bangzhu_zi"};
	/**
	 * Read in pairs, and each pair of names together with the matching pair of comXY values builds
	 * one GameCommand, so these four entries make two buttons.
	 */
	public String comresource[] = {"fanhui","fanhui02",
			                       "guanyu_1","guanyu_1"
	                            };
	public Bitmap mainUI[];
	public GameCommand command[];
	public int comXY[] = {38,43,812,43};
	
	public MainSurface mainface;
	
	public int propX = 427;
	public int propY = 270;
	public int propW = 840;
	public int propH = 260;

	int wordH = 538;
	int scrollY = 0;
	/**
	 * Distance the text image can travel: 538 - 260 = 278, so scrollY is kept between -278 and 0.
	 */
	int allPropH = wordH-propH;
	int scrollH = 0;
	
	public int pressX,pressY;
	public boolean pressmap = false;
	public boolean can = false;

	
	public GameHelp(MainSurface mainface)
	{
		this.mainface = mainface;
	}
	
    public void init()
    {
    	mainUI = new Bitmap[uiresource.length];
    	for(int i=0;i<mainUI.length;i++)
    	{
    		mainUI[i] = ResManager.getBitmap(uiresource[i]);
    	}
    	command = new GameCommand[comresource.length/2];
    	for(int i=0;i<comresource.length/2;i++)
    	{
    		command[i] = new GameCommand(comresource[i*2],comresource[i*2+1],
    				                     comXY[i*2],comXY[i*2+1]);
    	}
    	// Travel of the thumb along the bar: the bar image height minus the thumb image height.
    	scrollH = mainUI[3].getHeight()-mainUI[4].getHeight();
    }
    
    public void run(int dt)
    {
    	
    }
    public void draw(Canvas canvas,Paint paint)
    {
    	Tool.drawRect(canvas, 0,0,854,480, 0);
    	Tool.drawBitmap(canvas, paint, mainUI[0], 0, 0, 0);
   	    Tool.drawRegion(canvas, paint, mainUI[0], 0, 0, mainUI[0].getWidth(), mainUI[0].getHeight(), 
   	    		2, 854, 0,0);
   	    Tool.drawBitmap(canvas, paint, mainUI[1], 427, 46, Tool.HVCENTER);
   	    Tool.drawBitmap(canvas, paint,mainUI[2],427, 260, Tool.HVCENTER);
   
    	canvas.save();
		// Clips to the text window, x 7..847 and y 140..400, so the shifted text image is cut off
		// at the window edges.
		canvas.clipRect(propX - propW/2,propY - propH/2 ,
				        propX + propW/2,propY+ propH/2);
		Tool.drawBitmap(canvas, paint,mainUI[5],427,propY - propH/2 + scrollY,17);	
		canvas.restore();
   	    
   	    for(int i=0;i<command.length;i++)
    	{
    		command[i].draw(canvas, paint);
    	}
   	    // scroll bar thumb position follows the text scroll offset
   	    int h = (int)(1.0*scrollY * scrollH/allPropH);
   	    Tool.drawBitmap(canvas, paint,mainUI[3],700,130,17);
   	    // h runs from -scrollH at scrollY -278 to 0 at scrollY 0, so the thumb moves down as the
   	    // text moves up. At scrollY -139 it sits scrollH/2 below y 130.
   	    Tool.drawBitmap(canvas, paint,mainUI[4],700,130-h,17);

    }
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Dividing by the activity's scale factors lets touches be compared against the fixed
    	// coordinates that draw uses.
    	int x = (int)(event.getX()/MainActivity.scalex);
    	int y = (int)(event.getY()/MainActivity.scaley);
    	if(event.getAction() == MotionEvent.ACTION_DOWN)
    	{
    		if(Math.abs(x-propX)<propW/2 && Math.abs(y-propY)<propH/2)
    		{
    			pressX = x;
    			pressY = y;
    			pressmap = true;
    		}
    		for(int i=0;i<command.length;i++)
        	{
        		if(Math.abs(x-command[i].x)<command[i].w && 
        				Math.abs(y-command[i].y)<command[i].h)
        		{
        			command[i].isPress = true;
        		}
        	}
    	}
    	if(event.getAction() == MotionEvent.ACTION_UP)
    	{
    		for(int i=0;i<command.length;i++)
        	{
    			command[i].isPress = false;
        	}
    		// A release over button 0 switches to process 1 and a release over button 1 switches
    		// to process 11. A release anywhere else only clears the pressed states.
    		if(Math.abs(x-command[0].x)< command[0].w  &&
    			Math.abs(y-command[0].y)< command[0].h)
    		{
    			mainface.process_set(1);
    		}
    		if(Math.abs(x-command[1].x)< command[1].w  &&
        			Math.abs(y-command[1].y)< command[1].h)
        		{
    			mainface.process_set(11);
        		}
    		pressmap = false;
    	}
    	if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if(Math.abs(x-propX)<propW/2 && Math.abs(y-propY)<propH/2 && pressmap)
    		{
				// Moves of 50 pixels or less from the anchor are ignored, so the text scrolls in
				// jumps larger than 50. The anchor is then reset to the current point.
				if(Math.abs(y-pressY)>50)
				{
					scrollY+=y-pressY;
					if(scrollY>0)
					{
						scrollY =0;
					}
					if(scrollY<propH-wordH)
					{
						scrollY = propH-wordH;
					}
					pressX = x;
        			pressY = y;
				}
    		}
			else
			{
				// Leaving the text window ends the drag until the next press lands inside it.
				pressmap = false;
			}
		}
    	return false;
    }
    public void key(int keyCode,KeyEvent event)
    {
    	
    }
    
    /**
     * Releases the bitmaps and buttons made by init.
     */
    public void free()
    {
    	ResManager.delBitMap(mainUI);
    	for(int i=0;i<command.length;i++)
    	{
    		command[i].free();
    	}
    }
}
