/*
 * Loads a scene-specific backdrop bitmap, draws it at double scale and scrolls it left by speed on
 * each run call. Two copies are drawn side by side so the strip wraps without a gap.
 */
package com.pelnonor.game.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tools.ResManager;
import com.tools.Tool;

import java.util.Random;

// 主要功能 : 控制游戏中 基本环境信息
public class ScenePlant {

    /**
     * Indexed by SceneMaps.sceneLevel, so only levels 0 to 7 are valid; any other level makes the
     * constructor throw ArrayIndexOutOfBoundsException.
     */
    public String[] bgmap = new String[] { "changjing02", "changjing02", "changjing02", "changjing02", "changjing03", "changjing03", "changjing03",
            "changjing03" };
    public Bitmap Plant;

    public int PlantX = 0;
    public int speed = 8;
    public int width;
    public int height;
    public Random random = new Random();

    public ScenePlant() {
        Plant = ResManager.getBitmap(bgmap[SceneMaps.sceneLevel]);
        // Width and height are doubled to match the 2.0 draw scale.
        width = Plant.getWidth() * 2;
        height = Plant.getHeight() * 2;
    }

    public void free() {
        ResManager.delBitMap(Plant);
    }

    public void run() {
        PlantX -= speed;
        // With speed 8, the offset resets to 0 once it passes -width.
        if (PlantX < -width) {
            PlantX = 0;
        }
    }

    public void draw(Canvas canvas, Paint paint, int screenY) {
        try {

            if (PlantX > -width) {
                Tool.drawBitmap(canvas, paint, Plant, 2.0F, PlantX, screenY, 0);
            }

            if (PlantX < 0) {
                // The second copy starts 854 pixels to the right of the first, so for PlantX -16
                // the copies sit at -16 and 838.
                Tool.drawBitmap(canvas, paint, Plant, 2.0F, PlantX + 854, screenY, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
