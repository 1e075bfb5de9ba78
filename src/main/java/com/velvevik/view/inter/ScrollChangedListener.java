/*
 * Callback that receives the new and previous horizontal and vertical scroll positions.
 */
package com.velvevik.view.inter;

public interface ScrollChangedListener {
	void onScrollChaned(int x, int y, int oldx, int oldy);
}
