/*
 * The constructor records the starting and final heights and, for expand, collapses the view to 0
 * before showing it. Each frame then sets an interpolated height through the layout params.
 */
package com.velvevik.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from 0 to its measured height (type 0, expand) or shrinks it to 0 (type 1,
 * collapse). The view's own height setting is put back at the end; visibility is left to the
 * caller's AnimationListener.
 */
public class ExpandCollapseAnimation extends Animation {

	public static final int EXPAND = 0;
	public static final int COLLAPSE = 1;

	private View view;
	private int type;
	private int endHeight;
	private int layoutHeight;

	public ExpandCollapseAnimation(View view, int type) {
		this.view = view;
		this.type = type;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Kept so the end of the animation can restore the view's own setting, such as
		// WRAP_CONTENT, not the measured pixels.
		layoutHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		if (type == EXPAND) {
			int width = view.getWidth();
			// A view not yet laid out has width 0; its parent's width stands in so wrapped text
			// measures to the right height.
			if (width == 0 && view.getParent() instanceof View) {
				width = ((View) view.getParent()).getWidth();
			}
			// Height UNSPECIFIED lets the view report its full content height, which becomes the
			// target.
			view.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			endHeight = view.getMeasuredHeight();
			// Set to 0 before becoming visible, so the view does not flash at full height.
			setHeight(0);
			view.setVisibility(View.VISIBLE);
		} else {
			endHeight = view.getHeight();
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// With endHeight 200 and time 0.25, expand sets 50 and collapse sets 150.
		if (interpolatedTime < 1.0f) {
			if (type == EXPAND) {
				setHeight((int) (endHeight * interpolatedTime));
			} else {
				setHeight(endHeight - (int) (endHeight * interpolatedTime));
			}
		} else {
			// The last frame restores the original height setting.
			setHeight(layoutHeight);
		}
	}

	private void setHeight(int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Without layout params the height cannot be changed, so the view stays as it is.
		if (lp != null) {
			lp.height = height;
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
