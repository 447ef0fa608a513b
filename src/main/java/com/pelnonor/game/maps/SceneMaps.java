/*
 * Builds one level's map from the MapElemRes rows for the chosen scene, then runs, queries and
 * draws it each frame. The constructor creates a SceneElem per row, shifts it right by the widths
 * placed so far, moves its four element lists into this object's vectors, and discards it.
 * logicRun advances destruction effects, drops leading elements whose isOutSide is 0, and runs
 * obstacles. draw records the screen offsets that logicRun later reads, then paints the sky, the
 * plant layer, the elements and the effects. Most queries scan from the front and stop at the
 * first element with isOutSide 2, so each list must be kept in placement order.
 */
package com.pelnonor.game.maps;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnonor.game.Entitys;

import java.util.Random;
import java.util.Vector;

// 主要功能 : 控制游戏中 每个场景配置信息
public class SceneMaps {

    /**
     * Static because the ScenePlant and SceneSky constructors read it to pick their bitmaps;
     * free() resets it to 0.
     */
    public static int sceneLevel = 0;

    public Random random = new Random();

    public int pingguonum = 0;
    public int songguonum = 0;
    public int jinbinum = 0;
    public int bingyunum = 0;
    public int xueliannum = 0;

    public int caitanum = 0;

    public SceneCondtion sceneStar;
    public int width;

    /**
     * sceneLevel must be assigned before SceneSky and ScenePlant are built, because both
     * constructors index their bitmap tables with it.
     */
    public SceneMaps(int sceneId) {
        sceneStar = new SceneCondtion(sceneId);
        sceneLevel = sceneId;
        skys = new SceneSky();
        plant = new ScenePlant();

        int sumwidth=0;
        // For example, a scene with 4 rows gives 4*50*60 = 12000; this is computed from the row
        // count, separately from the summed element widths.
        width=MapElemRes.SceneRes[sceneLevel].length*50*60;
        int i=0;
        
        for(i=0;i<MapElemRes.SceneRes[sceneLevel].length;i++){
        	
        	 SceneElem se=new SceneElem(sceneLevel,i,this);
        	 // Each element is offset by the total width of the ones before it, so the rows sit
        	 // end to end along x.
        	 se.move(sumwidth);
        	 sumwidth+=se.width;
        	 groundcontain.addAll(se.groundcontain);
        	 propcontain.addAll(se.propcontain);
        	 obscontain.addAll(se.obscontain);
        	 lookcontain.addAll(se.lookcontain);
        	 // Only the element lists are kept; the SceneElem holder is released once its contents
        	 // are copied.
        	 se.remove();
        }
    }
    
    public SceneSky skys;
    public ScenePlant plant;
    public int screenX;
    
    
    public int screenY;
    public int time=0;
    public void free(){
    	
    	skys.free();
        skys=null;
    	plant.free();
    	plant=null;
    	
    	sceneLevel=0;
    	screenX=0;
    	screenY=0;
    	
    	// Walks backwards so removeElementAt(s) never shifts an entry that has not yet been
    	// visited.
    	int s=destroyCon.size();
    	while (--s >= 0) {
    		EntityDestroy ed=destroyCon.elementAt(s);
    		destroyCon.removeElementAt(s);
    		ed.free();
    	}
    	
    	s=destroyProp.size();
    	while (--s >= 0) {
    				PropDestroy ed=destroyProp.elementAt(s);
    		destroyProp.removeElementAt(s);
    		ed.free();
    	}
    	
    	freeVec(groundcontain);
    	freeVec(propcontain);
    	freeVec(obscontain);
    	freeVec(lookcontain);  
    	sceneStar=null;
    }
   
    
    
    
    /**
     * Frees every element first and only then clears the vector, so no element is skipped while
     * the loop is indexing.
     */
    public void freeVec(Vector<MapElem> contain){
    	for (int i = 0; i < contain.size(); i++) {
    		contain.elementAt(i).free();
    	}
    		contain.removeAllElements();
    }

    public void logicRun(int deltaTime) {
    	time+=deltaTime;
        // screenX is only updated by draw, so the plant layer starts scrolling only after a draw
        // has recorded a negative offset.
        if (screenX < 0) {
			skys.run();
			plant.run();
		}

        int s=destroyCon.size();
        // Finished effects are removed and freed during the backward walk; unfinished ones advance
        // by deltaTime.
        while (--s >= 0) {
        		EntityDestroy ed=destroyCon.elementAt(s);
        	if(!ed.over())
        		ed.run(deltaTime);
		else
		{
			destroyCon.removeElementAt(s);
			ed.free();
		}
		}
        s=destroyProp.size();
        while (--s >= 0) {
        		PropDestroy ed=destroyProp.elementAt(s);
        	if(!ed.over())
        		ed.run(deltaTime);
		else
		{
			destroyProp.removeElementAt(s);
			ed.free();
		}
		}
        
       
    	remove(groundcontain);
    	remove(propcontain);
    	remove(obscontain);
    	remove(lookcontain);
       for(int i=0;i<obscontain.size();i++){
    	   obscontain.elementAt(i).run(deltaTime);
       }
       
    }
    
