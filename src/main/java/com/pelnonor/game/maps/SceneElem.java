/*
 * Reads one scene section from the binary resource MapElemRes.SceneRes[level][index] and builds a
 * MapElem for each entry. Each element goes into the ground, prop, obstacle or look list by
 * buildType, and a matching counter on the given SceneMaps is raised for its propType. The lists
 * are then sorted by x so the other code can walk them left to right, and move scrolls every
 * listed element together.
 */
package com.pelnonor.game.maps;

import com.tools.ResManager;

import java.io.DataInputStream;
import java.util.Vector;

public class SceneElem {
	public int width;
	public Vector<MapElem> groundcontain;//地
	public Vector<MapElem> propcontain;
	public Vector<MapElem> obscontain;
	public Vector<MapElem> lookcontain;
	
	public SceneElem(int level,int index,SceneMaps scenemap){
	   try{
		      // The stream holds a width in units of 50 and an element count, then for each
		      // element: name, resname, buildType, x, y, movex and movey.
		      DataInputStream dis = ResManager.getDataInputStream(MapElemRes.SceneRes[level][index]);
		      groundcontain = new Vector<MapElem>();
		      propcontain = new Vector<MapElem>();
		      obscontain = new Vector<MapElem>();
		      lookcontain = new Vector<MapElem>();
		      width  = dis.readInt()*50;
		      int length = dis.readInt();
		      for(int i=0;i<length;i++){
		    	  String name = dis.readUTF();
		          String resname = dis.readUTF();
		          int buildType = dis.readInt();
		          int x = dis.readInt();
		          int y = dis.readInt();
		          int movex = dis.readInt();
		          int movey = dis.readInt();
		          MapElem me = new MapElem(x, y, movex, movey, resname, name,buildType);
		          // An element whose buildType matches no group is built but kept in no list, so
		          // move never shifts it.
		          if(me.isGround()){
		        	  groundcontain.addElement(me);
		          }else if(me.isProp()){
		        	  propcontain.addElement(me);
		          }else if(me.isObstacle()){
		        	  obscontain.addElement(me);
		          }else if(me.isLook()){
		        	  lookcontain.addElement(me);
		          }
		          // Counters are raised by propType whichever list the element joined.
		          switch(me.propType){
		          case 0:
		        	     scenemap.pingguonum++;
		                 break;
		          case 1:
		        	     scenemap.songguonum++;
		        	     break;
		          case 2:
		        	     scenemap.jinbinum++;
		                 break;
		          case 3:
		        	     scenemap.bingyunum++;
		        	     break;
		          case 4:
		        	     scenemap.xueliannum++;
		        	     break;     
		          case 5:
		        	     scenemap.caitanum++;
		        	     break;
		          }
		      }
		      // An exception during reading skips these sorts, leaving the elements already read
		      // unsorted.
		      sort( groundcontain);
		      sort(propcontain);
		      sort( obscontain);
		      sort( lookcontain);
		      dis.close();
	     }catch(Exception e){
	      	e.printStackTrace();
         }
    }
	
	
	public void remove(){
        groundcontain.removeAllElements();
        propcontain.removeAllElements();
        obscontain.removeAllElements();
        lookcontain.removeAllElements();
	}
	


	
	/**
	 * Bubble sort by ElemX, then ElemY on ties, ending early after a pass with no swap: [300, 100,
	 * 200] becomes [100, 200, 300] in one pass and stops after the next.
	 */
	public void sort(Vector<MapElem> contain){
    	int n = contain.size()-1;
    	for (int i=0; i < n; i++) {
    		boolean exchange = false;
    		for (int j=0; j < n-i; j++) {
    			MapElem tempj = contain.elementAt(j);
    			MapElem tempjj = contain.elementAt(j+1);
    			if (tempjj.ElemX < tempj.ElemX) {
    				// Removing index j twice takes out tempj and then tempjj; inserting tempj and
    				// then tempjj at j leaves them swapped.
    				contain.removeElementAt(j);
    				contain.removeElementAt(j);
    				contain.insertElementAt(tempj, j);
    				contain.insertElementAt(tempjj, j);
    				exchange = true;
    			}else if(tempjj.ElemX == tempj.ElemX){
    				if(tempjj.ElemY < tempj.ElemY){
    					contain.removeElementAt(j);
        				contain.removeElementAt(j);
        				contain.insertElementAt(tempj, j);
        				contain.insertElementAt(tempjj, j);
        				exchange = true;
    				}
    			}
    		}
    		if (!exchange)  return;
    	}
	}
	public void move(int distance){
		for(int i=0;i<groundcontain.size();i++){
			  groundcontain.elementAt(i).move(distance);
		}
		for(int i=0;i<propcontain.size();i++){
			propcontain.elementAt(i).move(distance);
	    }
		for(int i=0;i<obscontain.size();i++){
			obscontain.elementAt(i).move(distance);
	    }
		for(int i=0;i<lookcontain.size();i++){
			lookcontain.elementAt(i).move(distance);
	    }
	}
}
