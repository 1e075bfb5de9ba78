/*
 * Reports each scroll change to one listener after ScrollView has handled it.
 */
package com.velvevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velvevik.view.inter.ScrollChangedListener;

/**
 * ScrollView that reports every scroll change to a ScrollChangedListener.
 */
public class OnChangedScrollView extends ScrollView {

	private ScrollChangedListener listener;

	public OnChangedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(ScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The parent runs first, so the listener sees the scroll already applied.
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Passes the new x and y scroll, then the previous ones; with no listener set,
			// scrolling only moves the view.
			listener.onScrollChaned(l, t, oldl, oldt);
		}
	}
}
