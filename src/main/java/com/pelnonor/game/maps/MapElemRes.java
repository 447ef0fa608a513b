package com.pelnonor.game.maps;

/**
 * 关卡配置: 目标 {类型, 数值} 与地图段文件 (tools/gen_maps.py 生成)
 */
public class MapElemRes {
	/** 行0: 类型8 限时(秒); 行1, 2: 0苹果 1松果 2冰鱼 3雪莲 4分数 5踩怪 6金币 */
	public static int[][][] ScenePropId = {
		{ { 8, 60 }, { 0, 5 }, { 6, 15 } },
		{ { 8, 60 }, { 1, 5 }, { 0, 4 } },
		{ { 8, 60 }, { 0, 4 }, { 4, 500 } },
		{ { 8, 90 }, { 1, 6 }, { 5, 2 } },
		{ { 8, 60 }, { 3, 3 }, { 4, 500 } },
		{ { 8, 60 }, { 2, 4 }, { 3, 4 } },
		{ { 8, 90 }, { 2, 6 }, { 6, 12 } },
		{ { 8, 120 }, { 5, 3 }, { 3, 8 } } };
	/** 每段宽 3000, 终点在最后一段 (forest1, ice1) */
	public static String[][] SceneRes = {
		{ "map/forest0.dat", "map/forest1.dat" },
		{ "map/forest2.dat", "map/forest1.dat" },
		{ "map/forest3.dat", "map/forest1.dat" },
		{ "map/forest2.dat", "map/forest3.dat", "map/forest1.dat" },
		{ "map/ice0.dat", "map/ice1.dat" },
		{ "map/ice2.dat", "map/ice1.dat" },
		{ "map/ice0.dat", "map/ice2.dat", "map/ice1.dat" },
		{ "map/ice2.dat", "map/ice0.dat", "map/ice2.dat", "map/ice1.dat" } };
}
