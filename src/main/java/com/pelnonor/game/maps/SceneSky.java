/*
 * Loads a scene-specific sky bitmap chosen by SceneMaps.sceneLevel and draws it at the origin
 * every frame; run does nothing.
 */
package com.pelnonor.game.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tools.ResManager;
import com.tools.Tool;

// 主要功能 : 控制游戏中 基本环境信息
public class SceneSky {

    /**
     * Eight entries, so sceneLevel must be 0 to 7 when the constructor runs.
     */
    public String[] bgmap = new String[] { "changjing", "changjing", "changjing", "changjing", "beijing02", "beijing02", "beijing02", "beijing02" };
    public Bitmap skyBg;

    public SceneSky() {
        skyBg = ResManager.getBitmap(bgmap[SceneMaps.sceneLevel]);
    }

    public void free() {
        ResManager.delBitMap(skyBg);
    }

    public void run() {

    }

    public void draw(Canvas canvas, Paint paint) {
        Tool.drawBitmap(canvas, paint, skyBg, 0, 0, 0);
    }

}
