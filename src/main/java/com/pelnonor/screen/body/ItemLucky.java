/*
 * Describes one lucky-draw slot chosen by type index 0–6: the constructor loads an icon and a name
 * bitmap and records the prop id and amount. draw() always paints the icon centred on (x, y) and
 * adds the name image 42 px below only when open is true. free() releases both bitmaps.
 */
package com.pelnonor.screen.body;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tools.ResManager;
import com.tools.Tool;

public class ItemLucky {
	public int propId;
	public int propNum;
	public Bitmap nameIcon;
	public Bitmap Icon;
	public String[] nameIconRes = { "xumingwenzi", "hudunwenzi", "jisuwenzi",
			"shengmingwenzi03", "jinbi1000", "shengmingwenzi01", "jinbi500" };
	public String[] IconRes = { "hufu02", "tutenghudun02", "jisu02",
			"shengming03", "jinbi03", "shengming02", "jinbitubiao02" };
	/**
	 * Types 3 and 5 both give prop 6 (3 and 1); types 4 and 6 give prop 5 (1000 and 500).
	 */
	public int[] propIds = { 3, 2, 1, 6, 5, 6, 5 };
	public int[] propNums = { 1, 1, 1, 3, 1000, 1, 500 };

	public ItemLucky(int types) {
		nameIcon = ResManager.getBitmap(nameIconRes[types]);
		Icon = ResManager.getBitmap(IconRes[types]);
		propId = propIds[types];
		propNum = propNums[types];
	}

	public void draw(Canvas c, Paint p, int x, int y, boolean open) {
		Tool.drawBitmap(c, p, Icon, x, y, Tool.HVCENTER);
		if (open)
			Tool.drawBitmap(c, p, nameIcon, x, y + 42, Tool.HVCENTER);
	}

	public void free() {
		ResManager.delBitMap(nameIcon);
		ResManager.delBitMap(Icon);
	}
}
