/*
 * A SurfaceView that hosts a game of twelve screens, picked by the static screen_index, and sends
 * each touch, key, tick and draw call to the current screen through matching switch statements. A
 * screen change is asked for with process_set, which records stateIndex and raises process_lock.
 * The next process_tick then runs state(), which frees the old screen and initialises the new one.
 * While the lock is up, touches, keys and drawing are dropped. Frames are drawn into an 854x480
 * off-screen bitmap, which draw scales to the view, and the surface callbacks start and stop a
 * GameThread.
 */
package com.weltarix.gamecraryman;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.net.HttpsClient;
import com.net.Receive;
import com.pelnonor.game.SceneRisk;
import com.pelnonor.game.ui.GameStop;
import com.pelnonor.screen.GameAbout;
import com.pelnonor.screen.GameEnergy;
import com.pelnonor.screen.GameGifts;
import com.pelnonor.screen.GameHelp;
import com.pelnonor.screen.GameLogo;
import com.pelnonor.screen.GameMainShops;
import com.pelnonor.screen.GameMenus;
import com.pelnonor.screen.GameRole;
import com.pelnonor.screen.GameSetting;
import com.pelnonor.screen.GameTask;
import com.pelnonor.screen.GameWorld;
import com.pelnonor.screen.body.GiveLife;
import com.peldevex.txt.HttpServer;
import com.tools.GameAudio;
import com.tools.Tool;

public class MainSurface extends SurfaceView implements GestureDetector.OnGestureListener,SurfaceHolder.Callback {
	
	public GameLogo gamelogo = new GameLogo(this);//LOGO
	public GameMenus gameMenus = new GameMenus(this);//进入界面
	public GameMainShops gameShops = new GameMainShops(this);//商店界面
	public SceneRisk riskscene = new SceneRisk(this);//游戏中界面
	public GameTask gameTask = new GameTask(this);//任务界面
	public GameHelp gameHelp = new GameHelp(this);//帮助界面
	public GameSetting gameSetting = new GameSetting(this);//设置界面
	public GameWorld gameWorld = new GameWorld(this);//游戏选择界面
	public GameGifts gameGifts = new GameGifts(this);//礼包界面
	public GameEnergy gameEnergy = new GameEnergy(this);//采集界面
	public GameRole gameRole = new GameRole(this);//角色编辑界面
	public GameAbout gameAbout = new GameAbout(this);//关于界面
	
	/**
	 * Starts at -3, which matches no case, so every switch does nothing until state() first runs;
	 * being static, it is shared by every instance.
	 */
	public static int screen_index = -3;//界面编号
	
	/**
	 * While set, process_tick skips the screen's run, process_key drops keys, and process_draw
	 * lays gamestop over the centre of the buffer, since 427,240 is half of 854x480.
	 */
	public volatile boolean waitHttp;
	/**
	 * Set by process_set and cleared by state(); volatile, so a write on one thread is seen by the
	 * others.
	 */
	public volatile boolean process_lock = false;
	public SurfaceHolder mSurfaceHolder = null;
	public GameThread gamedraw;
	public String fps = "";
		
	/**
	 * Created once on the first draw call and reused for every frame after it.
	 */
	public Bitmap b_buffer;
	public Canvas c_buffer = null;
	public Paint paint;
	public static Context context ;
	/**
	 * Holds the screen that was left when the task tip jumps to screen 6; nothing else in this
	 * class reads it.
	 */
	public int last_screen_index = 0;
	
	public HttpsClient httpc;
	public HttpServer httpsever;
	public static String imsi = "",imei = "",phones = "";
	public static int Version = 0;
	public static String VersionName = "";
	public static String chanels = "0",packageName = "";
	public static String gameName = "疯狂小野人";
	public static GameAudio soundpool,bgMusic;//声音资源
	public GameStop gamestop;
	public static GameTaskTip gametasktip;//任务弹出提示
	public static GiveLife givelife;
	public static boolean musicstate = false,soundstate = false,vibrastate = false;
	
