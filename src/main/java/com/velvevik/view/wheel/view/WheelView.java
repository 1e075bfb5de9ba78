/*
 * Draws a vertical picker whose items come from a WheelViewAdapter. The items are placed in a
 * LinearLayout that is never attached, and the canvas is shifted so the current item sits in the
 * middle band. The state is currentItem plus scrollingOffset. Touch moves feed doScroll, which
 * turns each whole row of offset into a change of current item. On release, a fling or justify
 * starts the Scroller, and scrollStep reposts itself every FRAME ms, passing deltas to doScroll
 * until the run ends. justify then settles on an item, and finishScrolling clears the offset and
 * tells the scroll listeners. A change in the adapter data drops the cached item views and lays
 * the wheel out again.
 */
package com.velvevik.view.wheel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.velvevik.view.wheel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. The current item sits in the middle band between two lines, with
 * visibleItems rows in view. Dragging moves the items; a fling keeps them going with a Scroller;
 * when the wheel stops it settles on the nearest item. Every change of the current item is
 * reported to the OnWheelChangedListeners, and each drag or fling is framed by
 * onScrollingStarted / onScrollingFinished.
 */
public class WheelView extends View {

	/** Row height used before any item has been measured, in dp. */
	private static final int DEFAULT_ITEM_HEIGHT = 40;
	/** Time between two scroll steps, in ms. */
	private static final int FRAME = 16;
	/**
	 * Length of the settling animation, in ms.
	 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	/**
	 * 0 means not measured yet. getItemHeight fills it lazily from the first built item, and
	 * setViewAdapter resets it to 0.
	 */
	private int itemHeight = 0;
	/** How far, in pixels, the current item is moved down from the middle band (up if negative). */
	private int scrollingOffset = 0;
	/**
	 * True between onScrollingStarted and onScrollingFinished, so each pair is reported once
	 * although startScrolling runs on every move.
	 */
	private boolean isScrollingPerformed = false;
	/**
	 * True while the Scroller runs a justify animation. scrollStep reads it to decide whether a
	 * finished run ends scrolling or is a fling that still has to settle.
	 */
	private boolean justifying = false;

	/** Holds the item views around the current item; it is measured and drawn by this view. */
	private LinearLayout itemsLayout;
	/**
	 * Adapter index of itemsLayout's first child, set by buildItems. onDraw subtracts it from
	 * currentItem to find the current child.
	 */
	private int firstItem;
	/**
	 * Views by adapter index, passed back to the adapter as convertView. They are cleared when the
	 * data or the adapter changes, so an old view is not reused.
	 */
	private SparseArray<View> itemViews = new SparseArray<View>();

