/*
 * Builds its own "+" button in the constructor. Above it, in a vertical layout aligned bottom and
 * end, it lays out one horizontal row per added button, label then button. The opened flag is the
 * only open-or-closed state. Both open and close return early when already in the wanted state, so
 * the toggle listener hears only real changes. Each menu button's label is tied to it through
 * FloatingActionButton.label, so hiding the button on close also hides its label. Only the
 * two-argument constructor exists, the one used when inflating from layout XML.
 */
package com.lorsato.floatingactionbuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A round "+" button with the menu buttons stacked above it, each with its label on its left; the
 * first button added is the top one. Tapping the "+" opens or closes the menu; opening shows the
 * menu buttons, closing hides them, and either is reported to the OnMenuToggleListener. With the
 * icon animated, the "+" turns into an "x" while the menu is open.
 */
public class FloatingActionMenu extends LinearLayout {

	private final FloatingActionButton menuButton;
	private final ArrayList<FloatingActionButton> menuButtons = new ArrayList<FloatingActionButton>();
	private boolean opened = false;
	/**
	 * When false, open and close leave the rotation of the "+" as it is.
	 */
	private boolean iconAnimated = true;
	/**
	 * Given to labels of buttons as they are added; setLabelTypeface also updates those already
	 * present.
	 */
	private Typeface labelTypeface = null;
	private OnMenuToggleListener toggleListener = null;

	public FloatingActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM | Gravity.END);
		// Room for the buttons' shadows.
		setClipChildren(false);
		setClipToPadding(false);
		menuButton = new FloatingActionButton(context);
		// A 24dp icon with a 2dp stroke, which the button centres without scaling.
		menuButton.setImageDrawable(new PlusIcon(dp(24), dp(2)));
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (opened) {
					close(true);
				} else {
					open(true);
				}
			}
		});
		addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	/**
	 * Puts the button just above the "+" button, so below those added before, with its label text
	 * beside it. The button keeps the visibility it has; the menu shows it on open and hides it on
	 * close.
	 */
	public void addMenuButton(FloatingActionButton button) {
		Context context = getContext();
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setClipChildren(false);

		TextView label = new TextView(context);
		label.setText(button.getLabelText());
		label.setTextColor(0xFFFFFFFF);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setTypeface(labelTypeface);
		label.setPadding(dp(8), dp(4), dp(8), dp(4));
		GradientDrawable labelBackground = new GradientDrawable();
		labelBackground.setColor(0xFF333333);
		labelBackground.setCornerRadius(dp(3));
		label.setBackground(labelBackground);
		// The label starts with the button's current visibility, or GONE for empty text. From here
		// on it follows the button through the button's setVisibility.
		label.setVisibility(TextUtils.isEmpty(button.getLabelText()) ? GONE : button.getVisibility());
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.rightMargin = dp(8);
		row.addView(label, labelParams);
		row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Hands the label to the button so setLabelText and setVisibility can reach it.
		button.label = label;

		LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.END;
		rowParams.bottomMargin = dp(12);
		// Inserting at getChildCount() - 1 keeps the "+" as the last, bottom child. Adding A then
		// B gives A, B, +.
		addView(row, getChildCount() - 1, rowParams);
		menuButtons.add(button);
	}

	public boolean isOpened() {
		return opened;
	}

	/**
	 * Shows the menu buttons; animated, they fade in one after the other from the "+" upwards.
	 */
	public void open(boolean animate) {
		if (opened)
			return;
		opened = true;
		int count = menuButtons.size();
		for (int i = 0; i < count; i++) {
			FloatingActionButton button = menuButtons.get(i);
			button.setVisibility(VISIBLE);
			View row = (View) button.getParent();
			if (animate) {
				row.setAlpha(0f);
				// The delay counts up from the "+". With 3 buttons, the bottom row (i = 2) starts
				// at once, the middle after 50ms and the top after 100ms, each fading in over
				// 150ms.
				row.animate().alpha(1f).setStartDelay(50L * (count - 1 - i)).setDuration(150L);
			}
		}
		// 45 degrees turns the "+" into an "x"; close turns it back to 0.
		turnIcon(45f, animate);
		if (toggleListener != null)
			toggleListener.onMenuToggle(true);
	}

	/**
	 * Hides the menu buttons.
	 */
	public void close(boolean animate) {
		if (!opened)
			return;
		opened = false;
		for (FloatingActionButton button : menuButtons) {
			View row = (View) button.getParent();
			// A fade still running from open is cancelled and alpha set back to 1, so a later open
			// without animation shows the rows fully opaque.
			row.animate().cancel();
			row.setAlpha(1f);
			// INVISIBLE rather than GONE keeps the rows' space, so the "+" does not move when the
			// menu closes.
			button.setVisibility(INVISIBLE);
		}
		turnIcon(0f, animate);
		if (toggleListener != null)
			toggleListener.onMenuToggle(false);
	}

	private void turnIcon(float rotation, boolean animate) {
		if (!iconAnimated)
			return;
		if (animate) {
			// The rotation animates to an absolute angle, so a close during the opening turn still
			// ends at 0.
			menuButton.animate().rotation(rotation).setDuration(200L);
		} else {
			menuButton.setRotation(rotation);
		}
	}

	public void setIconAnimated(boolean animated) {
		iconAnimated = animated;
	}

	public void setLabelTypeface(Typeface typeface) {
		labelTypeface = typeface;
		for (FloatingActionButton button : menuButtons)
			button.label.setTypeface(typeface);
	}

	public void setOnMenuToggleListener(OnMenuToggleListener listener) {
		toggleListener = listener;
	}

	/**
	 * A white "+" of the given size and stroke width.
	 */
	private static class PlusIcon extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int size;

		PlusIcon(int size, int strokeWidth) {
			this.size = size;
			paint.setColor(0xFFFFFFFF);
			paint.setStrokeWidth(strokeWidth);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			float centerX = bounds.exactCenterX();
			float centerY = bounds.exactCenterY();
			// Half the line length leaves a stroke width of room for the round caps. A 48px icon
			// with a 4px stroke gives half = 20, so each line with its caps spans 44px.
			float half = Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth();
			canvas.drawLine(centerX - half, centerY, centerX + half, centerY, paint);
			canvas.drawLine(centerX, centerY - half, centerX, centerY + half, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return size;
		}

		@Override
		public int getIntrinsicHeight() {
			return size;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// Only two lines are drawn and the rest of the bounds stays clear, so the icon is
			// reported as translucent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
