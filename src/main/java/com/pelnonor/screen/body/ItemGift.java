/*
 * Describes a purchasable gift pack by index 0–3, taking its name, order and price from parallel
 * tables; add() passes every pair in the pack's row to GameData.savaProp.
 */
package com.pelnonor.screen.body;

import com.weltarix.gamecraryman.GameData;

public class ItemGift {
	     public int giftId;
		/**
		 * Each row is one pack of {prop id, amount} pairs, e.g. pack 2 ends with 12000 of prop 5.
		 */
		public  int[][][] giftCon = { { { 5, 7000 }}
										, {{ 5, 25000 }}
										, {{3,3},{2,3},{11,6},{ 5, 12000 }}
										, {{3,3},{1,3},{6,100},{ 5, 20000 }}
			};
		public String[] names = { "6000赠1000","20000赠5000","超值礼包","限时礼包"};
		public int[] orders = { 9, 10, 11, 12 };
		public int[] prices = { 2, 6, 6, 10 };
		public  String name;
		public  int order, price;

		public ItemGift(int id) {
			giftId= id;
			name = names[id];
			order = orders[id];
			price = prices[id];
		}

		public void add() {
			for (int i = 0; i < giftCon[giftId].length; i++) {
				GameData.savaProp(giftCon[giftId][i][0],
						giftCon[giftId][i][1]);
			}
		}
}
