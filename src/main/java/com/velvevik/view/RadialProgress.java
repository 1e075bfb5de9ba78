/*
 * Holds one clamped percentage and redraws on each change. onDraw sizes everything from the
 * smaller side of the padded area, so the ring stays round in any shape of view.
 */
package com.velvevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring dial for a percentage 0..100: a grey track, an arc for the value and the value as text
 * in the middle.
 */
public class RadialProgress extends View {

	private int currentValue = 0;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The paints and the oval are fields so onDraw builds none of them.
	 */
	private final RectF oval = new RectF();

	public RadialProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(Color.parseColor("#e5e5e5"));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.parseColor("#ff6633"));
		textPaint.setColor(Color.parseColor("#ff6633"));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setCurrentValue(int percent) {
		// Out-of-range input is clamped: 150 shows 100, -5 shows 0.
		currentValue = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Nothing is drawn before layout or when padding takes all the space.
		if (size <= 0) {
			return;
		}
		// For a 200 by 200 view without padding: stroke 20, text size 50, radius 90.
		float stroke = size / 10f;
		trackPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeWidth(stroke);
		textPaint.setTextSize(size / 4f);
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The stroke is centred on the path, so taking half of it off the radius keeps the ring
		// inside the square: 90 + 10 = 100.
		float r = (size - stroke) / 2f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		// Starts at the top (-90 degrees) and sweeps clockwise; a value of 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * currentValue / 100, false, arcPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The ascent is negative, so subtracting half of ascent plus descent centres the text
		// vertically on cy.
		canvas.drawText(currentValue + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
