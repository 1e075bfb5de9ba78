/*
 * Resource arrays for TextViewNoDrawable. textColors and tvBgResIds are read at the same step
 * index, and defaultStyleResId supplies the reset color and background.
 */
package com.velvevik.view;

public class NoDrableItem {
	private int step;
	/**
	 * Read as text color at index 0 and background at index 1.
	 */
	private int[] defaultStyleResId;//默认样式
	private int[] textColors;//字体颜色
	private int[] tvBgResIds;//设置背景
	public NoDrableItem(int[] defaultStyleResId,int[] textColors, int[] tvBgResIds) {
		this.defaultStyleResId=defaultStyleResId;
		this.textColors = textColors;
		this.tvBgResIds = tvBgResIds;
	}
	public int[] getDefaultStyleResId() {
		return defaultStyleResId;
	}
	public int[] getTextColors() {
		return textColors;
	}
	public int[] getTvBgResIds() {
		return tvBgResIds;
	}
}