	public MainSurface(Context c) {
		super(c); 
		context = c ;			
		this.mSurfaceHolder = this.getHolder();  
		this.mSurfaceHolder.addCallback(this);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// stateIndex starts at -3, so this sets it to 0 and raises the lock; the logo screen is
		// initialised on the first tick, not here.
		process_set(0);		
		// An exception anywhere in this block skips every later assignment, so the fields after
		// the failing line keep their defaults. The game's own parts are made after it.
		try{
			TelephonyManager mTelephonyMgr= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA); 
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			
			imsi = mTelephonyMgr.getSubscriberId();
			imei = mTelephonyMgr.getDeviceId();
			phones = Build.MODEL;
			packageName = context.getPackageName();
			chanels = info.metaData.getString("CHANNEL_ID");
			Version = pInfo.versionCode;
			VersionName = pInfo.versionName;
		}catch(Exception e){
			e.printStackTrace();
		}

		// On a new instance these instance fields are still null, so each is made here;
		// gametasktip is static, so it is made once and kept by later instances.
		if(httpc == null){
			httpc = new HttpsClient(c);
		}
		if(httpsever == null){
			httpsever = new HttpServer();
		}
		if(gamestop == null){
			gamestop = new GameStop();
		}
		if(gametasktip == null)
			gametasktip = new GameTaskTip();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The thread gets the surface held in MainActivity.gsurface together with this view's
		// holder.
		gamedraw = new GameThread(MainActivity.gsurface,this.mSurfaceHolder);
		gamedraw.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Join is retried until it succeeds, so an interrupt cannot let this return while the
		// thread still runs; clearing gamedraw lets the next surfaceCreated start a fresh one.
		boolean retry = true;
		gamedraw.tstop();
		while (retry) {
			try {
				gamedraw.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		gamedraw = null;
	}
	
	public void draw(Canvas c) {
		
		if (c_buffer == null) {
			c_buffer = new Canvas();
			b_buffer = Bitmap.createBitmap(854, 480,Bitmap.Config.RGB_565);
			c_buffer.setBitmap(b_buffer);
		}
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
		}
		float screen_w = this.getWidth();
		float screen_h = this.getHeight();
		// Scales the 854x480 layout to the view, for example 1708x960 gives 2.0 and 2.0, and
		// 1280x720 gives about 1.499 and 1.5. The buffer drawn at 0,0 on the scaled canvas then
		// fills the view.
		MainActivity.scalex = screen_w / 854.0F;
		MainActivity.scaley = screen_h / 480.0F;
		c.scale(MainActivity.scalex, MainActivity.scaley);
		// When process_draw returns early, the buffer keeps the previous frame, so that frame is
		// shown again.
		process_draw(c_buffer, paint);

		Tool.drawBitmap(c, paint, b_buffer, 0, 0, 0);
	}
	
