/*
 * Represents one task by id, looked up in static parallel tables: name, three image resource
 * names, reward prop id and amount, and a target count. The constructor only stores the id and
 * zeroes total and taskState. init() must run before draw() so that the bitmaps exist, and free()
 * releases them afterwards. giveProp() grants the reward through GameData.
 */
package com.pelnonor.screen.body;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.weltarix.gamecraryman.GameData;
import com.tools.ResManager;
import com.tools.Tool;

public class ItemTask {
	public static final String[] TaskName = { "开始疯狂", "梦想家", "第一滴血", "地狱归来",
			"越挫越勇", "凤凰涅槃", "防御之星", "守护天使", "急速超人", "暴走战神", "第一桶金", "富可敌国",
			"多得只剩钱", "所向披靡", "吸金财神", " 苹果大王", "超级松鼠", "雪莲爱好者", "馋嘴猫", "华丽变身",
			"战神附体", "森林之王", "雪域霸主" };

	/**
	 * The three image tables also hold entry 23. Task 23 rewards role 2 instead of a prop.
	 */
	public static final String[] IconResouce = { "fengkuang_1", "mengxiang_1",
			"yixue_1", "diyu_1", "yueyong_1", "niepan_1", "fangyu_1",
			"tianshi_1", "jisu_1", "baozou_1", "diyitongjin_1", "fukediguo_1",
			"zhishengqian_1", "pimi_1", "xijin_1", "pingguo_1", "songshu_1",
			"xuelian_1", "yu_1", "bianshen_1", "zhanshen_1", "senling_1",
			"xueyu_1","chengjiudaren_1" };

	public static final String[] NameResouce = { "fengkuang_2", "mengxiang_2",
			"yixue_2", "diyu_2", "yueyong_2", "niepan_2", "fangyu_2",
			"tianshi_2", "jisu_2", "baozou_2", "diyitongjin_2", "fukediguo_2",
			"zhishengqian_2", "pimi_2", "xijin_2", "pingguo_2", "songshu_2",
			"xuelian_2", "yu_2", "bianshen_2", "zhanshen_2", "senling_2",
			"xueyu_2", "chengjiudaren_2" };

	public static final String[] GiveResouce = { "fengkuang_3", "mengxiang_3",
			"yixue_3", "diyu_3", "yueyong_3", "niepan_3", "fangyu_3",
			"yueyong_3", "fangyu_3", "yueyong_3", "diyitongjin_3",
			"fukediguo_3", "zhishengqian_3", "fangyu_3", "xijin_3",
			"pingguo_3", "diyitongjin_3", "xuelian_3", "diyitongjin_3",
			"bianshen_3", "zhanshen_3", "senling_3", "senling_3", "chengjiudaren_3" };

	/**
	 * PropId, PropNum and Total hold 23 entries each, indexes 0–22, so giveProp tests for task 23
	 * before indexing. For example, task 4 gives 12000 of prop 5.
	 */
	public static final int[] PropId = { 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 11, 11,
			11, 5, 11, 1, 1, 2, 2, 5, 5, 5, 5};
	public static final int[] PropNum = { 1000, 10, 2000, 3000, 12000, 24000,
			6000, 12000, 6000, 12000, 3, 5, 10, 6000, 2, 3, 3, 3, 3, 8000,
			10000, 15000, 15000 };
	/**
	 * Only tasks 4–9 carry a target, 10 or 20; -1 marks every other task.
	 */
	public static final int[] Total = { -1, -1, -1, -1, 10, 20, 10, 20, 10, 20,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public Bitmap TaskIcon;
	public Bitmap TaskNameIcon;
	public Bitmap TaskPropIcon;
	public int taskId;
	public int taskState;
	public int total;

	public ItemTask(int id) {
		taskId = id;
		total = 0;
		taskState = 0;
	}

	public void init() {
		TaskIcon = ResManager.getBitmap(IconResouce[taskId]);
		TaskNameIcon = ResManager.getBitmap(NameResouce[taskId]);
		TaskPropIcon = ResManager.getBitmap(GiveResouce[taskId]);
	}

	public void free() {
		ResManager.delBitMap(TaskIcon);
		ResManager.delBitMap(TaskNameIcon);
		ResManager.delBitMap(TaskPropIcon);
	}

	/**
	 * Lays a row out around (x, y): the icon 195 px left, the name image anchored at its top-left
	 * corner, the reward icon 180 px right, and the caller's bitmap slightly lower over it.
	 */
	public void draw(Canvas c, Paint p, int x, int y, Bitmap bit) {
		Tool.drawBitmap(c, p, TaskIcon, x - 195, y, Tool.HVCENTER);
		Tool.drawBitmap(c, p, TaskNameIcon, x - 160, y - 25, 0);
		Tool.drawBitmap(c, p, TaskPropIcon, x + 180, y - 23, Tool.HVCENTER);
		Tool.drawBitmap(c, p, bit, x + 190, y + 8, Tool.HVCENTER);
	}

	public void giveProp() {
		if (taskId != 23)
			GameData.savaProp(PropId[taskId], PropNum[taskId]);
		else {
			// The check keeps role 2 from being added again when the task is granted twice;
			// saveRole is called only after a new add.
			if (!GameData.haveRole(2)) {
				GameData.addRole(2);
				GameData.saveRole();
			}
		}
	}

	public String getTaskname() {
		return TaskName[taskId];
	}

	public int getTaskState() {
		return taskState;
	}
}
