/*
 * Bundles the resource arrays used by TextViewHasDrawable. Its click step indexes textColors,
 * tvBgResIds and drawableIds at the same position. Its reset reads defaultStyleResId as text
 * color, background and drawable, in that order.
 */
package com.velvevik.view;

public class HasDrawbleItem {
	private int step;
	/**
	 * Must hold at least three entries: color, background, drawable.
	 */
	private int[] defaultStyleResId;//默认样式
	private int[] drawableIds;
	private int[] textColors;//字体颜色
	private int[] tvBgResIds;//设置背景
	public HasDrawbleItem(int[] defaultStyleResId,int[] drawableIds, int[] textColors, int[] tvBgResIds) {
		this.defaultStyleResId=defaultStyleResId;
		this.drawableIds = drawableIds;
		this.textColors = textColors;
		this.tvBgResIds = tvBgResIds;
	}
	public int[] getDefaultStyleResId() {
		return defaultStyleResId;
	}
	public int[] getDrawableIds() {
		return drawableIds;
	}
	public int[] getTextColors() {
		return textColors;
	}
	public int[] getTvBgResIds() {
		return tvBgResIds;
	}
	
}