    /**
     * Removes elements from the front only while isOutSide is 0 and stops at the first nonzero
     * one; i-- keeps the index on the element that slid into the removed slot.
     */
    public void remove(Vector<MapElem> contain){
        for (int i = 0; i < contain.size(); i++) {
    		   MapElem me=contain.elementAt(i);
        	if(me.isOutSide!=0)
        		break;
        	else
        	{
        		contain.removeElementAt(i--);
        		me.free();
			}
		}
    }
    
    public boolean arrival(Entitys player){
    	for (int i = 0; i < lookcontain.size(); i++) {
    		MapElem me=lookcontain.elementAt(i);
    		if(me.isOutSide==2){
    			break;
    		}
        	else if(me.collsion(player))
        	{
        		return true;
			}
		}
    	return false;
    }
    
    public boolean haveForWardElem(Entitys player){
    	for (int i = 0; i < groundcontain.size(); i++) {
    		MapElem me=groundcontain.elementAt(i);
    		if(me.isOutSide==2){
    			break;
    		}
        	else if(me.nextGroundCollsion(player))
        	{
        		return true;
			}
		}
    	return false;
    }

    /**
     * Only elements with buildType 13 or 1 are tested, and the isOutSide 2 cutoff is checked only
     * on those types. A negative height means no match and the scan moves on, so the first
     * non-negative height wins; -1 means none was found.
     */
    public int haveGroundUp(Entitys player){
    	for (int i = 0; i < groundcontain.size(); i++) {
    		MapElem me=groundcontain.elementAt(i);
    		if(me.buildType==13||me.buildType==1){
    			if(me.isOutSide==2){
        			break;
        		}
            	int h=me.UpGround(player);
            	if(h<0)continue;
            	return h;
    		}

		}
    	return -1;
    }
    
    public int getGroundUpHigh(Entitys player){
    	for (int i = 0; i < groundcontain.size(); i++) {
    		MapElem me=groundcontain.elementAt(i);
    		if(me.buildType==13||me.buildType==1){
    			if(me.isOutSide==2){
        			break;
        		}
            	int h=me.getGroundUpHigh(player);
            	if(h<0)continue;
            	return h;
    		}

		}
    	return -1;
    }
    
    public boolean collsionGroundUp(Entitys player){
    	for (int i = 0; i < groundcontain.size(); i++) {
    		MapElem me=groundcontain.elementAt(i);
    		if(me.isOutSide==2){
    			break;
    		}
        	else if(me.collsionGroundUp(player))
        	{
        		return true;
			}
		}
    	return false;
    }
    
    /**
     * Returns false as soon as any ground element reports DownGround for the player, and true
     * otherwise.
     */
    public boolean haveSpace(Entitys player){
    	for (int i = 0; i < groundcontain.size(); i++) {
    		MapElem me=groundcontain.elementAt(i);
    		if(me.isOutSide==2){
    			break;
    		}
        	else if(me.DownGround(player))
        	{
        		return false;
			}
		}
    	return true;
    }
    
    public boolean OnGround(Entitys player){
    	for (int i = 0; i < groundcontain.size(); i++) {
    		MapElem me=groundcontain.elementAt(i);
    		if(me.isOutSide==2){
    			break;
    		}
        	else if(me.onGround(player))
        	{
        		return true;
			}
		}
    	return false;
    }
    
    /**
     * 0 means no contact. The first nonzero height is returned.
     */
    public int  OnGroundDown(Entitys player){
    	for (int i = 0; i < groundcontain.size(); i++) {
    		MapElem me=groundcontain.elementAt(i);
    		if(me.isOutSide==2){
    			break;
    		}
    		
        	int high=me.OnGroundDown(player);
        	if(high!=0)
        	{
        		return high;
			}
		}
    	return 0;
    }
    
    
    /**
     * Unlike the other ground queries this has no isOutSide cutoff and scans every ground element;
     * the first nonzero height is returned.
     */
    public int getGroundHigh(int x){
    	for (int i = 0; i < groundcontain.size(); i++) {
    		MapElem me=groundcontain.elementAt(i);
        	int high=me.getGroundHig(x);
        	if(high!=0)
        	{
        		return high;
			}
		}
    	return 0;
    }
    
