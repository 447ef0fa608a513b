/*
 * Shop item whose price and order are looked up in PropData by id.
 */
package com.pelnonor.game.module;

// 主要功能 : 商店出售的道具
public class Prop {

	public int id;
	public int price;
	public int order;// 统计编号

	public Prop(int id) {
		this.id = id;
		price = PropData.prices[id];
		order = PropData.countorder[id];
	}

	public void free() {
	}
}
