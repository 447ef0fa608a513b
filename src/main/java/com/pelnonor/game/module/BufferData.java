/*
 * Holds parallel tables that describe each buffer effect. PropData.bufferid maps a prop to an
 * index in these tables.
 */
package com.pelnonor.game.module;

public class BufferData {
    /**
     * All four arrays share one index, and each entry of the others must line up with this one.
     */
    public static final int[] buffervalue = { 1, 1, 1 };
    public final static int[] time = { 0, 0, 3000 };
    public final static String[] characterRes = { "baozou", "buffhudun", "buffhudun" };
    public final static String[] bufferDesc = { "开局极速飞行一段时间", "开局极速飞行一段时间", "开局极速飞行一段时间" };
}
