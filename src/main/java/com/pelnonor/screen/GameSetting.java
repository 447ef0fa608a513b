/*
 * Runs a settings screen with two volume sliders and a vibration on/off pair. init maps the
 * current music and sound volumes onto slider offsets from 0 to length. A touch-down picks a
 * slider, each move applies the horizontal change in steps and sets the volume to offset/length,
 * and a touch-up ends the drag and handles the back command and the vibration taps. Both the back
 * command and the back key call process_set(1).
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

public class GameSetting{
	public Bitmap[] mainUI;
	/**
	 * Indices matter: draw uses mainUI[6] as the slider track and mainUI[12] as the knob drawn at
	 * 307 plus the offset.
	 */
	public String uiresource[]={"shopbeijing",
			                     "shezhi",
			                     "dikuang",
			                     "shezhi_1",
			                     "shezhi_2",
			                     "shezhi_3",
			                     "shezhi_4",
			                     "shezhi_10",
			                     "shezhi_6",
			                     "shezhi_7",
			                     "shezhi_8",
			                     "shezhi_9",
			                     "shezhi_10"
			                    };
	
	public GameCommand[] command;
	public String[] comresource={"fanhui",
            "fanhui02"
           };
	public int[] comXY={38,43,};
	public MainSurface mainface;

	public GameSetting(MainSurface msface){
		mainface=msface;
	}
	public void init(){
		//主要的资源
		mainUI=new Bitmap[uiresource.length];
		for(int i=0;i<mainUI.length;i++)
			mainUI[i]=ResManager.getBitmap(uiresource[i]);
		//命令控件
		command=new GameCommand[comresource.length/2];
		for(int i=0;i<comresource.length/2;i++)
			command[i]=new GameCommand(comresource[i*2],comresource[i*2+1],comXY[i*2],comXY[i*2+1]);
		// A volume of 0.5 gives offset 141 and a hit centre of 141+322 = 463; length already holds
		// 282 here because field initialisers run at construction.
		music=(int)( MainSurface.bgMusic.getVolume()*length );
		sound=(int)( MainSurface.soundpool.getVolume()*length );
		musicX=music+307+15;
		soundX=sound+307+15;
	}
	public int length=282;
	public int music;//音乐音量
	public int sound;//音效音量
	
	/**
	 * Position of the last applied drag step, not of the original press.
	 */
	public int pressX;//上次的位置
	public int pressY;
	/**
	 * Hit-box centres, 15 px right of where each knob is drawn; recomputed after every move so the
	 * box follows the knob.
	 */
	public int musicX,soundX;//触发的位置,仅仅作控件
	public boolean isPressMusic=false;
	public boolean isPressSound=false;
	/**
	 * Tapping the box at vibraOX turns vibration off and the one at vibraCX turns it on; both use
	 * half extents 50 by 20.
	 */
	public int vibraOX=380,vibraCX=540,vibraY=360,vibraW=50,vibraH=20;
	/**
	 * rectW is both the half width and the half height of each slider's hit box.
	 */
	public int musicY=180,rectW=70,soundY=270;
	public void run(int dt){
		
	}
	public void draw(Canvas canvas, Paint paint){
		Tool.drawRect(canvas, 0, 0, 854, 480, 0);
		//画背景板
		Tool.drawBitmap(canvas, paint, mainUI[0], 0, 0, 0);
		Tool.drawRegion(canvas, paint, mainUI[0], 0, 0, mainUI[0].getWidth(), mainUI[0].getHeight(),
				2, 854, 0, 0);
		Tool.drawBitmap(canvas, paint, mainUI[1], 427, 46, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[2], 427, 260, Tool.HVCENTER);
		//设置
		Tool.drawBitmap(canvas, paint, mainUI[3], 260, 180, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[6], 300, 168, 0);
		Tool.drawBitmap(canvas, paint, mainUI[12], 307+music, 164, 0);//滑块
		Tool.drawBitmap(canvas, paint, mainUI[4], 260, 270, Tool.HVCENTER);
		Tool.drawBitmap(canvas, paint, mainUI[6], 300, 258, 0);
		Tool.drawBitmap(canvas, paint, mainUI[12], 307+sound, 254, 0);//滑块
		//震动
		Tool.drawBitmap(canvas, paint, mainUI[5], 260, 360, Tool.HVCENTER);
		// The image pair shows the state: 9 and 10 when vibration is off, 8 and 11 when it is on.
		if(!MainSurface.vibrastate){
			Tool.drawBitmap(canvas, paint, mainUI[9], vibraOX, vibraY, Tool.HVCENTER);
			Tool.drawBitmap(canvas, paint, mainUI[10], vibraCX, vibraY, Tool.HVCENTER);
		}else{
			Tool.drawBitmap(canvas, paint, mainUI[8], vibraOX, vibraY, Tool.HVCENTER);
			Tool.drawBitmap(canvas, paint, mainUI[11], vibraCX, vibraY, Tool.HVCENTER);
		}
		//控件
		for(int i=0;i<command.length;i++)command[i].draw(canvas, paint);
	}
	public boolean onTouchEvent(MotionEvent event) {
		int x=(int) (event.getX()/MainActivity.scalex);
		int y=(int) (event.getY()/MainActivity.scaley);
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			for(int i=0;i<command.length;i++)
			if(Math.abs(x-command[i].x)<command[i].w&&Math.abs(y-command[i].y)<command[i].h)
				command[i].isPress=true;
			// The boxes overlap vertically (y 201..249 with musicY 180, soundY 270 and half-height
			// 70). There a touch drags the knob whose row is nearer.
			if(Math.abs(x-musicX)<rectW&&Math.abs(y-musicY)<rectW){
				pressX=x;
				pressY=y;
				isPressMusic=true;
				isPressSound=false;
			}

			// The extra test means a touch inside both boxes goes to the sound slider only when it
			// is nearer sound's row.
			if(Math.abs(x-soundX)<rectW&&Math.abs(y-soundY)<rectW
					&&(!isPressMusic||Math.abs(y-soundY)<Math.abs(y-musicY))){
				pressX=x;
				pressY=y;
				isPressMusic=false;
				isPressSound=true;
			}
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			isPressMusic=false;
			isPressSound=false;
			
			for(int i=0;i<command.length;i++)command[i].isPress=false;
			if(Math.abs(x-command[0].x)<command[0].w&&Math.abs(y-command[0].y)<command[0].h){
				//返回主场景
				mainface.process_set(1);
			}
			//震动
			if(Math.abs(x-vibraOX)<vibraW&&Math.abs(y-vibraY)<vibraH){
				if(MainSurface.vibrastate)
					MainSurface.vibrastate=false;
			}
			if(Math.abs(x-vibraCX)<vibraW&&Math.abs(y-vibraY)<vibraH){
				if(!MainSurface.vibrastate)
					MainSurface.vibrastate=true;
			}
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			
			// Leaving the box during a move drops the drag, so the slider must be pressed again to
			// continue.
			if(Math.abs(x-musicX)<rectW&&Math.abs(y-musicY)<rectW&&isPressMusic){
				// A step applies only once x is over 20 px from pressX; e.g. pressX 400 and x 425
				// adds 25 and makes 425 the new pressX, while smaller moves build up because
				// pressX stays put.
				if(Math.abs(x-pressX)>20){
					music+=(x-pressX);
					// Clamped to 0 to 282 before use, so the volume stays within 0 to 1; 141 gives
					// 0.5.
					if(music<0)music=0;
					if(music>length)music=length;
					System.out.println("music="+music+","+music*1.0f/length);
					MainSurface.bgMusic.setVolume(music*1.0f/length);
					pressX=x;
					pressY=y;
				}
			}else{isPressMusic=false;}
			if(Math.abs(x-soundX)<rectW&&Math.abs(y-soundY)<rectW&&isPressSound){
				if(Math.abs(x-pressX)>20){
					sound+=(x-pressX);
					if(sound<0)sound=0;
					if(sound>length)sound=length;
					System.out.println("sound="+sound+","+sound*1.0f/length);
					MainSurface.soundpool.setVolume(sound*1.0f/length);
					pressX=x;
					pressY=y;
				}
			}else{isPressSound=false;}
			musicX=music+307+15;
			soundX=sound+307+15;
		}
		return false;
	}
	public void key(int keyCode,KeyEvent event){
		// The back key returns to the same scene as the back command.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			mainface.process_set(1);
		}
	}
	/**
	 * command is freed but kept, so init must run again before this screen is reused.
	 */
	public void free(){//释放资源
		ResManager.delBitMap(mainUI);
		for(int i=0;i<command.length;i++)command[i].free();
	}
}
