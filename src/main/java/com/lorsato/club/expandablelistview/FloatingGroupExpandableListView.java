/*
 * Draws a copy of the current group's header over the top of an ExpandableListView and routes taps
 * on it. The FloatingScrollListener installed in the constructor is the list's only real scroll
 * listener. updateFloatingGroup takes the first visible flat position, rebuilds, measures and lays
 * out the header view, and computes its push-up offset. dispatchDraw paints it after the rows, and
 * dispatchTouchEvent uses the same position and offset to decide whether a touch landed on it.
 * updateFloatingGroup and tapFloatingGroup read the adapter field, which only
 * setAdapter(ExpandableAdapterWrapper) sets.
 */
package com.lorsato.club.expandablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group being scrolled through drawn at its top
 * until the next group's header pushes it away. The header is a view of the adapter's own
 * getGroupView; a tap on it goes to the clickable view under the finger, or else toggles the group
 * as a tap on the group row does.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

	/**
	 * The scroll listener set from outside; FloatingScrollListener, the list's own listener, passes
	 * every call on to it.
	 */
	AbsListView.OnScrollListener onScrollListener = null;

	boolean floatingGroupEnabled = true;

	/**
	 * The floating header's view, the group count and the group id all come from this wrapper.
	 */
	ExpandableAdapterWrapper adapter = null;

	/**
	 * Passed back as the convertView on each update, so the adapter can rebind the same view
	 * instead of inflating a new one.
	 */
	private View floatingGroupView = null;
	/**
	 * -1 while no header floats.
	 */
	private int floatingGroupPosition = -1;
	/**
	 * 0, or less than 0 while the next group's header pushes the floating one up.
	 */
	private int floatingGroupOffset = 0;
	/**
	 * True from an ACTION_DOWN inside the floating header until the finger moves past touchSlop,
	 * lifts, or the gesture is cancelled.
	 */
	private boolean floatingGroupTouched = false;
	private float touchDownX = 0;
	private float touchDownY = 0;
	/**
	 * The distance in pixels a finger may drift from the down point and still count as a tap,
	 * scaled for the screen's density.
	 */
	private final int touchSlop;

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Installed through super so that the override below, which only stores the caller's
		// listener, does not replace it.
		super.setOnScrollListener(new FloatingScrollListener(this));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setAdapter(ExpandableAdapterWrapper adapter) {
		// A header view of the former adapter is not handed to the new one.
		this.adapter = adapter;
		floatingGroupView = null;
		floatingGroupPosition = -1;
		super.setAdapter(adapter);
	}

	/**
	 * Picks the group of the first visible row. Its header floats while the group is expanded and
	 * its own header row is scrolled (partly) out of sight.
	 */
	void updateFloatingGroup(int firstVisibleItem) {
		// Position and offset are reset first, so every path that finds no header to float leaves
		// -1 and 0.
		int previousPosition = floatingGroupPosition;
		floatingGroupPosition = -1;
		floatingGroupOffset = 0;

		long packedPosition = getExpandableListPosition(firstVisibleItem);
		int groupPosition = getPackedPositionGroup(packedPosition);
		View firstView = getChildAt(0);
		// The group's own header row counts as in sight only when the first visible row is that
		// header and its top is not above the top padding; once it slides even 1px under the
		// padding edge, the floating copy takes over.
		boolean headerInSight = getPackedPositionType(packedPosition) == PACKED_POSITION_TYPE_GROUP
				&& firstView != null && firstView.getTop() >= getPaddingTop();

		// A collapsed group has no rows to scroll through, so its header never floats.
		if (packedPosition != PACKED_POSITION_VALUE_NULL && groupPosition >= 0 && isGroupExpanded(groupPosition)
				&& !headerInSight) {
			floatingGroupView = adapter.getGroupView(groupPosition, true, floatingGroupView, this);
			// As the list does for its rows: a view made without layout params gets the default ones.
			if (floatingGroupView.getLayoutParams() == null) {
				floatingGroupView.setLayoutParams(generateDefaultLayoutParams());
			}
			// The header is measured exactly to the list's inner width. Its height is the height
			// it asks for, unless its layout params fix a positive one. Example: a 400px list with
			// 16px padding on each side gives a 368px header.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			ViewGroup.LayoutParams params = floatingGroupView.getLayoutParams();
			if (params != null && params.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			}
			floatingGroupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			// Laid out at 0,0 in its own space; dispatchDraw moves it to the padding corner and
			// shifts it by the offset when drawing.
			floatingGroupView.layout(0, 0, floatingGroupView.getMeasuredWidth(), floatingGroupView.getMeasuredHeight());
			floatingGroupPosition = groupPosition;

			// The next group's header, when in sight, pushes the floating one up. Example: a 48px
			// header and the next header 30px below the top give an offset of -18px.
			if (groupPosition + 1 < adapter.getGroupCount()) {
				// The next group's flat position minus the first visible position is its index
				// among the child views. getChildAt returns null when that index is past the last
				// visible row, and then no push happens.
				int nextFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition + 1));
				View nextView = getChildAt(nextFlatPosition - firstVisibleItem);
				if (nextView != null) {
					int nextTop = nextView.getTop() - getPaddingTop();
					if (nextTop < floatingGroupView.getHeight()) {
						floatingGroupOffset = nextTop - floatingGroupView.getHeight();
					}
				}
			}
		}

		// Redraws when a header floats now or floated before, so a header that just stopped
		// floating is erased.
		if (floatingGroupPosition != -1 || previousPosition != -1) {
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatingGroupPosition != -1 && floatingGroupView != null) {
			int saveCount = canvas.save();
			// Clipped to the padded area, so a pushed-up header with a negative offset disappears
			// at the top padding instead of being drawn over it.
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
			canvas.translate(getPaddingLeft(), getPaddingTop() + floatingGroupOffset);
			floatingGroupView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	/**
	 * A tap on the floating header is taken from the row hidden under it. A drag that starts there
	 * scrolls the list as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
			// A touch counts for the header only when it starts inside the header's visible part.
			// The events still go on to the list below, so a drag can scroll it.
			floatingGroupTouched = floatingGroupPosition != -1 && floatingGroupView != null
					&& isInFloatingGroup(event.getX(), event.getY());
		} else if (floatingGroupTouched && action == MotionEvent.ACTION_MOVE) {
			// Moving beyond touchSlop on either axis turns the gesture into an ordinary scroll,
			// and the list then handles the lift as usual.
			if (Math.abs(event.getX() - touchDownX) > touchSlop || Math.abs(event.getY() - touchDownY) > touchSlop) {
				floatingGroupTouched = false;
			}
		} else if (floatingGroupTouched && action == MotionEvent.ACTION_UP) {
			floatingGroupTouched = false;
			// The list has already seen this gesture's down and moves, so it gets a cancel in
			// place of the lift; this keeps the row hidden under the header from being clicked.
			// The copy is recycled after use.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			if (floatingGroupPosition != -1 && floatingGroupView != null) {
				// The lift point is moved into the header's own space by subtracting the padding
				// and the offset, which is 0 or negative. Example: a top padding of 10 and an
				// offset of -18 turn y = 20 into y = 28.
				tapFloatingGroup(event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() - floatingGroupOffset);
			}
			// The original lift is not passed to the list; true reports it as handled.
			return true;
		} else if (action == MotionEvent.ACTION_CANCEL) {
			floatingGroupTouched = false;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean isInFloatingGroup(float x, float y) {
		float left = getPaddingLeft();
		float top = getPaddingTop() + floatingGroupOffset;
		// The vertical range starts at the top padding rather than at the pushed-up top, because
		// the part above the padding is clipped away. It ends at the header's shifted bottom.
		return x >= left && x < left + floatingGroupView.getWidth() && y >= getPaddingTop()
				&& y < top + floatingGroupView.getHeight();
	}

	private void tapFloatingGroup(float x, float y) {
		// A clickable view inside the header gets the click; otherwise performItemClick is called
		// with the group's flat position and id, as for a click on the group row.
		View target = findClickableView(floatingGroupView, x, y);
		if (target != null) {
			target.performClick();
		} else {
			int flatPosition = getFlatListPosition(getPackedPositionForGroup(floatingGroupPosition));
			performItemClick(floatingGroupView, flatPosition, adapter.getGroupId(floatingGroupPosition));
		}
	}

	/**
	 * The innermost visible clickable view at x, y (relative to view), or null.
	 */
	private View findClickableView(View view, float x, float y) {
		// A view that is not VISIBLE, or a point outside its bounds, gives null, and its children
		// are not searched.
		if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are tried from last to first, because later children are drawn on top. Each
			// child gets the point moved by its left and top into its own space.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				View found = findClickableView(child, x - child.getLeft(), y - child.getTop());
				if (found != null) {
					return found;
				}
			}
		}
		// The view itself counts only when no child claimed the point, so the innermost clickable
		// view wins.
		return view.isClickable() ? view : null;
	}
}
