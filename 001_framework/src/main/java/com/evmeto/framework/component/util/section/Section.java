/*
 * A mutable pair of int bounds x and y.
 */
package com.evmeto.framework.component.util.section;

/**
 * 整数区间[x, y]
 */
public class Section {
	public int x;

	public int y;

	public Section(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
