/*
 * Static drawing helpers on an Android Canvas: anchored bitmaps, text, rectangles, numbers made
 * from a digit strip, and clipped sub-regions with flips and rotations. Positions are given as
 * anchor points plus flag bits; getAnchorXY turns them into top-left offsets, and drawRegion does
 * the same inside its own transforms. drawNum draws one digit per drawRegion call, and the
 * wrapping drawString uses the shared contains vector as scratch space.
 */
package com.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;

import java.util.Vector;

public class Tool {
	public static int framenum = 0;
	public final static int LEFT 		= 1 << 2;
	public final static int RIGHT		= 1 << 3;
	public final static int VCENTER		= 1 << 1;
	public final static int HCENTER		= 1 << 0;
	public final static int BOTTOM		= 1 << 5;
	public final static int TOP			= 1 << 4;
	public final static int HVCENTER	= HCENTER | VCENTER;
	public static Vector<String> pvMessDebug_L = new Vector<String>();
	public static Vector<String> pvMessDebug_R = new Vector<String>();
	public static Vector<String> contains = new Vector<String>();  	
   
    /**
     * Returns the offset to add to (x, y) so the w x h box sits on the anchor. Example: w=40,
     * h=20, HVCENTER gives (-20, -10). Any combination not listed, including HCENTER alone, gives
     * (0, 0), which means top-left.
     */
    public static int[] getAnchorXY(int x, int y, int w, int h, int anchor) {
        int dx, dy;
        int[] dwh = new int[2];
        switch (anchor) {
            default:
                dx = 0;
                dy = 0;
                break;
            case Tool.HVCENTER:
                dx = -w / 2;
                dy = -h / 2;
                break;
            case HCENTER | TOP:
                dx = -w / 2;
                dy = 0;
                break;
            case LEFT | TOP:
                dx = 0;
                dy = 0;
                break;
            case RIGHT | TOP:
                dx = -w;
                dy = 0;
                break;
            case HCENTER | BOTTOM:
                dx = -w / 2;
                dy = -h;
                break;
            case LEFT | BOTTOM:
                dx = 0;
                dy = -h;
                break;
            case RIGHT | BOTTOM:
                dx = -w;
                dy = -h;
                break;
        }
        dwh[0] = dx;
        dwh[1] = dy;
        return dwh;
    }
    
    /**
     * The bitmap is a strip of ten equal glyphs for digits 0 to 9, each a tenth of its width.
     * Digits are drawn from the right: for 305 on a 100-pixel strip, w=10, count=3, bw starts at
     * 30 and 5, 0 and 3 land at x+20, x+10 and x+0; the return value is 30.
     */
    public static int drawNum(Canvas canvas, Paint paint, Bitmap bits, int number, int x, int y, int anchor) {
        if(bits != null) {
            int i, count, bw;
            count = getBits(number);
            bw = (bits.getWidth() * getBits(number)) / 10;
            int w = bits.getWidth() / 10;
            int h = bits.getHeight();
            
            // Only the exact value HCENTER centres the number; any other anchor leaves x as the
            // left edge.
            if(anchor == HCENTER){
            	x = x - bw / 2;
            }
            
            for(i = 0; i <count; i++) {
                bw -= w;
                drawRegion(canvas, paint, bits, (number % 10) * w, 0, w, h, 0, x + bw, y, 0);
                number /= 10;
            }
            return count * w;
        }
        return 0;
    }
    
    /**
     * Same as above, but anchor_b is passed to drawRegion so each digit's vertical placement can
     * be set too.
     */
    public static int drawNum(Canvas canvas, Paint paint, Bitmap bits, int number, int x, int y,int anchor_p, int anchor_b) {
        if(bits != null) {
            int i, count, bw;
            count = getBits(number);
            bw = (bits.getWidth() * getBits(number)) / 10;
            int w = bits.getWidth() / 10;
            int h = bits.getHeight();
            
            if(anchor_p == HCENTER){
            	x = x - bw / 2;
            }
            
            
            for (i = 0; i < count; i++) {
                bw -= w;
                drawRegion(canvas, paint, bits, (number % 10) * w, 0, w, h, 0, x + bw, y, anchor_b);
                number /= 10;
                
            }
            return count * w;
        }
        return 0;
    }
    
