/*
 * Bundles an index with a start and an end value, all set by the constructor.
 */
package com.peldevex.txt;

// 计费提示的小时区间, index 对应 HttpServer.show(index)
public class HttpControl {
	public int index;
	public int start;
	public int end;

	public HttpControl(int index, int start, int end) {
		this.index = index;
		this.start = start;
		this.end = end;
	}
}
