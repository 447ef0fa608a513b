/*
 * Describes a map element by its centre (ElemX, ElemY), bitmap size and buildType, and answers
 * collision queries against an Entitys player. Every ground query first checks horizontal overlap,
 * |player x − ElemX| ≤ ra.w/2 + width/2, and uses a walking surface at ElemY − height/2 + 60. The
 * player's y is compared to that surface, while y − ra.h is used as the player's top edge.
 */
package com.pelnonor.game.maps;

import android.graphics.Bitmap;

import com.pelnonor.game.Entitys;
import com.pelnonor.game.module.RectArea;
import com.bravotix.DCharacter;

public class Elems {
	public int leftX;
	public int leftY;
	public int rightX;
	public int rightY;
	
	public int ElemX;
	public int ElemY;
	public String resname;
	public String name;
	public int width;
	public int height;
	public int buildType;

	public Bitmap bitmap;
	public DCharacter character;
	public int dire;
	public int teachType;
	public int propType;
	public int isOutSide;
	
	/**
	 * buildType 1 and 13 are ground, 2, 3, 4 and 7 are props, 5, 6, 9, 11 and 12 are obstacles,
	 * and 8 is look; SceneElem tests them in that order.
	 */
	public boolean isGround(){
		return buildType == 1||buildType==13;
	}
	public boolean isProp(){
		return buildType ==3||buildType ==4||buildType ==7||buildType==2;
	}
	public boolean isObstacle(){
		return buildType ==12||buildType ==5||buildType ==9||buildType ==11||buildType ==6;
	}
	public boolean isLook(){
		return buildType==8;
	}
	
	/**
	 * Player 是否在建筑上
	 * @param player
	 */
	public boolean onGround(Entitys player){
		if(isGround()){
		  RectArea ra = player.getRect();
		  if(ra!=null){
			  if(Math.abs(player.getX()-ElemX)<=(ra.w/2+width/2)){
				  // An exact match is required: with ElemY 300 and height 100, only y = 310 counts
				  // as standing on the element.
				  if(player.getY()==ElemY-height/2+60){
					  return true;
				  }
			  }
		  }
		}
		return false;
	}
	
	/**
	 * 获得建筑表面高度
	 * @param 	player
	 * @return  -1 代表不在建筑上
	 */
	public int getGroundUpHigh(Entitys player){
		     int out  = -1;
			  if(buildType==13||buildType==1){
					  RectArea ra = player.getRect();
					  if(ra!=null){
						  if(Math.abs(player.getX()-ElemX)<=(ra.w/2+width/2)){
							  // Unlike onGround, the player's height is not checked, so any
							  // horizontally overlapping player gets the surface value.
							  out  = ElemY-height/2+60;
						  }
					 }
				}
		return out;
	}
	/**
	 * 是否刺到下面
	 * @param 	player
	 * @return  -1 代表不在建筑上
	 */
	public int UpGround(Entitys player){
		      int out  = -1;
			  if(buildType==13||buildType==1){
					  RectArea ra = player.getRect();
					  if(ra!=null){
						  if(Math.abs(player.getX()-ElemX)<=(ra.w/2+width/2)){
							  // Only a player below the element's bottom edge counts: with ElemY
							  // 300, height 100 and ra.h 60, y 450 gives 450 − 60 − 350 = 40.
							  if(player.getY()>ElemY+height/2){
								  out  = player.getY()-ra.h-ElemY-height/2;		
							  }
						  }
					 }
				}
		return out;
	}
	
	
	/**
	 * 是否顶中
	 * @param player
	 */
	public boolean collsionGroundUp(Entitys player){
		if(buildType==13||buildType==1){
			  RectArea ra = player.getRect();
			  if(ra!=null){
				  if(Math.abs(player.getX()-ElemX)<=(ra.w/2+width/2)){
					  // The player's top edge must lie strictly between the element's top and
					  // bottom edges.
					  if(player.getY()-ra.h<ElemY+height/2&&player.getY()-ra.h>ElemY-height/2){
						  return true;
					  }
				   }
			  }
		  }
		return false;
	}
	
	/**
	 * 移动后是否跌落或者释放穿过建筑
	 * @param player
	 */
	public boolean DownGround(Entitys player){
		if(isGround()){
		  RectArea ra = player.getRect();
		  if(ra!=null){
			  if(Math.abs(player.getX()-ElemX)<=(ra.w/2+width/2)){
				  // True when the player is at or above the surface, since a smaller y is higher.
				  if(player.getY()<=ElemY-height/2+60){
			         return true;
			         }
				  }
			   }
		   }
		return false;
	}
	
	public int OnGroundDown(Entitys player){
		int high = 0;
		if(isGround()){
			  RectArea ra = player.getRect();
			  if(ra!=null){
				  if(Math.abs(player.getX()-ElemX)<=(ra.w/2+width/2)){
					  // Returns 0 rather than −1 when the player is not between the surface and
					  // the element's bottom.
					  if(player.getY()<ElemY+height/2&&player.getY()>ElemY-height/2+60){
					     high = ElemY-height/2+60;
				         }
					  }
				   }
		    }
		    return high;
	   }
	
	public int getGroundHig(int x){
		    int ground = 0;
			// Only the element's own half-width is checked, with no player width, and the result
			// is 0 outside it.
			if(Math.abs(x-ElemX)<=(width/2)){
				ground  = ElemY-height/2+60;
			}
		     return ground;
	   }
	
	/**
	 * 地面跨障碍检测
	 * @param player
	 */
	public boolean nextGroundCollsion(Entitys player){
		if(isGround()){
		  RectArea ra = player.getRect();
		  if(ra!=null){
			  if(Math.abs(player.getX()-ElemX)<(ra.w/2+width/2)){
			      // The box tested runs from ElemY + 30 − (height − 60)/2, which is the surface,
			      // down to ElemY + height/2; overlap is strict on both axes.
			      if(Math.abs(player.getY()-ra.h/2-(ElemY+30))<(ra.h/2+(height-60)/2)){
				      return true;
			      }
		      }
		   }
		  }
		return false;
	}

	
	
	public boolean collsion(Entitys player){
		if(!isGround()&&character!=null){
		  RectArea ra = player.getRect();
		  RectArea rr = character.getRect();
		  if(ra!=null&&rr!=null){
		      // The horizontal test uses quarter widths, so the overlap must be deeper than the
		      // ground checks require.
		      if(Math.abs(player.getX()-character.scrPixcurx)<(ra.w/4+rr.w/4)){
		          if(Math.abs(player.getY()-ra.h/2-character.scrPixcury)<(ra.h/2+rr.h/2)){
			          return true;
		          }
	           }
		    }
		 }
		return false;
	}
	/**
	 * 是否移动到顶到头了
	 * @param person
	 */
	public boolean onHead(Entitys person){
		if((buildType==11||buildType==5)&&character!=null){
		  RectArea ra = person.getRect();
		  RectArea rr = character.getRect();
		  if(ra!=null&&rr!=null){
			  // The rectangles are only checked for null; the result depends only on jumping and
			  // on the person being above the character's y.
			  if(!person.onJump()&&person.getY()<character.scrPixcury){
				  return true;
			  }
		  }
		}
		return false;
	}
	
	
}