	private Scroller scroller;
	private final Handler handler = new Handler();
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	/**
	 * The Scroller always starts at 0, so this is reset to 0 before each fling or justify, and the
	 * first step's delta is counted from the start.
	 */
	private int lastScrollY;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	private Paint linePaint;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	/**
	 * Dropping the cached views makes the next buildItems ask the adapter for every item again.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemViews.clear();
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// The Scroller gives absolute positions, but doScroll takes increments. If currY goes
			// 0, 12, 20, the deltas are 12 and then 8.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// When a doScroll at an end force-finishes the Scroller, the run stops here. A
			// finished justify run ends the scrolling. A finished fling goes to justify, which
			// either animates again or finishes at once.
			if (more && !scroller.isFinished()) {
				handler.postDelayed(this, FRAME);
			} else if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#dddddd"));
		// Line width of one dp, but never below one pixel.
		linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		itemViews.clear();
		// Reset so the first item of the new adapter is measured again.
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves straight to the item; an index outside the adapter is ignored.
	 */
	public void setCurrentItem(int index) {
		// Out-of-range indexes are ignored, which keeps currentItem valid for doScroll and
		// buildItems. A jump sends no scroll-listener events.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		// A jump drops any part-row offset, so the new item is drawn centred in the band.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		// Stops a pending frame so a finished run posts nothing more.
		handler.removeCallbacks(scrollStep);
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private int getItemHeight() {
		// The first child has a measured height only after layoutItems, which onMeasure and onDraw
		// call.
		if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		if (itemHeight > 0) {
			return itemHeight;
		}
		// Before any child is measured, the view height is split into rows: 200 px with 5 items
		// gives 40. The floor of 1 keeps doScroll from dividing by zero.
		if (getHeight() > 0 && visibleItems > 0) {
			return Math.max(1, getHeight() / visibleItems);
		}
		// When neither height is known the default is 40 dp, for example 80 px at density 2.
		return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
	}

	/**
	 * Moves the items by delta pixels (down if positive). Every whole row passed makes the next
	 * or previous item current; the first and last items do not move past the middle band.
	 */
	private void doScroll(int delta) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		int old = currentItem;
		// Integer division truncates toward zero, so the item changes only after a whole row. With
		// item 5, height 40 and offset 95, 95/40 is 2 and pos is 3. An offset of -30 gives 0 and
		// pos stays 5.
		int pos = currentItem - scrollingOffset / height;
		boolean atEnd = false;
		if (pos <= 0) {
			pos = 0;
			atEnd = true;
		} else if (pos >= count - 1) {
			pos = count - 1;
			atEnd = true;
		}
		// Takes the rows passed out of the offset so the drawing does not jump. In the example 95
		// - 2*40 leaves 15, so item 3 is drawn 15 px below the band.
		scrollingOffset -= (old - pos) * height;
		// At the first item a positive offset, or at the last item a negative one, would pull the
		// items past the band. The offset is clamped to 0 and any fling is stopped there, which
		// also covers a single-item adapter.
		if (atEnd && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		if (pos != old) {
			currentItem = pos;
			notifyChangingListeners(old, pos);
		}
		invalidate();
	}

	/**
	 * Settles on the nearest item.
	 */
	private void justify() {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int height = getItemHeight();
		int target = 0;
		// More than half a row away, the wheel goes one full row toward the neighbour. With height
		// 40 and offset 25 the target is 40 and the distance is 15. doScroll then reaches offset
		// 40, steps to the previous item and leaves offset 0. With offset 15 the wheel moves back
		// by -15.
		if (scrollingOffset > height / 2 && currentItem > 0) {
			target = height;
		} else if (scrollingOffset < -height / 2 && currentItem < count - 1) {
			target = -height;
		}
		int distance = target - scrollingOffset;
		// Already in the band, so scrolling finishes without an animation.
		if (distance == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		// Removing before posting keeps at most one step pending.
		handler.removeCallbacks(scrollStep);
		handler.postDelayed(scrollStep, FRAME);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps a parent from taking the drag away in the middle of a gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// A touch stops a running fling or settle where it stands and clears justifying, so
			// the release starts fresh.
			scroller.forceFinished(true);
			handler.removeCallbacks(scrollStep);
			justifying = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is truncated to whole pixels. lastTouchY moves only by the delta applied,
			// so the fraction left over carries into the next move.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second, capped at the system maximum; positive means
			// downward.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				startScrolling();
				justifying = false;
				lastScrollY = 0;
				// The y range is unbounded; doScroll stops the fling at either end through
				// forceFinished.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				handler.removeCallbacks(scrollStep);
				handler.postDelayed(scrollStep, FRAME);
			} else {
				// A slow release just settles. If the offset is already 0, finishScrolling reports
				// the end, but only if a move started the scrolling.
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * Puts the views of the items around the current one into itemsLayout, reusing each index's
	 * view.
	 */
	private void buildItems() {
		itemsLayout.removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// One extra item is built past each edge. With 5 visible, half is 3, so items current-3 to
		// current+3 are built, clamped to the adapter.
		int half = visibleItems / 2 + 1;
		firstItem = Math.max(0, currentItem - half);
		int lastItem = Math.min(count - 1, currentItem + half);
		for (int i = firstItem; i <= lastItem; i++) {
			View view = viewAdapter.getItem(i, itemViews.get(i), itemsLayout);
			// A null item becomes an empty View so the child positions still match the adapter
			// indexes counted from firstItem.
			if (view == null) {
				view = new View(getContext());
			}
			itemViews.put(i, view);
			// addView rejects a view that already has a parent.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			itemsLayout.addView(view);
		}
	}

	private void layoutItems(int width) {
		// A width of 0 measures the items at their own width. The height is always unspecified, so
		// the layout is as tall as all its items.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		buildItems();
		int width = widthSize;
		// If the width is not exact, the items are measured at their own width and the widest is
		// taken, capped under AT_MOST. They are measured again at that final width.
		if (widthMode != MeasureSpec.EXACTLY) {
			layoutItems(0);
			width = itemsLayout.getMeasuredWidth();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		layoutItems(width);
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			// For example 40 px rows with 5 visible gives 200 px.
			height = getItemHeight() * visibleItems;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Rebuilt on every draw because doScroll may have changed currentItem and so the window of
		// built items.
		buildItems();
		layoutItems(getWidth());
		int index = currentItem - firstItem;
		if (index < 0 || index >= itemsLayout.getChildCount()) {
			return;
		}
		View current = itemsLayout.getChildAt(index);
		// Top of the middle band: a 200 px view with a 40 px item gives 80.
		int bandTop = (getHeight() - current.getHeight()) / 2;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		// Shifts the current child's top to the band top plus the offset. With band 80, offset 15
		// and child top 120, the shift is -25.
		canvas.translate(0, bandTop + scrollingOffset - current.getTop());
		itemsLayout.draw(canvas);
		canvas.restore();
		// The lines are drawn after restore, so they stay fixed while the items move.
		canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
		canvas.drawLine(0, bandTop + current.getHeight(), getWidth(), bandTop + current.getHeight(), linePaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a pending frame so scrollStep does not keep posting after the view leaves the
		// window.
		handler.removeCallbacks(scrollStep);
		super.onDetachedFromWindow();
	}
}
