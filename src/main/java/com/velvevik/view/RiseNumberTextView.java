/*
 * Calls are chained: a withNumber method sets the range and format, setDuration the length, and
 * start runs one new animator that rewrites the text each frame. The end listener is read when the
 * animator finishes, so it may be set before or after start.
 */
package com.velvevik.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that counts up from a start number to an end number over the set duration.
 * withNumber(float) counts from 0 with two decimals; withNumber(int,int) counts whole numbers.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

	public interface EndListener {
		void onEndFinish();
	}

	private float fromNumber;
	private float number;
	private boolean isInt;
	/**
	 * Milliseconds; one second unless set.
	 */
	private long duration = 1000;
	private EndListener endListener;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public RiseNumberTextView withNumber(float number) {
		this.fromNumber = 0;
		this.number = number;
		// Counting shows two decimals: 1234.5 ends as "1234.50".
		this.isInt = false;
		return this;
	}

	@Override
	public RiseNumberTextView withNumber(int begin, int end) {
		this.fromNumber = begin;
		this.number = end;
		// Whole-number counting from 3 to 10 shows 3, 4 ... 10.
		this.isInt = true;
		return this;
	}

	@Override
	public RiseNumberTextView setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	@Override
	public void start() {
		// The range is kept as floats for both kinds; whole numbers are cut back when shown.
		ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				// The int cast truncates, so 9.99 shows 9; %.2f follows the default locale's
				// decimal sign.
				setText(isInt ? String.valueOf((int) value) : String.format("%.2f", value));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Without a listener the count just stops on the last value.
				if (endListener != null) {
					endListener.onEndFinish();
				}
			}
		});
		animator.start();
	}

	@Override
	public void setOnEnd(EndListener callback) {
		this.endListener = callback;
	}
}
