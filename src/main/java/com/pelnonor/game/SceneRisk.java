/*
 * Runs one play session as a set of numbered screens. process_set frees the screen being left,
 * stores the new index in screen_index and initialises the new screen, while run, draw,
 * onTouchEvent and key dispatch on that index to the matching per-screen methods. Screen 1 builds
 * the session on a background thread and moves on once the loading flag turns true. Screen 2
 * advances player, map, camera and bullets, then picks the next screen on timeout, arrival, death
 * or tutorial; most overlay screens draw the play scene beneath themselves. Tips in tipsCon run
 * and draw on top of every screen.
 */
package com.pelnonor.game;

import Jolo.sdkcount.GetsBodys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.GameDialog;
import com.weltarix.gamecraryman.GameTips;
import com.weltarix.gamecraryman.MainActivity;
import com.weltarix.gamecraryman.MainSurface;
import com.pelnonor.game.maps.SceneMaps;
import com.pelnonor.game.module.PlayerLevelTip;
import com.pelnonor.game.module.PropData;
import com.pelnonor.game.ui.Bullet;
import com.pelnonor.game.ui.BulletWarn;
import com.pelnonor.game.ui.GameFinish;
import com.pelnonor.game.ui.GameLevel;
import com.pelnonor.game.ui.GameOver;
import com.pelnonor.game.ui.GameShop;
import com.pelnonor.game.ui.MenuBarUI;
import com.pelnonor.game.ui.TaskTips;
import com.pelnonor.game.ui.UI;
import com.pelnonor.game.ui.UseDun;
import com.pelnonor.game.ui.UseFly;
import com.pelnonor.game.ui.UseLife;
import com.bravotix.DCharacter;
import com.tools.ResManager;
import com.tools.Tool;

public class SceneRisk extends ABScene{
	public DCharacter character;
	public DCharacter wincharacter;
	public MenuBarUI menubarui;
	public GameFinish gameFinish;
	public GameLevel gameLevel;
	public GameShop gameshop;
	public int numbertime;
	public Bitmap teachBits;
	public TaskTips tasktips;
	/**
	 * Centre and half-extents of the tap box on screen 7, in layout coordinates (touch pixels
	 * divided by MainActivity.scalex/scaley): a release counts when x is within 200 of 600 and y
	 * within 160 of 440, that is x 401..799 and y 281..599.
	 */
	public int activityX=600,activityY=440,W=200,H=160;

