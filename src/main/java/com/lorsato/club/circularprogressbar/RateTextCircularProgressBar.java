/*
 * Asks for 100dp each way, then on each draw fits a ring into the padded area, strokes the full
 * track, sweeps the progress arc over it and centres the percentage text. setProgress clamps the
 * value and asks for a redraw. The paints are set up once, and only the text size changes per
 * draw.
 */
package com.lorsato.club.circularprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100), with the rate as
 * "NN%" in its middle. Drawn in the theme's accent colour on a light grey track; 100dp across
 * unless the layout gives it a size.
 */
public class RateTextCircularProgressBar extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private int progress = 0;

	public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray values = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
		// Dark grey when the theme has no accent colour.
		int color = values.getColor(0, Color.DKGRAY);
		values.recycle();
		float density = getResources().getDisplayMetrics().density;

		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(6 * density);
		trackPaint.setColor(0xFFE0E0E0);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(6 * density);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(color);
		textPaint.setColor(color);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
	}

	/**
	 * @param progress
	 *            percentage; values outside 0 to 100 are drawn as the nearer end
	 */
	public void setProgress(int progress) {
		// For example, 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = Math.round(100 * getResources().getDisplayMetrics().density);
		// resolveSize takes an exact size as given, caps 100dp at an at-most bound, and uses 100dp
		// when there is no bound.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The stroke is centred on the oval's edge, so a whole stroke width is taken off to keep
		// both halves inside: a 300 px square with an 18 px stroke gives 282.
		float diameter = Math.min(width, height) - trackPaint.getStrokeWidth();
		float centerX = getPaddingLeft() + width / 2f;
		float centerY = getPaddingTop() + height / 2f;
		ring.set(centerX - diameter / 2f, centerY - diameter / 2f, centerX + diameter / 2f, centerY + diameter / 2f);

		canvas.drawOval(ring, trackPaint);
		// -90 degrees starts at the top; a progress of 25 sweeps 90 degrees clockwise.
		canvas.drawArc(ring, -90f, 360f * progress / 100f, false, progressPaint);

		textPaint.setTextSize(diameter / 4f);
		// Centres the text vertically on the ring's middle.
		float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(progress + "%", centerX, baseline, textPaint);
	}
}