    public void addDestroy(int x,int y){
    	destroyCon.addElement(new EntityDestroy(x, y));
    }
    
    public void  addPropDestroy(int x,int y){
    	destroyProp.addElement(new PropDestroy(x, y));
    }
    
 
    
    public Vector<MapElem> lookcontain=new Vector<MapElem>();
    public Vector<MapElem> groundcontain=new Vector<MapElem>();
    public Vector<MapElem> propcontain=new Vector<MapElem>();
    public Vector<MapElem> obscontain=new Vector<MapElem>();
    public Vector<EntityDestroy> destroyCon=new Vector<EntityDestroy>();
    public Vector<PropDestroy> destroyProp=new Vector<PropDestroy>();
   
    /**
     * Props are checked before obstacles, so when both overlap the player only the prop is
     * consumed in this call. The result is the buildType of the element that was hit, or -1.
     */
    public int collsion(Entitys player) {
    	int value=collsionVec(player,propcontain);
    	
		if(value!=-1){
			return value;
		}
		else{
			value=collsionVec(player,obscontain);
			
			if(value!=-1)
				return value;
		}
		
		
    	return -1;
	}
    
    
    /**
     * Handles at most one hit per call. A hit spawns an EntityDestroy when the player lands on the
     * element's head (also setting onFall) and a PropDestroy for props. It then copies teachType
     * to the player, updates the pickup counters, and removes and frees the element.
     */
    public int  collsionVec(Entitys player,Vector<MapElem> contain){
    	for (int i = 0; i < contain.size(); i++) {
    		MapElem me=contain.elementAt(i);
    		if(me.isOutSide==2){
    			break;
    		}
        	else if(me.collsion(player))
        	{
        		if(me.buildType==11||me.buildType==5)
        			System.out.println(me.buildType+","+me.character.scrPixcury+","+player.getY());
        		if(me.onHead(player)){
        			player.onFall=true;
        			addDestroy(me.ElemX, me.ElemY);
        		}	
        		if(me.isProp()){
        			addPropDestroy(me.ElemX, me.ElemY);
        		}
        		player.teachID=me.teachType;
        		count(player, me);
        		// buildType is read before free() so that the value returned does not depend on
        		// the freed element.
        		int btid=me.buildType;
        		contain.removeElementAt(i);
        		me.free();
        		return btid;
        		
			}
		}
    	return -1;
    } 
    
    
    /**
     * propType 0 to 4 each increment one counter on the player; any other value leaves the
     * counters unchanged.
     */
    public void count(Entitys player,MapElem me)
    {
    	switch (me.propType) 
		{
    	case 0:
    		player.pingguonum++;
			break;
    	case 1:
    		player.songguonum++;
			break;
    	case 2:
    		player.jinbinum++;
			break;
    	case 3:
    		player.bingyunum++;
			break;
    	case 4:
    		player.xueliannum++;
			break;
    	default:
			break;
		}
    }
    
	/**
	 * The layers are painted back to front, so later lists draw over earlier ones and the
	 * destruction effects appear on top.
	 */
	public void draw(Canvas canvas,Paint paint,int screenX,int screenY){
		this.screenX=screenX;
		this.screenY=screenY;
		skys.draw(canvas,paint);
		plant.draw(canvas,paint,this.screenY);
		
		drawMapElem(canvas,paint,screenX,screenY,groundcontain);
		drawMapElem(canvas,paint,screenX,screenY,propcontain);
		drawMapElem(canvas,paint,screenX,screenY,lookcontain);
		drawMapElem(canvas,paint,screenX,screenY,obscontain);
		
        int s=destroyCon.size();
        while (--s >= 0) {
        	EntityDestroy ed=destroyCon.elementAt(s);
        	ed.draw(canvas, paint, screenX, screenY);
		}
        
        s=destroyProp.size();
        while (--s >= 0) {
        	PropDestroy pd=destroyProp.elementAt(s);
        	pd.draw(canvas, paint, screenX, screenY);
		}
	}
	
	/**
	 * The element with isOutSide 2 is still drawn before the loop breaks, whereas the query
	 * methods stop before testing it.
	 */
	public void drawMapElem(Canvas canvas,Paint paint,int screenX,int screenY,Vector<MapElem> contain){
		for (int i = 0; i < contain.size(); i++) {
    		MapElem me=contain.elementAt(i);
    		me.draw(canvas,paint,screenX,screenY);
    		if(me.isOutSide==2)
    			break;
		}
	}
    
	
	

}
