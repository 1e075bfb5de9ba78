/*
 * Chainable configuration for RiseNumberTextView: number or range, duration, end callback, then
 * start.
 */
package com.velvevik.view;

public interface RiseNumberBase {
	RiseNumberTextView withNumber(float number);
	RiseNumberTextView withNumber(int begin, int end);
	RiseNumberTextView setDuration(long duration);
	void start();

	void setOnEnd(RiseNumberTextView.EndListener callback);
}