	/**
	 * Holds the last key pressed, and is reset to -100 on key up.
	 */
	public static int keycode = 0;
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		
		return true;
	}
	
	public void onFinish(Receive r) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		boolean lock = false;		
		// Returning false leaves the event unconsumed while a screen change is pending or a
		// purchase is in progress.
		if (process_lock || MainActivity.gactiviy.onBuy()) return lock;
		
		// An open task tip takes the touch ahead of the screen, except on screen 3 or while a
		// dialog is shown.
		if((!GameDialog.haveDialog)){
			if(gametasktip != null && gametasktip.isOpen() && screen_index != 3){
				dialogTouch(e);
				return lock;
			}			
		}
		try{
			switch(screen_index){
			case 0:
				gamelogo.onTouchEvent(e);
				break;
			case 1:
				gameMenus.onTouchEvent(e);
				break;
			case 2:
				gameShops.onTouchEvent(e);
				break;
			case 3:
				riskscene.onTouchEvent(e);
				break;
			case 4:
				gameSetting.onTouchEvent(e);
				break;
			case 5:
				gameHelp.onTouchEvent(e);
				break;
			case 6:
				gameTask.onTouchEvent(e);
				break;
			case 7:
				gameWorld.onTouchEvent(e);
				break;
			case 8:
				gameGifts.onTouchEvent(e);
				break;
			case 9:
				gameEnergy.onTouchEvent(e);
				break;
			case 10:
				gameRole.onTouchEvent(e);
				break;
			case 11:
				gameAbout.onTouchEvent(e);
				break;
			}
		}catch(Exception i){
			i.printStackTrace();
		}
		// Reports the event as consumed even if the screen's handler threw.
		lock = true;
		return lock;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		process_key(keyCode, event);
		// Set after process_key, so during process_key this static still holds the previous value,
		// which is -100 after a key up.
		keycode = keyCode;
        return true; 
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keycode = -100;
		return true;
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return true;
	}
	
	public void setWaitHttp(boolean w){
		waitHttp = w;
	}

	/**
	 * Resumes background music only if it exists and is not already playing; stayapp below is the
	 * matching pause.
	 */
	public final void startapp(){
		if(bgMusic != null){
			if(!bgMusic.isPlaying()){
				bgMusic.start();
			}
		}
	}
	
	public final void stayapp(){
		if(bgMusic != null){
			if(bgMusic.isPlaying()){
				bgMusic.pause();
			}
		}
	}
	
	/**处理游戏任务提示窗口的执行过程*/
	public void dialogTouch(MotionEvent e){
		// DOWN and MOVE are only passed on to the tip; the result is used on UP, where 0 closes
		// the tip, and 1 closes it and runs its action.
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			gametasktip.touchEvent(e);
		}
		if(e.getAction() == MotionEvent.ACTION_UP){
			int cmd = gametasktip.touchEvent(e);
			if(cmd == 0){
				gametasktip.close();
			}else if(cmd == 1){
				gametasktip.close();
				switch(gametasktip.getActions()){
				case 16://跳转到任务显示界面
					// Action 16 opens screen 6 unless it is already showing, remembering the
					// screen it came from.
					if(screen_index != 6){
						this.last_screen_index = screen_index;
						process_set(6);
					}
					break;
				}
			}
		}
		if(e.getAction() == MotionEvent.ACTION_MOVE){
			gametasktip.touchEvent(e);
		}
	}
	

	/**
	 * Starts equal to screen_index, so no change is pending until process_set is called.
	 */
	public volatile int stateIndex = -3;
	/**
	 * Frees the current screen, switches screen_index to stateIndex and initialises the new one.
	 * The lock is cleared after the catch, so a throwing free() or init() still unblocks input and
	 * drawing; it stays set when another screen was asked for meanwhile.
	 */
	public void state(){
		try{
			switch(screen_index){
			case 0:
				gamelogo.free();
				break;
			case 1:
				gameMenus.free();
				break;
			case 2:
				gameShops.free();
				break;
			case 3:
				riskscene.free();
				break;
			case 4:
				gameSetting.free();
				break;
			case 5:
				gameHelp.free();
				break;
			case 6:
				gameTask.free();
				break;
			case 7:
				gameWorld.free();
				break;
			case 8:
				gameGifts.free();
				break;
			case 9:
				gameEnergy.free();
				break;
			case 10:
				gameRole.free();
				break;
			case 11:
				gameAbout.free();
				break;
			}	
			
			// Assigned before init, so the new screen's init already sees its own index.
			screen_index = stateIndex;
			switch(screen_index){
			case 0:
				gamelogo.init();
				break;
			case 1:
				gameMenus.init();
				break;
			case 2:
				gameShops.init();
				break;
			case 3:
				riskscene.init();
				break;
			case 4:
				gameSetting.init();
				break;
			case 5:
				gameHelp.init();
				break;
			case 6:
				gameTask.init();
				break;
			case 7:
				gameWorld.init();
				break;
			case 8:
				gameGifts.init();
				break;
			case 9:
				gameEnergy.init();
				break;
			case 10:
				gameRole.init();
				break;
			case 11:
				gameAbout.init();
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		process_lock = stateIndex != screen_index;
	}
	
	/**
	 * Compares with the pending stateIndex, not screen_index, so asking again for a screen already
	 * requested or shown does nothing.
	 */
	public final void process_set(int i) {
		if(stateIndex != i){
			stateIndex = i;
			process_lock = true;
		}
	}
	
	/**
	 * With force set, even the current screen is requested again, so state() frees it and
	 * initialises it anew.
	 */
	public final void process_set(int i,boolean force) {
		if(stateIndex != i || force){
			stateIndex = i;
			process_lock = true;
		}
	}
	
	public final void process_tick(int dt) {
		
		// Created lazily on the first tick; its logic runs every tick, even during waitHttp or a
		// purchase.
		if(givelife == null)
			givelife = new GiveLife();
		
		givelife.logic();
		
		// The switch runs before run(dt), so a newly chosen screen gets its first run in the same
		// tick.
		if (process_lock) {
			state();
		}
		
		// While a request or purchase is pending, only the screen logic is paused; the state
		// switch above has already happened.
		if(waitHttp || MainActivity.gactiviy.onBuy())
			return;
		try{
			switch(screen_index){
			case 0:
				gamelogo.run(dt);
				break;
			case 1:
				gameMenus.run(dt);
				break;
			case 2:
				gameShops.run(dt);
				break;
			case 3:
				riskscene.run(dt);
				break;
			case 4:
				gameSetting.run(dt);
				break;
			case 5:
				gameHelp.run(dt);
				break;
			case 6:
				gameTask.run(dt);
				break;
			case 7:
				gameWorld.run(dt);
				break;
			case 8:
				gameGifts.run(dt);
				break;
			case 9:
				gameEnergy.run(dt);
				break;
			case 10:
				gameRole.run(dt);
				break;
			case 11:
				gameAbout.run(dt);
				break;
			}
		}catch(Exception z){
			z.printStackTrace();
		}
	}

	public void process_draw(Canvas c, Paint p) {
		
		if (process_lock || MainActivity.gactiviy.onBuy()) return ;
		
		try{
			switch(screen_index){
			case 0:
				gamelogo.draw(c, p);
				break;
			case 1:
				gameMenus.draw(c, p);
				break;
			case 2:
				gameShops.draw(c, p);
				break;
			case 3:
				riskscene.draw(c, p);
				break;
			case 4:
				gameSetting.draw(c, p);
				break;
			case 5:
				gameHelp.draw(c, p);
				break;
			case 6:
				gameTask.draw(c, p);
				break;
			case 7:
				gameWorld.draw(c, p);
				break;
			case 8:
				gameGifts.draw(c, p);
				break;
			case 9:
				gameEnergy.draw(c, p);
				break;
			case 10:
				gameRole.draw(c, p);
				break;
			case 11:
				gameAbout.draw(c, p);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The task tip is drawn over the screen under the same conditions that let it take touches
		// and keys.
		if((gametasktip != null) && (!GameDialog.haveDialog))
			if(gametasktip != null && gametasktip.isOpen() && screen_index != 3)
				gametasktip.draw(c, p);
		
		if(this.waitHttp){
			gamestop.draw(c, p, 427, 240);
		}
	}
	public final void process_key(int i, KeyEvent k) {

		// Keys are dropped during a screen change, a purchase or an HTTP wait.
		if (process_lock || MainActivity.gactiviy.onBuy() || waitHttp) 
			return ;
		
		if((!GameDialog.haveDialog)){
			// An open task tip is closed by any key, and that key goes no further.
			if(gametasktip != null && gametasktip.isOpen() && screen_index != 3){
				gametasktip.close();
				return;
			}			
		}
		
		try{
			switch(screen_index){
			case 0:
				gamelogo.key(i, k);
				break;
			case 1:
				gameMenus.key(i, k);
				break;
			case 2:
				gameShops.key(i, k);
				break;
			case 3:
				riskscene.key(i, k);
				break;
			case 4:
				gameSetting.key(i, k);
				break;
			case 5:
				gameHelp.key(i, k);
				break;
			case 6:
				gameTask.key(i, k);
				break;
			case 7:
				gameWorld.key(i, k);
				break;
			case 8:
				gameGifts.key(i, k);
				break;
			case 9:
				gameEnergy.key(i, k);
				break;
			case 10:
				gameRole.key(i, k);
				break;
			case 11:
				gameAbout.key(i, k);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
