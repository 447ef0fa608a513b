/*
 * Parallel tables indexed by prop id: names, shop prices, icon resources, use types and the
 * BufferData index (-1 for none).
 */
package com.pelnonor.game.module;

public class PropData {

    /**
     * Lists the prop ids 2, 1, 0 and 3 in this order.
     */
    public static final int[] orderId = new int[] { 2, 1, 0, 3 };

    /**
     * Holds 14 entries, one more than name and iconRes, which have 13.
     */
    public static final int[] countorder = new int[] { 18, 17, 16, 19, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    public final static String[] name = new String[] { "魔法宝箱", "急速能量", "图腾护盾", "续命魔符", "二段跳技能 ", "金币", "生命", "道具", "道具", "道具", "道具", "抽奖券",
            "双倍金钱" };

    // 商店购买价格
    public static final int[] prices = new int[] { 800, 3000, 3000, 6000, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Must stay aligned with name, entry for entry.
     */
    public final static String[] iconRes = new String[] { "feisu", "jiemian_11", "jiemian_10", "jiemian_12", "xitie", "shenmizhufu", "erduanskill",
            "sanduanskill", "shenmizhufu", "erduanskill", "sanduanskill", "sanduanskill", "sanduanskill" };

    // 道具的使用类型
    public final static int[] usetypes = new int[] { 0, 0, 2, 1, 0, 0, 3, 3, 3, 3, 3, 3, 3 };
    
    // buffer效果id
    public final static int[] bufferid = new int[] { -1, 0, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
}