	public Bitmap activityBG;
	/**
	 * Cancel box on screen 7: x 771..829 and y 11..69, so it never overlaps the box above.
	 */
	public int cancleX=800,cancleY=40,cancleW=30,cancleH=30;
	public GameOver gameoverUI;
	/**
	 * Indexed by curPlayer.teachID in action_init, so teachID must be 0..3 whenever screen 9
	 * opens.
	 */
	public String teachRes[]={"jiaocheng01","jiaocheng02","jiaocheng03","jiaocheng04"};
	public SceneRisk(MainSurface ms){
		mainface=ms;
	}
	@Override
	public void init() {
		// Enters the loading screen; whatever screen_index holds beforehand still passes through
		// the free switch first.
		process_set(1);	
	}
	@Override
	public void free() {
		freeData();
		
	}
	@Override
	public void process_set(int index) {
		// Frees the resources of the screen being left. Screens 1, 6 and 8 have no free step, and
		// setting the current index again frees and then re-creates that screen.
		switch(screen_index){
		case 2:
			risk_free();
			break;
		case 3:
			menubar_free();
			break;
		case 4:
			over_free();				
			break;
		case 5:
			shop_free();
			break;
		case 7:
			activity_free();
			
			break;
		case 9:
			action_free();
			break;
			
		case 10:
			finish_free();
			break;	
		case 11:
			level_free();
			break;
		case 12:
			task_free();
			break;
		case 13:
			dead_free();
			break;
		case 14:
			win_free();
			break;
		}
		// The index is stored before the init switch, so an init that itself calls process_set, as
		// dead_init does, runs a nested switch from the new index and its result stands.
		screen_index=index;
		switch(screen_index){
		case 1:
			wait_init();
			break;
		case 2:
			risk_init();
			break;
		case 3:
			menubar_init();
			break;
		case 4:
			over_init();
			break;
		case 5:
			shop_init();
			break;
		case 6:
			time_init();
			break;
		case 7:
			activity_init();
			break;
		case 8:
			uselife_init();
			break;
		case 9:
			action_init();
			break;
		case 10:
			finish_init();
			break;
		case 11:
			level_init();
			break;
		case 12:
			task_init();
			break;
		case 13:
			dead_init();
			break;
		case 14:
			win_init();
			break;

		}

	}
	@Override
	public void run(int dt) {
		switch(screen_index){
		case 1:
			wait_run();
			break;
		case 2:
			risk_run(dt);
			break;
		case 3:
			menubar_run();
			break;
		case 4:
			over_run();
			break;
		case 5:
			shop_run();
			break;
		case 6:
			time_run(dt);
			break;
			
		case 7:
			activity_run(dt);
			break;
		case 12:
			task_run();
			break;
		case 8:
			uselife_run(dt);
			break;
			
		case 9:
			action_run(dt);
			break;	
			
			
		case 10:
			finish_run();
			break;	
			
		case 11:
			level_run();
			break;	
		case 13:
			dead_run(0);
			break;
		case 14:
			win_run(0);
			break;

		}		
		// Only one finished tip is removed per frame; the break keeps removeElementAt from
		// shifting the next tip under the running index.
		for (int i = 0; i < tipsCon.size(); i++) {
			GameTips gtips = tipsCon.elementAt(i);
			gtips.run(dt);
			if (gtips.over()) {
				tipsCon.removeElementAt(i);
				break;
			}
		}
		
	}
	/**
	 * Called each play frame to move the camera. Distance and moveADD both grow by the player's
	 * current speed. Distance sets the scroll, and moveADD counts toward the next speedAdd step.
	 */
	public void setViewWindowByScreen(){
		Distance+=curPlayer.getSpeed();
		moveADD+=curPlayer.getSpeed();
		// raise the speed step once enough distance has been covered
		if(moveADD/(speedAdd*speedAdd+1)>speedAdd*3000){
			// With speedAdd 2 the divisor is 5 and the bound 6000, so moveADD must pass about
			// 30000 before the next step. Resetting moveADD restarts that count, and speedAdd
			// stops at 24.
			moveADD=0;
			if(speedAdd<24)
				speedAdd++;
		}
		// Keeps the player at layout x 326 once scrolling starts. At Distance 100, screenX is 226
		// and is clamped to 0. At 1326 it is -1000. For a map 3000 wide it never goes below
		// 854-3000 = -2146, so the view stops at the map's right edge.
		screenX = 326-(Distance);

		if(screenX>=0) screenX=0; 
		if(screenX<854-sceneMps.width) screenX=854-sceneMps.width;		
		
	}
	@Override
	public void draw(Canvas canvas, Paint paint) {
		switch(screen_index){
		case 1:
			wait_draw(canvas,paint);
			break;
			
		case 2:
			risk_draw(canvas,paint);
			break;	
			
		case 3:
			risk_draw(canvas,paint);
			menubar_draw(canvas,paint);
			break;	
		case 4:	
			risk_draw(canvas,paint);
			over_draw(canvas,paint);
			break;
		
		case 5:
			risk_draw(canvas,paint);
			shop_draw(canvas,paint);
			break;
		case 6:
			risk_draw(canvas,paint);
			time_draw(canvas,paint);
			break;		
		case 7:
			risk_draw(canvas,paint);
			activity_draw(canvas,paint);
			
			break;
		case 12:
			risk_draw(canvas,paint);
			task_draw(canvas,paint);
			break;
		case 8:
			risk_draw(canvas,paint);
			uselife_draw(canvas,paint);
			break;
		case 9:
			risk_draw(canvas,paint);
			action_draw(canvas,paint);
			break;
		case 10:
			risk_draw(canvas,paint);
			finish_draw(canvas,paint);
			break;	
			
		case 11:
			level_draw(canvas,paint);
			break;	
		case 13:
			risk_draw(canvas,paint);		
			dead_draw(canvas,paint);
			break;
		case 14:
			risk_draw(canvas,paint);
			win_draw(canvas,paint);
			break;
		}
		for (int i = 0; i < tipsCon.size(); i++) {
			tipsCon.elementAt(i).draw(canvas, paint);
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(screen_index){
		case 1:
			wait_touchEvent(event);
			break;
		case 2:
			risk_touchEvent(event);
			break;	
		case 3:
			menubar_touchEvent(event);
			break;
		case 4:	
			over_touchEvent(event);
			break;
		case 5:
			shop_touchEvent(event);
			break;
		case 6:
			time_touchEvent(event);
			break;
		case 7:
			activity_touchEvent(event);
			break;
		case 8:
			uselife_touchEvent(event);
			break;
		case 9:
			action_touchEvent(event);
			break;	
		case 10:
			finish_touchEvent(event);
			break;	
		case 12:
			task_touchEvent(event);
			break;	
		case 11:
			level_touchEvent(event);
			break;	
		case 13:
			dead_touchEvent(event);	
			break;
		case 14:	
			win_touchEvent(event);
			break;
		}
		
		return true;
		
	}
	@Override
	public void key(int keycode, KeyEvent event) {	
		switch(screen_index){
		case 1:
			wait_key(keycode,event);
			break;
		case 2:
			risk_key(keycode,event);
			break;	
		case 3:
			menubar_key(keycode, event);
			break;
		case 4:	
			over_key(keycode, event);
			break;
		case 5:
			shop_key(keycode, event);
			break;
		case 6:
			time_key(keycode, event);
			break;
		case 7:
			activity_key(keycode,event);
			break;
		case 12:
			task_key(keycode,event);
			break;
		case 9:
			action_key(keycode,event);
			break;
		case 10:
			finish_key(keycode,event);
			break;
		case 11:
			level_key(keycode, event);
			break;
		case 13:
			dead_key(keycode, event);
			break;
		case 14:
			win_key(keycode, event);
			break;
		}
	}
	
	/**
	 * Runs on the thread started by wait_init and builds every object the play screens use.
	 * Nothing on screen 2 may run until it returns and loading is set.
	 */
	public void load(){
		moveDistan=0;
		width=10000;
		height=10000;
		GameData.gameScores=0;
		GameData.gameDistan=0;
		GameData.gameMoneys=0;
		usedun=new UseDun(this);
		usefly=new UseFly(this);
		uselife=new UseLife(this);
		playerleveltip=new PlayerLevelTip(5000);
		gamedialog=new GameDialog();
		bulletwarning=new BulletWarn();
		// Four levels share one bullet source: levels 0-3 use source[0], levels 4-7 use source[1].
		gameBullet=new Bullet(Bullet.source[GameData.GameLevelIndex/4]);
		curPlayer = new Players();
		curPlayer.setX(0);
		curPlayer.setY(380);
		
		sceneMps = new SceneMaps(GameData.GameLevelIndex);
		gameui=new UI(this);
		// Gives the new player a starting buffer that depends on the chosen role: role 1 gets
		// buffer 1, role 2 gets buffer 0, any other role gets none.
		if(GameData.getCurPlayer().getRoleId()==1)
			curPlayer.addBuffer(1);
		else if(GameData.getCurPlayer().getRoleId()==2)
			curPlayer.addBuffer(0);
	}
	private void wait_init() {
		// The loading flag is cleared before the thread starts, so wait_run cannot see a stale
		// true from an earlier session.
		mainface.setWaitHttp(true);
		loading=false;
		new Thread(new Runnable(){
			public void run() {
				load();
				mainface.setWaitHttp(false);
				loading=true;
			}
		}).start(); 
		
	}
	/**
	 * Polls each frame until load has finished. It goes to screen 7 only when prop 7 is 0 and the
	 * level index is above 0; otherwise it goes to task screen 12.
	 */
	private void wait_run() {
		if (loading) {
			if(GameData.getProp(7)==0){
				if(GameData.GameLevelIndex>0)
					process_set(7);
				else
					process_set(12);
			}else
				process_set(12);

		}
	}	
	private void wait_draw(Canvas canvas, Paint paint) {	
		
	}
	private void wait_key(int keycode, KeyEvent event) {
		
	}
	private void wait_touchEvent(MotionEvent event) {
		
	}	
	public void activity_init(){
		activityBG=ResManager.getBitmap("jihuo");
		
		
	}
	/**
	 * Watches MainActivity.buystate. On 2 it resets the state, sets prop 7 to 1, saves props 5, 6,
	 * 1 and 2 and task work 1, then leaves. On 3 it only resets the state.
	 */
	public void activity_run(int dt){

		if(MainActivity.buystate==2){
			MainActivity.buystate=0;
			GameData.setProp(7, 1);
			GameData.savaProp(5, 20000);
			GameData.savaProp(6, 20);
			GameData.savaProp(1, 2);
			GameData.savaProp(2, 2);
			GameData.saveTaskWork(1);
			// A player still left of 427, half the 854-wide layout, goes on to the task screen.
			// Otherwise control passes to MainSurface's own process_set(7), not this scene's.
			if(curPlayer.getX()<427)
				process_set(12);	
			else
				mainface.process_set(7);	
		}else if(MainActivity.buystate==3){
			MainActivity.buystate=0;

		}
	
		
	}
	public void activity_draw(Canvas canvas, Paint paint){
		Tool.drawBitmap(canvas, paint, activityBG, 427, 240,Tool.HVCENTER);	
		if(gamedialog!=null&&gamedialog.isOpen()){
			gamedialog.draw(canvas, paint);
		}
		
	}
	/**
	 * Handles a release while the dialog is open. Command 0 closes it and hands control to
	 * MainSurface. Command 1 acts only for action 2, which activity_touchEvent sets before opening
	 * the dialog.
	 */
	public void activity_dialog_touch(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_UP){
			int command=gamedialog.touchEvent(event);

			if(command==0){
				gamedialog.close();
				mainface.process_set(7);
			}else if(command==1){
				switch(gamedialog.getActions()){
				case 2:
					gamedialog.close();
					MainActivity.gactiviy.pay(1);				
					GetsBodys.call(1, 2);
					break;					
				}
				
			}
				
			
		}
	}
	public void activity_touchEvent(MotionEvent event){
		if(gamedialog!=null&&gamedialog.isOpen()){
			activity_dialog_touch(event);
			
		}else{
		// Converts screen pixels to layout coordinates so the fixed boxes above work at any
		// display scale.
		int x=(int) (event.getX() / MainActivity.scalex);
		int y=(int) (event.getY() / MainActivity.scaley);
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(Math.abs(x-activityX)<W&&Math.abs(y-activityY)<H){
				// When httpsever.show(1) is true, a confirm dialog opens first; otherwise pay(1)
				// is called straight away with both GetsBodys calls.
				if(mainface.httpsever.show(1)){
					GetsBodys.call(1, 1);
					gamedialog.setDialog(MainActivity.payTip[1]);
					gamedialog.setActions(2);	
							
					}else{
						MainActivity.gactiviy.pay(1);	
						GetsBodys.call(1, 1);
						GetsBodys.call(1, 2);
					}
			}
			if(Math.abs(x-cancleX)<cancleW&&Math.abs(y-cancleY)<cancleH){
				mainface.process_set(7);
			}		
		}
		
		}	
	}

	public void activity_key(int keycode, KeyEvent event){
		// Back does nothing while buystate is 1.
		if(keycode==KeyEvent.KEYCODE_BACK){
			if(MainActivity.buystate!=1)
				mainface.process_set(7);
		}
	}
	public void activity_free(){
		ResManager.delBitMap(activityBG);
	}
	private void risk_init() {
		curPlayer.setScene(sceneMps);
		MainSurface.bgMusic.play(1, true);
	}

	/**
	 * Order matters: buffers and the player move before the map logic, and the camera follows the
	 * new player position before bullets and tasks are checked against it.
	 */
	private void risk_run(int dt) {
		usedun.run(dt);
		usefly.run(dt);
		curPlayer.run(dt);
		sceneMps.logicRun(dt);
		setViewWindowByScreen();
		bulletLogic(dt);
		taskLogic();
		// Timed maps are marked by 8 in ScenePropId[0][0], with the limit in [0][1] scaled by
		// 1000. For a limit of 60, the finish screen opens once sceneMps.time exceeds 60000.
		if((sceneMps.sceneStar.ScenePropId[0][0]==8)&&(sceneMps.time)>(sceneMps.sceneStar.ScenePropId[0][1]*1000)){
			MainSurface.bgMusic.stop();
			process_set(10);	
		}else if(curPlayer.getX()>=sceneMps.width||sceneMps.arrival(curPlayer)){
			MainSurface.bgMusic.stop();
			process_set(14);	
			
		}else if(gameover()){
			GameData.saveTaskWork(2);
			if(GameData.isActive()||GameData.GameLevelIndex>=1){				
				MainSurface.bgMusic.stop();
				if(haveprotect())
					process_set(8);
				else{
					if(!GameData.isActive())
						process_set(7);	
					else
						process_set(13);
				}
			}else{
				curPlayer.reLife();
			}
		}
		// Checked every frame after the branches above, so a pending tutorial moves to screen 9
		// even if another screen was chosen earlier in the same frame.
		if(curPlayer.teachID!=-1)
			process_set(9);
	}

	private void risk_draw(Canvas canvas, Paint paint) {
		sceneMps.draw(canvas, paint, screenX, screenY);		
		if(bulletwarning!=null)
			bulletwarning.draw(canvas,paint,screenX,screenY);

		if(gameBullet!=null)
			gameBullet.draw(canvas,paint,screenX,screenY);
		// The player is hidden once dead or on the win screen, where the dead and win animations
		// are drawn instead.
		if(!gameover()&&screen_index!=14)
			curPlayer.draw(canvas, paint, screenX,screenY);

	
		gameui.draw(canvas,paint);
		
		playerleveltip.draw(canvas, paint);
		usedun.draw(canvas,paint);
		usefly.draw(canvas,paint);
	}

	private void risk_touchEvent(MotionEvent event){
		// ACTION_DOWN falls through, so downs, ups and extra-pointer events all reach the player.
		switch(event.getAction()&MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			curPlayer.Touch(event);
			break;
		}

		// The unmasked compare matches only the first pointer. On a down, the two UI tests run
		// only for their effect inside UI, and their results are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			gameui.isTouchMenu(event);
			gameui.isTouchGrade(event);
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(gameui.isTouchMenu(event)){
				process_set(3);
			}

			if(gameui.isTouchGrade(event)){
				process_set(11);			
			}
			// Using an item adds its mapped buffer, plays a sound and lowers the stored count of
			// that prop by one.
			if(usedun.isTouch(event)){
				curPlayer.addBuffer(PropData.bufferid[usedun.propId]);	
				MainSurface.soundpool.play(2, false);
				GameData.savaProp(usedun.propId, -1);
				
			}
			if(usefly.isTouch(event)){
				curPlayer.addBuffer(PropData.bufferid[usefly.propId]);	
				MainSurface.soundpool.play(4, false);
				GameData.savaProp(usefly.propId, -1);
				usefly.haveuse=true;
				
			}

		}		
	}

	private void risk_free() {


	}

	private void risk_key(int keycode, KeyEvent event) {
		if(keycode==KeyEvent.KEYCODE_BACK)
			process_set(3);
	}
    public void uselife_init(){
    	uselife.Init();
       	
    }
    /**
     * When the protect countdown ends untouched, one life is removed (never below 0) and the death
     * screen opens.
     */
    public void uselife_run(int dt){
    	uselife.run(dt);
    	if(uselife.finish()){
    		if(curPlayer.hpLife>0)
    			curPlayer.hpLife--;
    		process_set(13);
    	}
    	
    	
    
    }
    public void uselife_draw(Canvas canvas, Paint paint){
    	
    	uselife.draw(canvas, paint);
    }

    /**
     * Only a release after uselife has started counts. It spends one prop, revives the player and
     * returns straight to play on screen 2.
     */
    public void uselife_touchEvent(MotionEvent event){
    	
    		if(uselife.start)
    			if(event.getAction()==MotionEvent.ACTION_UP){
    				if(uselife.isTouch(event)){
    					MainSurface.soundpool.play(0, false);
    					GameData.savaProp(uselife.propId, -1);
    					curPlayer.reLife();
    					process_set(2);    					
    				}
    			}
    }
	
    public void win_init(){
    	if(GameData.getCurPlayer().playId==0)
    		 wincharacter=new DCharacter(ResManager.getDAnimat("shengli",(byte) 0));
    	else
    		 wincharacter=new DCharacter(ResManager.getDAnimat("shengli02",(byte) 0));
    	// Places the win animation at the centre of the map's last screen (width minus 427),
    	// standing on the ground height there.
    	wincharacter.setCurScrPix(sceneMps.width-427, sceneMps.getGroundHigh(sceneMps.width-427), 0);


    	
    }
    /**
     * Waits for the win animation to end, or goes on at once if it was never made, then shows the
     * finish screen.
     */
    public void win_run(int dt){
    	if(wincharacter==null||wincharacter.curActionIsOver())
    		process_set(10);	
    	
    }
    public void win_draw(Canvas canvas, Paint paint){
    	if(wincharacter!=null)
    	wincharacter.draw(canvas, paint, screenX, screenY);
    	
    }
    public void win_touchEvent(MotionEvent event){
    	
    		
    }
    public void win_key(int keycode, KeyEvent event){
    	
    	
    }
    
    public void win_free(){
    	if(wincharacter!=null){
    		// The id is read before free so the shared animation can still be released from
    		// ResManager afterwards.
    		String names=wincharacter.AvatarId;
			wincharacter.free();
			wincharacter=null;
			ResManager.delAnimat(names);
		}
    
    }
   
    /**
     * The last map, or a death that is neither a fall nor a normal death, skips the animation and
     * goes straight to game over through a nested process_set(4). Falls and normal deaths start an
     * animation at the player's current pixel position.
     */
    public void dead_init(){
    	if(lastMap()){
    		process_set(4);
    	}else if(isLower()){
    		if(GameData.getCurPlayer().playId==0)
    			character=new DCharacter(ResManager.getDAnimat("zhuiluosiwang",(byte) 0));
    		else
    			character=new DCharacter(ResManager.getDAnimat("siwang03",(byte) 0));
    	
    		MainSurface.soundpool.play(10, false);
    		character.setCurScrPix(curPlayer.character.scrPixcurx, curPlayer.character.scrPixcury, 0);
    	}else if(isDead()){
    		MainSurface.soundpool.play(10, false);
    		character=new DCharacter(ResManager.getDAnimat(GameData.getCurPlayer().getCharRes(),(byte) 0));
    		character.setCurScrPix(curPlayer.character.scrPixcurx, curPlayer.character.scrPixcury, 0);
    		character.setDire(6);
    	}else{
    		process_set(4);
    	}
    	
    }
    /**
     * Game over follows once the death animation ends, or at once if none was created.
     */
    public void dead_run(int dt){
    	if(character==null||character.curActionIsOver())
    		process_set(4);	
    	
    }
    public void dead_draw(Canvas canvas, Paint paint){
    	if(character!=null)
    		character.draw(canvas, paint, screenX, screenY);
    	
    }
    public void dead_touchEvent(MotionEvent event){
    	
    }
    public void dead_key(int keycode, KeyEvent event){
    	
    	
    }
    
    public void dead_free(){
    	if(character!=null){
    		String names=character.AvatarId;
    		character.free();
    		character=null;
    		ResManager.delAnimat(names);
    	}
    	
    }

	
	/**
	 * Overlay screens 3, 4, 5, 10, 11 and 12 follow one pattern: init creates the UI object, and
	 * the other handlers forward to it only when it is non-null.
	 */
	private void menubar_init() {
		menubarui = new MenuBarUI(this);

		
	}

	private void menubar_run() {
		if(menubarui!=null)
			menubarui.menubar_run();

	}

	private void menubar_draw(Canvas canvas, Paint paint) {

		if(menubarui!=null)
			menubarui.menubar_draw(canvas,paint);

	}

	private void menubar_touchEvent(MotionEvent event) {
		if(menubarui!=null)
			menubarui.menubar_touchEvent(event);	

	}

	private void menubar_key(int keycode, KeyEvent event) {
		if(menubarui!=null)
			menubarui.menubar_key(keycode, event);

	}

	private void menubar_free() {
		if(menubarui!=null)
			menubarui.menubar_free();


	}
	
	
	private void over_init() {
		gameoverUI = new GameOver(this);
		MainActivity.gactiviy.setVibrator();

	}

	private void over_run() {
		if(gameoverUI!=null)
			gameoverUI.over_run();

	}

	private void over_draw(Canvas canvas, Paint paint) {
		if(gameoverUI!=null)
			gameoverUI.over_draw(canvas, paint);

	}

	private void over_touchEvent(MotionEvent event) {
		if(gameoverUI!=null)
			gameoverUI.over_touchEvent(event);	
	}

	private void over_key(int keycode, KeyEvent event) {

		if(gameoverUI!=null)
			gameoverUI.over_key(keycode,event);
			
	}

	private void over_free() {
		if(gameoverUI!=null)
			gameoverUI.over_free();


	}
	
	
	private void finish_init() {
		gameFinish = new GameFinish(this);
		gameFinish.init();

	}

	private void finish_run() {
		if(gameFinish!=null)
			gameFinish.run(0);

	}

	private void finish_draw(Canvas canvas, Paint paint) {

		if(gameFinish!=null)
			gameFinish.draw(canvas, paint);

	}

	private void finish_touchEvent(MotionEvent event) {
		if(gameFinish!=null)
			gameFinish.onTouchEvent(event);	
	}

	private void finish_key(int keycode, KeyEvent event) {

		if(gameFinish!=null)
			gameFinish.key(keycode,event);
			
	}

	private void finish_free() {
		if(gameFinish!=null)
			gameFinish.free();


	}

	
	
	private void level_init() {
		gameLevel = new GameLevel(this);

	}

	private void level_run() {
		if(gameLevel!=null)
			gameLevel.run(0);

	}

	private void level_draw(Canvas canvas, Paint paint) {

		if(gameLevel!=null)
			gameLevel.draw(canvas, paint);

	}

	private void level_touchEvent(MotionEvent event) {
		if(gameLevel!=null)
			gameLevel.onTouchEvent(event);	
	}

	private void level_key(int keycode, KeyEvent event) {

		if(gameLevel!=null)
			gameLevel.key(keycode,event);
			
	}

	private void level_free() {
		if(gameLevel!=null)
			gameLevel.free();


	}
	
	/**
	 * Screen 6 is a resume countdown; numbertime collects dt each frame.
	 */
	private void time_init() {
		numbertime=0;

	}

	private void time_run(int dt) {
		// With dt 16, numbertime reaches 3008 on a frame; the next frame sees it above 3000 and
		// returns to play.
		if(numbertime>3000){
			process_set(2);
		}else
			numbertime+=dt;

	}

	private void time_draw(Canvas canvas, Paint paint) {
		Tool.drawRect(canvas, 120, 0, 0, 854, 480, 0);
		mainface.gamestop.draw(canvas, paint, 427, 252);
		// Shows 3 from 0 to 999, 2 from 1000, 1 from 2000 and 0 from 3000 until the switch.
		Tool.drawString(canvas, paint, (3-numbertime/1000)+"", 50f, 427, 240, 0x4f22ff,Tool.HVCENTER);


	}
	
	private void time_key(int keycode, KeyEvent event){
		
		
	}
	private void time_touchEvent(MotionEvent event){
		
		
	}

    public void task_init(){
    	tasktips=new TaskTips(this);
    	
    }
    
    
    public void task_run(){
    	if(tasktips!=null)
    		tasktips.run();
    }
    
    public void task_draw(Canvas canvas, Paint paint){
    	if(tasktips!=null)
    		tasktips.draw(canvas, paint);
    	
    }
    public void task_touchEvent(MotionEvent event){
    	if(tasktips!=null)
    		tasktips.touchEvent(event);
    	
    }

    public void task_key(int keycode, KeyEvent event){
    	if(tasktips!=null)
    		tasktips.key(keycode, event);
    	
    }
    
    public void task_free(){
    	if(tasktips!=null)
    		tasktips.free();
    }


    private void shop_init() {
		gameshop = new GameShop(this);

		
	}
	
	private void shop_run() {
		if(gameshop!=null)
			gameshop.run();
	
	}
	
	private void shop_draw(Canvas canvas, Paint paint) {
		if(gameshop!=null)
			gameshop.draw(canvas, paint);
	
	}
	
	private void shop_touchEvent(MotionEvent event) {
		if(gameshop!=null)
			gameshop.onTouchEvent(event);	
	}
	
	private void shop_key(int keycode, KeyEvent event) {
	
		if(gameshop!=null)
			gameshop.key(keycode,event);
	}
	
	private void shop_free() {
		if(gameshop!=null)
			gameshop.free();
	
	
	}
	
	

	public void action_init() {
		// Requires teachID in 0..3, as set before risk_run chose screen 9.
		teachBits=ResManager.getBitmap(teachRes[curPlayer.teachID]);
		
	}

	public void action_run(int dt) {
		
	}

	public void action_draw(Canvas canvas, Paint paint) {
		Tool.drawBitmap(canvas, paint, teachBits, 427, 240,Tool.HVCENTER);
		
	}

	public void action_touchEvent(MotionEvent event) {
		
		// Touches still reach the player while the tutorial image is shown.
		switch(event.getAction()&MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			curPlayer.Touch(event);
			break;
		}
		

		// Any first-pointer down closes the tutorial and returns to play.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			process_set(2);
		}
	}

	public void action_key(int keycode, KeyEvent event) {
		if(keycode==KeyEvent.KEYCODE_BACK)
			if(MainActivity.buystate!=1)
				process_set(2);
		
	}

	public void action_free() {
		ResManager.delBitMap(teachBits);
		// Clearing teachID stops risk_run from reopening screen 9 on the next frame.
		curPlayer.teachID=-1;
		
	}


}