    /**
     * Counts decimal digits through the string form, so 0 gives 1.
     */
    public static int getBits(int numbers) {
    	String num=numbers+"";
    	return num.length();
    }
    
    
    /**
     * Changes the caller's paint (size, colour, antialias), and those settings stay on it
     * afterwards.
     */
    public static int drawString(Canvas canvas, Paint paints,String text,float size,int x, int y, int color, int anchor){
    	paints.setAntiAlias(true);
    	paints.setTextSize(size);
		paints.setColor(Color.BLACK|color);
		FontMetrics fm = paints.getFontMetrics();
		// Line height is the span from the font's top to its descent, less 2 pixels.
		int FontHeight = (int) Math.ceil(fm.descent - fm.top) - 2;
		int TextWidth = (int) paints.measureText(text);
		int[] dwh = getAnchorXY(x, y, TextWidth, FontHeight, anchor);
    	// drawText takes a baseline, so adding FontHeight makes the anchored box's top edge the
    	// top of the text.
    	canvas.drawText(text, dwh[0]+x,dwh[1]+y+FontHeight, paints);
		return FontHeight;
    }
    
    // Wraps the text into lines narrower than w and draws them centred on (x, y)
    public static void drawString(Canvas canvas,String text, boolean alph,float size, int x, int y, int w, int h,int color, int anchor) {
        Paint g = new Paint();
        g.setAntiAlias(true);
        g.setTextSize(size);
        g.setColor(Color.BLACK | color);
        FontMetrics fm = g.getFontMetrics();
		int FontHeight = (int) Math.ceil(fm.descent - fm.top) - 2;
        String string = new String(text);

        String str = "";
        int realW = 0;
        int rowswidth = (int) g.measureText(string);
        // Text narrower than w stays on one line; otherwise it is cut into lines one character at
        // a time.
        if(rowswidth >= w) {
            while(string.length() > 0) {
                rowswidth = (int) g.measureText(str);
                // The width is measured before the next character is added, so a line is closed
                // once its measured width reaches w.
                if(rowswidth < w) {
                    str += string.substring(0, 1);
                    if(string.length() < 2) {
                        contains.addElement(new String(str));
                        int xw = (int)g.measureText(new String(str));
                    	if(realW<xw){
                    		realW=xw;
                    	}
                        string = "";
                    } else
                        string = string.substring(1);

                } else {
                    contains.addElement(new String(str));
                    int xw = (int)g.measureText(new String(str));
                	if(realW<xw){
                		realW=xw;
                	}
                    str = "";
                }
            }
        } 
        else {
        	if(realW<rowswidth){
        		realW=rowswidth;
        	}
            contains.addElement(new String(string));
        }
        
        
        // The block is centred on its widest line and total height. Example: three lines with
        // FontHeight 20 give movey=-30, so baselines fall at y-30, y-10 and y+10.
        int movex=-realW/2;
        int movey=-contains.size()*(FontHeight)/2;
        // Backing box at alpha 120, padded 15 pixels left and right and starting FontHeight+10
        // above the first baseline so it covers the glyphs.
        if (alph) drawRect(canvas,120,x+movex-15, y+movey-(FontHeight)-10, realW+30, contains.size()*(FontHeight)+30,0);
        for(int i = 0; i < contains.size(); i++) {
            canvas.drawText(contains.elementAt(i), x+movex, y + (i*(FontHeight))+movey, g);
        }
        // Emptying the shared vector keeps these lines from showing up in the next call.
        contains.removeAllElements();
    }
    public static void drawBitmap(Canvas canvas, Paint paint, Bitmap mbit, int x, int y, int anchor)
    {
        if(mbit == null)
            return;
        int dwh[];
        dwh = getAnchorXY(x, y, mbit.getWidth(), mbit.getHeight(), anchor);
        canvas.drawBitmap(mbit, dwh[0] + x, dwh[1] + y, paint);
    }
    
    public static void drawRect(Canvas canvas, int x, int y, int w, int h, int color){
    	Paint g=new Paint();
    	g.setAntiAlias(true);
    	// OR-ing with Color.BLACK sets the alpha byte to full, so the rectangle is always opaque.
    	g.setColor(Color.BLACK|color);
    	canvas.drawRect(x, y, x+w, y+h, g);
    }
    
	public static void drawRect(Canvas canvas,int alpha, int x,int y,int w,int h, int color){
        Paint paint = new Paint();
       
        paint.setColor(Color.BLACK | color);
        // The colour is first forced opaque, then the alpha is replaced with the given value.
        paint.setAlpha(alpha);
        paint.setStyle(Style.FILL);
        canvas.drawRect(x, y, x+w,y+h, paint);
        
	}
	
