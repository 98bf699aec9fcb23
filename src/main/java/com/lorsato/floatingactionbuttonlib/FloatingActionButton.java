/*
 * Draws a circular button of fixed size. Its background is a StateListDrawable of two coloured
 * circles wrapped in a RippleDrawable, rebuilt by updateBackground whenever a colour changes. The
 * label TextView is owned by the menu: FloatingActionMenu creates it and stores it in the label
 * field. From then on, setLabelText and setVisibility keep its text and visibility in step with
 * the button. RippleDrawable and setElevation need API level 21 or later.
 */
package com.lorsato.floatingactionbuttonlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * A round button with its icon in the middle: the normal colour, another while pressed, and a
 * ripple over it. Its label text is shown beside it by the FloatingActionMenu it is added to, and
 * the label follows the button's visibility.
 */
public class FloatingActionButton extends ImageButton {

	/**
	 * 0 for the normal size (56dp), 1 for the mini size (40dp).
	 */
	private int buttonSize = 0;
	private int colorNormal;
	private int colorPressed;
	/**
	 * ARGB white at alpha 0x99, so the ripple lightens the circle without hiding it.
	 */
	private int colorRipple = 0x99FFFFFF;
	private String labelText = null;
	/**
	 * Set by the menu the button is added to.
	 */
	TextView label = null;

	public FloatingActionButton(Context context) {
		this(context, null);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Until colours are set, the button takes the theme's accent colour.
		TypedArray values = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
		// DKGRAY is used when the theme has no accent colour.
		colorNormal = values.getColor(0, Color.DKGRAY);
		values.recycle();
		// Pressed starts equal to normal, so a press shows only the ripple until a pressed colour
		// is set.
		colorPressed = colorNormal;
		setScaleType(ScaleType.CENTER);
		// The 6dp elevation casts the shadow that the menu leaves room for by turning off child
		// clipping.
		setElevation(dp(6));
		updateBackground();
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, and the size is always 56dp, or 40dp with buttonSize 1.
		// At density 2 that is 112px or 80px.
		int size = dp(buttonSize == 1 ? 40 : 56);
		setMeasuredDimension(size, size);
	}

	public void setButtonSize(int size) {
		buttonSize = size;
		requestLayout();
	}

	public void setColorNormalResId(int colorResId) {
		colorNormal = ContextCompat.getColor(getContext(), colorResId);
		updateBackground();
	}

	public void setColorPressedResId(int colorResId) {
		colorPressed = ContextCompat.getColor(getContext(), colorResId);
		updateBackground();
	}

	public void setColorRippleResId(int colorResId) {
		colorRipple = ContextCompat.getColor(getContext(), colorResId);
		updateBackground();
	}

	public void setLabelText(String text) {
		labelText = text;
		if (label != null) {
			label.setText(text);
			// Before the button is in a menu, label is null and only labelText is kept;
			// addMenuButton reads it from there.
			label.setVisibility(TextUtils.isEmpty(text) ? GONE : getVisibility());
		}
	}

	String getLabelText() {
		return labelText;
	}

	/**
	 * The label is shown and hidden with the button; an empty label stays hidden.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (label != null) {
			// labelText, not the label's own text, decides, so an empty or null label stays GONE
			// whatever the button's visibility.
			label.setVisibility(TextUtils.isEmpty(labelText) ? GONE : visibility);
		}
	}

	private void updateBackground() {
		StateListDrawable circle = new StateListDrawable();
		// The pressed state goes first because a StateListDrawable uses the first entry that
		// matches, and the empty state set matches every state.
		circle.addState(new int[]{android.R.attr.state_pressed}, createCircle(colorPressed));
		circle.addState(new int[0], createCircle(colorNormal));
		// With a null mask, the ripple is clipped to its content, so it stays inside the circle.
		setBackground(new RippleDrawable(ColorStateList.valueOf(colorRipple), circle, null));
	}

	private static ShapeDrawable createCircle(int color) {
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(color);
		return circle;
	}
}
