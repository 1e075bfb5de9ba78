/*
 * Moves the pager one page forward every four seconds with a Runnable that posts itself again on a
 * Handler, going from the last page back to the first. startAutoScroll and stopAutoScroll set the
 * autoScroll flag and add or remove the posted task. Attaching restarts the timer only while the
 * flag is set. Detaching cancels the timer but leaves the flag set, so the pager resumes when it
 * is attached again.
 */
package com.velvevik.view.pager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves to the next page every few seconds once startAutoScroll is called.
 * The timer pauses while the pager is off the window.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long INTERVAL = 4000;

	private final Handler handler = new Handler();
	private boolean autoScroll = false;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With fewer than two pages the pager does not move, but the task still posts itself,
			// so it starts paging once the adapter grows.
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				// With 3 pages, from page 2 next is 3, which is not below 3, so the pager goes
				// back to page 0.
				setCurrentItem(next < adapter.getCount() ? next : 0, true);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// removeCallbacks first, so a second start leaves one task posted and not two running at
		// double speed.
		stopAutoScroll();
		autoScroll = true;
		handler.postDelayed(scrollTask, INTERVAL);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			// Removing before posting keeps a single pending task if the task was still queued.
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