	public static void drawBitmap(Canvas canvas, Paint paint, Bitmap mbit,float scale, int x, int y, int anchor) {
        if(mbit == null)
            return;
        int dwh[]= getAnchorXY(x, y, (int)(mbit.getWidth()*scale), (int)(mbit.getHeight()*scale), anchor);
        Matrix matrix = new Matrix();
        // Scaling comes first and translating second, so the offset is in screen pixels and the
        // anchor uses the scaled size.
        matrix.postScale(scale, scale);
        matrix.postTranslate(dwh[0] + x, dwh[1] + y);
        canvas.drawBitmap(mbit, matrix, paint);
    }
	
	
    // Draws a w x h region of img at (x_src, y_src), mirrored/rotated by transform
    public static void drawRegion(Canvas canvas, Paint paint, Bitmap img, int x_src, int y_src, int w, int h, int transform, int x, int y, int anchor) {
        if(img == null)
            return;
        // Each call's scale, rotate and clip are undone by the restore() at the end.
        canvas.save();
    	switch(transform)
        {
        // No transform: the anchor flags shift x and y as usual, by half or full w or h.
        case 0:
            if ((anchor & HCENTER) != 0) {
                x -= w >> 1;
            } else
                if ((anchor & RIGHT) != 0)
                    x -= w;
            if ((anchor & VCENTER) != 0) {
                y -= h >> 1;
            } else
                if ((anchor & BOTTOM) != 0)
                    y -= h;
            break;
        // Mirroring horizontally and then rotating 180 degrees about (x, y) flips vertically, so
        // TOP instead of BOTTOM moves y up.
        case 1:
        	canvas.scale(-1, 1, x, y);
        	canvas.rotate(180, x, y);
            if ((anchor & HCENTER) != 0) {
                x -= w >> 1;
            } else
                if ((anchor & RIGHT) != 0)
                    x -= w;
            if ((anchor & VCENTER) != 0) {
                y -= h >> 1;
            } else
                if ((anchor & TOP) != 0)
                    y -= h;
            break;
        // A horizontal mirror about x, so LEFT instead of RIGHT shifts x by w.
        case 2:
        	canvas.scale(-1, 1, x, y);	
            if ((anchor & HCENTER) != 0) {
                x -= w >> 1;
            } else
                if ((anchor & LEFT) != 0)
                    x -= w;
            if ((anchor & VCENTER) != 0) {
                y -= h >> 1;
            } else
                if ((anchor & BOTTOM) != 0)
                    y -= h;
            break;

        case 3:
        	canvas.rotate(180, x, y);
            if ((anchor & HCENTER) != 0) {
                x -= w >> 1;
            } else
                if ((anchor & LEFT) != 0)
                    x -= w;
            if ((anchor & VCENTER) != 0)
        	{
                y -= h >> 1;
            } else
                if ((anchor & TOP) != 0)
                    y -= h;
        	break;

        // In cases 4 to 7 the rotation swaps the axes, so the horizontal flags move y and the
        // vertical flags move x, each matched to the turn and mirror of that case.
        case 4:
        	canvas.scale(-1, 1, x, y);
        	canvas.rotate(90, x, y);
            if ((anchor & HCENTER) != 0) {
                y -= h >> 1;
            } else
                if ((anchor & RIGHT) != 0)
                    y -= h;
            if ((anchor & VCENTER) != 0)
            {
                x -= w >> 1;
            } else
                if ((anchor & BOTTOM) != 0)
                    x -= w;
        	break;
        case 5:
        	canvas.rotate(90, x, y);
            if ((anchor & HCENTER) != 0) {
                y -= h >> 1;
            } else
                if ((anchor & LEFT) != 0)
                    y -= h;
            if ((anchor & VCENTER) != 0)
            {
                x -= w >> 1;
            } else
                if ((anchor & BOTTOM) != 0)
                    x -= w;
        	break;

        case 6:
        	canvas.rotate(270, x, y);
            if ((anchor & HCENTER) != 0) {
                y -= h >> 1;
            } else
                if ((anchor & RIGHT) != 0)
                    y -= h;
            if ((anchor & VCENTER) != 0)
            {
                x -= w >> 1;
            } else
                if ((anchor & TOP) != 0)
                    x -= w;
        	break;
       
        case 7:
        	canvas.scale(-1, 1, x, y);
        	canvas.rotate(270, x, y);
            if ((anchor & HCENTER) != 0) {
                y -= h >> 1;
            } else
                if ((anchor & LEFT) != 0)
                    y -= h;
            if ((anchor & VCENTER) != 0)
            {
                x -= w >> 1;
            } else
                if ((anchor & TOP) != 0)
                    x -= w;
        	break;
        }
        // The antialias setting stays on the caller's paint after this call.
        paint.setAntiAlias(true);
    	// The clip shows only a w x h window, and the bitmap is shifted by the source offset so
    	// that region lands in it. Example: digit 5 on a strip with w=10 has x_src=50, so the
    	// bitmap is drawn at x-50 and only x..x+10 is visible.
    	canvas.clipRect(x, y, x + w, y + h);
    	canvas.drawBitmap(img, x - x_src, y - y_src, paint);
    	canvas.restore();
    }
   

}
