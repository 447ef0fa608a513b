/*
 * Static game state backed by the activity's private preferences: props, roles, tasks and level
 * progress each have a load and a save that map array entries to keys ending in their index. Props
 * load lazily on the first getProp and every setProp commits at once; roles, tasks and maps are
 * loaded and saved as a whole. The per-run score and coins live only in memory until saveMoney
 * folds the coins into prop 5.
 */
package com.weltarix.gamecraryman;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Vector;

import com.pelnonor.game.module.Roles;
import com.pelnonor.screen.body.ItemTask;

public class GameData {
	// 初始道具数量, 下标为 PropData 的道具id (5 金币, 6 生命, 7 激活标志)
	public static final int[] PropStart = { 0, 0, 0, 0, 0, 1000, 5, 0, 0, 0, 0, 0, 0 };
	// 初始开启的最大关卡 (森林 0..3)
	public static final int MaxLevelStart = 3;

	public static int gameScores, gameDistan, gameMoneys;// 本局成绩
	public static int GameLevelIndex = 0;
	public static int MaxLevelIndex = MaxLevelStart;
	public static int[] GameMapScore = new int[8];// 每关最好星数
	/**
	 * One star value per level, stored under its own key beside GameMapScore.
	 */
	public static int[][] GameMapTaskStar = new int[8][1];
	public static Vector<ItemTask> taskCon = new Vector<ItemTask>();
	public static Roles[] roleCon = { new Roles(0), new Roles(1), new Roles(2) };
	static boolean[] roleOwn = new boolean[roleCon.length];
	/**
	 * -1 means no role chosen; getCurPlayer then returns null, so the bonus methods need a role
	 * set.
	 */
	static int curRole = -1;
	static int[] props;

	static SharedPreferences data() {
		// Relies on MainActivity.gactiviy being set.
		return MainActivity.gactiviy.getPreferences(Activity.MODE_PRIVATE);
	}

	/*************** 道具 ***************/
	public static void loadProp() {
		int[] p = new int[PropStart.length];
		for (int i = 0; i < p.length; i++)
			p[i] = data().getInt("croodsprop" + i, PropStart[i]);
		props = p;
	}

	public static int getProp(int id) {
		// GiveLife 在 GameLogo 载入数据前就可能读写道具
		if (props == null)
			loadProp();
		return props[id];
	}

	public static void setProp(int id, int v) {
		getProp(id);// 确保已载入
		props[id] = v;
		// Written through at once, so a crash later loses no change.
		data().edit().putInt("croodsprop" + id, v).commit();
	}

	public static void savaProp(int id, int add) {
		setProp(id, getProp(id) + add);
	}

	public static boolean isActive() {
		return getProp(7) != 0;
	}

	/*************** 角色 ***************/
	public static void loadRole() {
		SharedPreferences sp = data();
		for (int i = 0; i < roleCon.length; i++) {
			roleOwn[i] = sp.getBoolean("croodsroleown" + i, false);
			roleCon[i].grade = sp.getInt("croodsrolegrade" + i, 1);
		}
		curRole = sp.getInt("croodscurrole", -1);
	}

	public static void saveRole() {
		SharedPreferences.Editor e = data().edit();
		for (int i = 0; i < roleCon.length; i++) {
			e.putBoolean("croodsroleown" + i, roleOwn[i]);
			e.putInt("croodsrolegrade" + i, roleCon[i].grade);
		}
		e.putInt("croodscurrole", curRole);
		e.commit();
	}

	public static Roles getCurPlayer() {
		return curRole < 0 ? null : roleCon[curRole];
	}

	public static void setCurPlayer(int id) {
		curRole = id;
	}

	public static void addRole(int id) {
		roleOwn[id] = true;
	}

	public static boolean haveRole(int id) {
		return roleOwn[id];
	}

	public static Roles getRole(int id) {
		return roleCon[id];
	}

	/*************** 分数 金币 ***************/
	// add 为 false 时扣分
	public static void addScore(int s, boolean add) {
		gameScores += add ? s : -s;
	}

	public static int getScore() {
		return gameScores;
	}

	// 角色分数加成
	public static void mulScroe() {
		// Integer maths: 123 points with a 5% bonus gives 123 * 105 / 100 = 129.
		gameScores = gameScores * (100 + getCurPlayer().getScoreAdd()) / 100;
	}

	// 角色金币加成
	public static void mulMoney() {
		gameMoneys = gameMoneys * (100 + getCurPlayer().getMoneyAdd()) / 100;
	}

	// 本局结束: 角色加成, 道具12 (双倍金币) 翻倍并用掉一个, 存入金币
	public static void saveMoney() {
		// Example: 40 coins with a 10% role bonus give 44; with a double-coin prop that becomes 88
		// and one prop is used; 88 is then added to prop 5.
		mulMoney();
		if (getProp(12) > 0) {
			gameMoneys *= 2;
			savaProp(12, -1);
		}
		savaProp(5, gameMoneys);
	}

	/*************** 任务 0未完成 1完成未领取 2已领取 ***************/
	public static void loadTask() {
		SharedPreferences sp = data();
		Vector<ItemTask> v = new Vector<ItemTask>();
		for (int i = 0; i < ItemTask.TaskName.length; i++) {
			ItemTask t = new ItemTask(i);
			t.taskState = sp.getInt("croodstask" + i, 0);
			t.total = sp.getInt("croodstasknum" + i, 0);
			v.addElement(t);
		}
		// Replaced whole, so tasks are rebuilt from ItemTask.TaskName and the stored progress.
		taskCon = v;
	}

	static void saveTask(ItemTask t) {
		data().edit().putInt("croodstask" + t.taskId, t.taskState)
				.putInt("croodstasknum" + t.taskId, t.total).commit();
	}

	// 记录一次进度, Total 为 -1 的任务一次即完成
	public static void saveTaskWork(int id) {
		ItemTask t = taskCon.elementAt(id);
		// Only tasks in state 0 count, so repeated calls after completion change nothing.
		if (t.taskState != 0)
			return;
		t.total++;
		if (t.total >= ItemTask.Total[id]) {
			t.taskState = 1;
			// The tip shows only if it exists yet; the completion is saved either way.
			if (MainSurface.gametasktip != null) {
				MainSurface.gametasktip.setDialog("完成任务:" + t.getTaskname());
				MainSurface.gametasktip.setActions(16);
			}
		}
		saveTask(t);
	}

	public static void saveTaskGive(int id) {
		ItemTask t = taskCon.elementAt(id);
		// Sets state 2 with no check of the current state.
		t.taskState = 2;
		saveTask(t);
	}

	/*************** 关卡 ***************/
	public static void loadMap() {
		SharedPreferences sp = data();
		MaxLevelIndex = sp.getInt("croodsmaxlevel", MaxLevelStart);
		for (int i = 0; i < GameMapScore.length; i++) {
			GameMapScore[i] = sp.getInt("croodsmapscore" + i, 0);
			GameMapTaskStar[i][0] = sp.getInt("croodsmapstar" + i, 0);
		}
	}

	public static void saveMap() {
		SharedPreferences.Editor e = data().edit();
		e.putInt("croodsmaxlevel", MaxLevelIndex);
		for (int i = 0; i < GameMapScore.length; i++) {
			e.putInt("croodsmapscore" + i, GameMapScore[i]);
			e.putInt("croodsmapstar" + i, GameMapTaskStar[i][0]);
		}
		e.commit();
	}
}
