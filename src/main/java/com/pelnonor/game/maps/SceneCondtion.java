/*
 * Copies the level's [type, count] pairs from MapElemRes.ScenePropId into its own array, then
 * draws one entry at a time: a name bitmap at y + 57 and, unless the type is 7, its count at an
 * offset chosen by type.
 */
package com.pelnonor.game.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tools.Tool;

public class SceneCondtion {
	public int[][] ScenePropId;
	public SceneCondtion(int level){
		
        ScenePropId   = new int[MapElemRes.ScenePropId[level].length][2];
		for(int i=0;i<ScenePropId.length;i++){
			  ScenePropId[i][0] = MapElemRes.ScenePropId[level][i][0];
			  ScenePropId[i][1] = MapElemRes.ScenePropId[level][i][1];
		}
    }
	public void draw(Canvas canvas, Paint paint,int index,Bitmap name,Bitmap nums,int x,int y){
			 int movex = 0;
			 // For type 4, the name is shifted left by its own width.
			 if(ScenePropId[index][0]==4) movex  = -name.getWidth();
			 Tool.drawBitmap(canvas, paint, name, movex+x, y+57, Tool.HCENTER | Tool.TOP);
			 if( ScenePropId[index][0]!=7){
				 int numx = 0;
				 int numy = 0;
				  // Types not listed here keep offset (0, 0); for example, type 5 at (x, y) puts
				  // the number at (x − 20, y + 86).
				  switch(ScenePropId[index][0]){
				      case 0:
				      case 1:
				      case 2:
				      case 3:
				    	numx = -1;
				    	numy = 57;
				    	break;
				      case 4:
				    	numx = -20;
				    	numy = 57;
				    	break;
				      case 5:
				    	numx = -20;
				    	numy = 86;
				    	break;
				      case 6:
				    	numx = -8;
				    	numy = 57;
				    	break;
				      case 8:
				    	numx = -65;
				    	numy = 57;
				    	break;
				  }
				  Tool.drawNum(canvas, paint, nums,ScenePropId[index][1], x+numx, y+numy, 0);
			}
	}
}
