/*
 * Builds one placed map element from scene data, loading its bitmap for size and, for any
 * non-ground type, an animated DCharacter. It sets teachType from name and propType from resname
 * or buildType. Type 5 elements patrol between leftX and rightX in run, move shifts the element
 * for scrolling, and draw records whether it lies left of, inside or right of the view.
 */
package com.pelnonor.game.maps;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravotix.DCharacter;
import com.tools.ResManager;
import com.tools.Tool;

public class MapElem extends Elems {
	
	public MapElem(int x,int y,int movex,int movey,String resname,String name,int buildType){
		// Stored x is the given x plus 25 plus movex; y adds only movey.
		ElemX  = x+25+movex;
		ElemY  = y+movey;
		dire = 0; 
		isOutSide = 2;
		
		// The patrol range is 150 on each side of the current centre.
		leftX = ElemX-150;
		rightX = ElemX+150;
		this.resname = resname;
		this.name = name;
		this.buildType  = buildType;
		bitmap  = ResManager.getBitmap(resname);
		width  = bitmap.getWidth();
		height  = bitmap.getHeight();
		// Only types 1 and 13 are ground, so every type 5 element gets a character and run can use
		// it.
		if(!isGround()){
		  character  = new DCharacter(ResManager.getDAnimat(resname, (byte) 0));
		  character.setCurScrPix(ElemX, ElemY, 0);
		  leftY = ElemY;
		  rightY = ElemY;
		}
		if(name!=null&&name.equals("teach1")){
			 teachType = 0;
		}else if(name!=null&&name.equals("teach2")){
			 teachType = 1;
		}else if(name!=null&&name.equals("teach3")){
			 teachType = 2;
		}else{
			 teachType = -1;
		}
		
		if(resname.equals("pingguo")){
			    propType  = 0;
		}else if(resname.equals("songguo")){
				propType  = 1;
		}else if(resname.equals("jingbi")){
				propType  = 2;
		}else if(resname.equals("bingyu")){
				propType  = 3;
		}else if(resname.equals("xuelian")){		
				propType  = 4;
		}else if((buildType==11||buildType==5)&&!resname.equals("zhizhu")){
				propType = 5;
		}else{
			    propType = -1;
		}
	}
	
	public void move(int distance){
		 ElemX +=distance;
		 leftX =  ElemX-150;
		 rightX = ElemX+150;
		 if(character!=null){
			 // The character is snapped back to the new centre, so any patrol progress is reset.
			 character.setCurScrPix(ElemX, ElemY, 0);
			 leftY = ElemY;
			 rightY = ElemY;
		 }
	}
	
	public void run(int dt){
		if(buildType==5){
			// dire 0 heads toward leftX and flips to 1 once x is at or left of it; dire 1 heads
			// toward rightX and flips back.
			if(dire==0){
		     if(character.scrPixcurx>leftX) {
		    	 character.move(leftX, leftY);
		    	 character.setDire(1);
		     }else{
		    	 dire = 1;
		     }
		 }else{
		    if(character.scrPixcurx<rightX) {
		    	character.move(rightX, rightY);
		    	character.setDire(0);
		    }else{
		    	dire = 0;
		    }
		 }
		}
	}
	public void draw(Canvas canvas, Paint paint,int screenX,int screenY){
		try{
			     // isOutSide becomes 0 when the element is fully left of x 0, 2 when fully right
			     // of 854, and 1 when drawn.
			     if(ElemX+screenX+bitmap.getWidth()/2<0){
			    	 isOutSide = 0;
			     }else if(ElemX+screenX-bitmap.getWidth()/2>854){
			    	 isOutSide = 2;
			     }else if(ElemY+screenY+bitmap.getHeight()/2<0||ElemY+screenY-bitmap.getHeight()/2>480){
			    	 
			     }else{
			    		if(isOutSide!=1) isOutSide  = 1;
			 	        if(character!=null){
					              character.draw(canvas, paint,screenX, screenY);
				               }else{
				            	  Tool.drawBitmap(canvas, paint, bitmap, ElemX+screenX, ElemY+screenY, Tool.HVCENTER);
				            }
			      }
	    	}catch(Exception e){
		        e.printStackTrace();
	        }
	}
	public void free(){
		if(character!=null){
			 character.free();
			 character  = null;
			 ResManager.delAnimat(resname);
		}
		// The bitmap is released after the animation; resname is cleared only after being used for
		// delAnimat.
		resname    = null;
		name    = null;
		ResManager.delBitMap(bitmap);
	}
	

}
