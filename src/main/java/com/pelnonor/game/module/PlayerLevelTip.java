/*
 * Shows a panel with the current player's grade and their coin and score bonus percentages while a
 * countdown stays positive.
 */
package com.pelnonor.game.module;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.weltarix.gamecraryman.GameData;
import com.tools.Tool;

// 主要功能 : 玩家等级tip
public class PlayerLevelTip {

    public int tiptime = 0;

    public PlayerLevelTip(int time) {
        this.tiptime = time;
    }

    public void draw(Canvas canvas, Paint paint) {
        // 如果当前为显示状态
        if (tiptime > 0) {
            // The countdown drops by 50 per draw call, so a tip created with 3000 stays visible
            // for 60 draws.
            tiptime -= 50;
            // 背景框
            int xx = 100;
            int yy = 150;
            Tool.drawRect(canvas, 40, xx, yy, 90, 80, 0x000000);

            // The grade and bonuses are read from GameData.getCurPlayer() on every draw, so the
            // panel shows their current values.
            Tool.drawString(canvas, paint, "LV." + GameData.getCurPlayer().getGrade(), 18.0F, xx + 2, yy + 1, 0xffffff, 0);
            Tool.drawString(canvas, paint, "金币:+" + GameData.getCurPlayer().getMoneyAdd() + "%", 18.0F, xx + 2, yy + 25, 0xffffff, 0);
            Tool.drawString(canvas, paint, "分数:+" + GameData.getCurPlayer().getScoreAdd() + "%", 18.0F, xx + 2, yy + 50, 0xffffff, 0);
        }
    }

}
