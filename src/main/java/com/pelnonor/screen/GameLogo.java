/*
 * Shows the cover image while a worker thread started by init loads game data and audio. run polls
 * the Load flag on each call and switches to process 1 once the worker has set it.
 */
package com.pelnonor.screen;

import Jolo.sdkcount.GetsBodys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.MainSurface;
import com.tools.GameAudio;
import com.tools.ResManager;
import com.tools.Tool;

public class GameLogo {
	public Bitmap mainUI;
	public MainSurface mainface;
	/**
	 * The loader thread writes this flag and run reads it. volatile makes the final true visible
	 * to the thread that calls run.
	 */
	public volatile boolean Load;
	public GameLogo(MainSurface mainface)
	{
		this.mainface = mainface;
	}
	public void free()
	{
		ResManager.delBitMap(mainUI);
	}
    public void init()
    {
    	mainUI = ResManager.getBitmap("fengmian");
    	loaddata();
    }
    // loads game data and audio on a background thread
    public void loaddata()
    {
    	Load = false;
    	new Thread(new Runnable() {
			public void run() {
				GameData.loadProp();
	        	GameData.loadRole();
	        	GameData.loadTask();
	        	GameData.loadMap();
	        	// If loading leaves no current player, role 0 is added, selected and saved, and
	        	// its id and grade are also passed to GetsBodys.saveRole.
	        	if(GameData.getCurPlayer() == null )
	        	{
	        		GameData.addRole(0);
	        		GameData.setCurPlayer(0);
	            	GameData.saveRole();
	            	GetsBodys.saveRole(GameData.getCurPlayer().playId,
							   GameData.getCurPlayer().grade);
	        	}
	        	MainSurface.bgMusic = new GameAudio((byte)0);
				MainSurface.soundpool = new GameAudio((byte)1);
				MainSurface.bgMusic.play(0, true);
				// Set last, so run switches screens only after data, audio and background music
				// are all set up.
				Load = true;
			}
		}).start();
    }

    public void run(int dt)
    {
    	if(Load)
    	{
    		mainface.process_set(1);
    	}
    }
    public void draw(Canvas canvas,Paint paint)
    {
    	Tool.drawBitmap(canvas, paint, mainUI, 427,240, Tool.HVCENTER);
    }
    public boolean onTouchEvent(MotionEvent event)
    {
    	return false;
    }
    public void key(int keyCode,KeyEvent event)
    {
    	
    }
}
