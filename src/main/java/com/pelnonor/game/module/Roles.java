/*
 * Per-role upgrade data: every stat is base[playId][k] plus step[k] for each grade above 1, and
 * the getters read it at the current grade, the next one or maxgrade.
 */
package com.pelnonor.game.module;

// 主要功能 : 角色数据 (0, 1, 2)
public class Roles {

	// 一级数值 {金币加成%, 分数加成%, 飞行时间ms, 护盾时间ms}; 角色1开局带护盾, 角色2开局带急速
	public static final int[][] base = { { 0, 0, 3000, 3000 }, { 5, 5, 3000, 5000 }, { 10, 10, 5000, 3000 } };
	// 每升一级增加
	public static final int[] step = { 2, 2, 200, 200 };
	public static final int maxgrade = 10;
	// 每级升级价格 = grade * levelMoney
	public static final int levelMoney = 1000;

	public int playId;
	/**
	 * Starts at 1; GameData.loadRole overwrites it with the saved grade.
	 */
	public int grade = 1;
	public int order = 14;// 计费: 购买角色

	public Roles(int id) {
		playId = id;
	}

	int value(int k, int g) {
		// Role 2's fly time at grade 4 is 5000 + 200 * 3 = 5600 ms; role 0's money bonus at grade
		// 10 is 0 + 2 * 9 = 18.
		return base[playId][k] + step[k] * (g - 1);
	}

	public int getRoleId() {
		return playId;
	}

	public int getGrade() {
		return grade;
	}

	public int getMaxgrade() {
		return maxgrade;
	}

	public void levelUp() {
		grade++;
	}

	public int getNextLevelMoney() {
		// Price grows with the current grade: at grade 3 the next level costs 3000.
		return grade * levelMoney;
	}

	public int getMoneyAdd() {
		return value(0, grade);
	}

	public int getNextMoneyAdd() {
		return value(0, grade + 1);
	}

	public int getMaxMoneyAdd() {
		return value(0, maxgrade);
	}

	public int getScoreAdd() {
		return value(1, grade);
	}

	public int getNextScoreAdd() {
		return value(1, grade + 1);
	}

	public int getMaxScoreAdd() {
		return value(1, maxgrade);
	}

	public int getFlytime() {
		return value(2, grade);
	}

	public int getNextFlyTime() {
		return value(2, grade + 1);
	}

	public int getMaxFlyTime() {
		return value(2, maxgrade);
	}

	public int getHuduntime() {
		return value(3, grade);
	}

	public int getNextHudunTime() {
		return value(3, grade + 1);
	}

	public int getMaxHudunTime() {
		return value(3, maxgrade);
	}

	public String getBodyIcon() {
		return "juese" + playId;
	}

	public String getCharRes() {
		return "zhujue" + playId;
	}
}
