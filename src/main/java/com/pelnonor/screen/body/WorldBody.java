/*
 * Draws one level tile: background pic[3], then three stars, earned (pic[4]) while i is below
 * Score and empty (pic[5]) otherwise, spaced 28 px apart. Below them it draws a label cut from
 * pic[6], a strip of five equal cells.
 */
package com.pelnonor.screen.body;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tools.Tool;

public class WorldBody {

	public   int Score;
	public   int LevelId;
	public WorldBody(int levelId,int score)
	{
		LevelId=levelId;
		Score=score;
	}
	int with =28;
	public void draw(Canvas c,Paint p,Bitmap[] pic,int x,int y)
	{
		Tool.drawBitmap(c, p, pic[3], x, y, Tool.HVCENTER);
		for(int i=0;i<3;i++)
		{
			if(i<Score)
			{	
				Tool.drawBitmap(c, p, pic[4], x-27+(with*i), y -10 , Tool.HVCENTER);
			}
			else
			{
				Tool.drawBitmap(c, p, pic[5], x -27+(with*i), y -10, Tool.HVCENTER);
			}
		}
		int h= pic[6].getHeight();
		int w= pic[6].getWidth()/5;
		// Three cells are drawn: cell LevelId/4, then cell 4, then cell LevelId%4; for example,
		// LevelId 6 draws cells 1, 4 and 2.
		Tool.drawRegion(c, p, pic[6], LevelId/4*w, 0, w, h, 0, x -w , y+18, Tool.HVCENTER);
		Tool.drawRegion(c, p, pic[6], w*4, 0, w, h, 0, x, y+18, Tool.HVCENTER);
		Tool.drawRegion(c, p, pic[6],  (LevelId%4)*w, 0, w, h, 0, x + w, y+18, Tool.HVCENTER);
	}
}
