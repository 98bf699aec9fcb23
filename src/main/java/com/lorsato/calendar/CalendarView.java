/*
 * Lays out a title row, a weekday row and a framed day grid with a progress bar over it, then
 * fills the grid for the month in shownMonth. Every month change moves shownMonth, drops eventDays
 * and calls buildMonth, which rebuilds and re-marks all cells; the listener then hears of the
 * change so it can call setEventDays with that month's counts. Touches on the grid pass through a
 * GestureDetector, which turns a sideways fling into a month change.
 */
package com.lorsato.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month calendar: the month title between a previous and a next arrow, the weekday names, and a
 * grid of six weeks of CalendarCells in which the days with events carry a dot. It starts on the
 * current month. The arrows and a sideways swipe change the month, a long press on the title goes
 * back to today's month, and each of these is reported to the listener so it can load that month's
 * event days. A tap on a day is reported as onDayClicked.
 */
public class CalendarView extends LinearLayout {

	/**
	 * Always the 1st of the month shown. buildMonth reads its weekday to count the blanks, and
	 * adding months from the 1st never clamps, as adding one month to the 31st would.
	 */
	private final Calendar shownMonth = Calendar.getInstance();
	private final TextView titleText;
	private final TextView[] weekdayTexts = new TextView[7];
	private final LinearLayout dayGrid;
	private final ProgressBar progressBar;
	/**
	 * The day cells of the month shown, with blanks excluded; the list is replaced on every
	 * buildMonth.
	 */
	private final ArrayList<CalendarCell> cells = new ArrayList<CalendarCell>();
	private final GestureDetector swipeDetector;
	private CalendarListener listener = null;
	/**
	 * Day of month to event count (Integer) of the month shown, or null.
	 */
	private SparseArray eventDays = null;
	private Typeface typeface = null;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int padding = CalendarCell.dp(context, 8);
		setPadding(padding, padding, padding, padding);

		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setOrientation(HORIZONTAL);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView previousText = createArrow(context, "\u2039");
		previousText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The month moves first, so the listener is given the 1st of the new month.
				moveMonth(-1);
				if (listener != null)
					listener.onDateTapped(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH), 1);
			}
		});
		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setTextColor(0xDE000000);
		titleText.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Calendar today = Calendar.getInstance();
				// Back to the 1st of today's month; the listener still gets today's full date.
				shownMonth.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
				eventDays = null;
				buildMonth();
				if (listener != null)
					listener.onDateLongPressed(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
							today.get(Calendar.DAY_OF_MONTH));
				// Returning true marks the long press as handled, so no click is performed after
				// it.
				return true;
			}
		});
		TextView nextText = createArrow(context, "\u203A");
		nextText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(1);
				if (listener != null)
					listener.onDateTapped(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH), 1);
			}
		});
		titleRow.addView(previousText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleRow.addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		titleRow.addView(nextText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Weekday names in the order of the locale's first day of the week.
		LinearLayout weekdayRow = new LinearLayout(context);
		weekdayRow.setOrientation(HORIZONTAL);
		String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
		int firstDay = shownMonth.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			TextView weekdayText = new TextView(context);
			weekdayText.setGravity(Gravity.CENTER);
			weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			weekdayText.setTextColor(0x8A000000);
			// getShortWeekdays is indexed by the Calendar day constants 1 to 7. For example, with
			// Monday (2) as the first day, i = 0 gives (2 - 1 + 0) % 7 + 1 = 2, and i = 6 gives 7
			// % 7 + 1 = 1, which is Sunday.
			weekdayText.setText(names[(firstDay - 1 + i) % 7 + 1]);
			weekdayTexts[i] = weekdayText;
			weekdayRow.addView(weekdayText, cellParams(LayoutParams.WRAP_CONTENT));
		}
		addView(weekdayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The grid stays laid out (INVISIBLE) while loading, so the progress bar takes its place
		// without the calendar changing size.
		FrameLayout gridFrame = new FrameLayout(context);
		dayGrid = new LinearLayout(context);
		dayGrid.setOrientation(VERTICAL);
		gridFrame.addView(dayGrid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(GONE);
		gridFrame.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(gridFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		swipeDetector = new GestureDetector(context, new SwipeListener());

		// Must come before buildMonth, which counts the blanks from this date's weekday.
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		buildMonth();
	}

	private TextView createArrow(Context context, String arrow) {
		TextView arrowText = new TextView(context);
		arrowText.setText(arrow);
		arrowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		arrowText.setTextColor(0x8A000000);
		int padding = CalendarCell.dp(context, 12);
		arrowText.setPadding(padding, 0, padding, 0);
		return arrowText;
	}

	private static LayoutParams cellParams(int height) {
		// Width 0 with weight 1 splits a row into seven equal columns, so weekday names and days
		// line up.
		return new LayoutParams(0, height, 1f);
	}

	public void setOnCalendarViewListener(CalendarListener listener) {
		this.listener = listener;
		// Cells built earlier keep the listener they were made with, so the new one is handed to
		// each existing cell; later builds pass it on themselves.
		for (CalendarCell cell : cells)
			cell.setListener(listener);
	}

	/**
	 * @param days
	 *            day of month to event count (Integer) for the month shown; null clears the marks
	 */
	public void setEventDays(SparseArray days) {
		eventDays = days;
		// Only the marks of the current cells change; the grid is not rebuilt.
		markEventDays();
	}

	/**
	 * As setEventDays(days), drawing the calendar's text with typeface from now on.
	 */
	public void setEventDays(Typeface typeface, SparseArray days) {
		this.typeface = typeface;
		titleText.setTypeface(typeface);
		for (TextView weekdayText : weekdayTexts)
			weekdayText.setTypeface(typeface);
		eventDays = days;
		// A full rebuild, since a cell takes its typeface only when it is created.
		buildMonth();
	}

	public SparseArray getEventDayList() {
		return eventDays;
	}

	/**
	 * false shows a progress bar in place of the days, while the event days load.
	 */
	public void setCalendarShown(boolean shown) {
		dayGrid.setVisibility(shown ? VISIBLE : INVISIBLE);
		progressBar.setVisibility(shown ? GONE : VISIBLE);
	}

	/**
	 * The marks of the month left belong to it, so they are dropped.
	 */
	private void moveMonth(int months) {
		shownMonth.add(Calendar.MONTH, months);
		eventDays = null;
		buildMonth();
	}

	private void buildMonth() {
		Context context = getContext();
		// A new formatter on each build, in the default locale: the full month name and a
		// four-digit year.
		titleText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.getTime()));
		dayGrid.removeAllViews();
		cells.clear();

		int year = shownMonth.get(Calendar.YEAR);
		int month = shownMonth.get(Calendar.MONTH);
		int daysInMonth = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Blank cells before the 1st. Example: a month starting on a Wednesday with weeks starting
		// on Sunday has 3.
		int blanks = (shownMonth.get(Calendar.DAY_OF_WEEK) - shownMonth.getFirstDayOfWeek() + 7) % 7;
		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
		int cellHeight = CalendarCell.dp(context, 44);

		// Always six weeks, so the calendar keeps its height from month to month.
		for (int week = 0; week < 6; week++) {
			LinearLayout weekRow = new LinearLayout(context);
			weekRow.setOrientation(HORIZONTAL);
			for (int weekday = 0; weekday < 7; weekday++) {
				// Example with 3 blanks: week 0, weekday 3 gives 0 + 3 - 3 + 1 = 1; week 5,
				// weekday 6 gives 39, which is past any month's end, so that slot is blank. The 42
				// slots always hold up to 6 blanks plus 31 days.
				int day = week * 7 + weekday - blanks + 1;
				if (day >= 1 && day <= daysInMonth) {
					CalendarCell cell = new CalendarCell(context, typeface);
					cell.setMinimumWidth(CalendarCell.dp(context, 40));
					cell.setListener(listener);
					cell.setPosition(day - 1);
					cell.setDay(day);
					cell.setMonth(month);
					cell.setYear(year);
					cell.setSelectable(true);
					// Only the cell whose day is today, in today's year and month, is marked as
					// today.
					cell.setToday(thisMonth && today.get(Calendar.DAY_OF_MONTH) == day);
					cells.add(cell);
					weekRow.addView(cell, cellParams(cellHeight));
				} else {
					View blank = new View(context);
					blank.setMinimumWidth(CalendarCell.dp(context, 40));
					weekRow.addView(blank, cellParams(cellHeight));
				}
			}
			dayGrid.addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Applies eventDays to the new cells; after a month change it is null, so no day is
		// marked.
		markEventDays();
	}

	private void markEventDays() {
		for (CalendarCell cell : cells) {
			// Days not in the array count as 0. For example, {5: 2} gives day 5 a mark and leaves
			// the other days plain.
			int count = eventDays != null ? (Integer) eventDays.get(cell.getDay(), 0) : 0;
			// showCount is false, so a day with events shows the default mark, not the number.
			cell.setEventInfo(count, false, count > 0);
		}
	}

	/**
	 * Watches the touches on the days: a sideways swipe over them turns the month and takes the
	 * gesture from the day under the finger.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Every touch goes through the detector here, but the grid is taken over only on the lift
		// that ends a fling. The cell under the finger then gets a cancel instead of a click, and
		// all other events still reach the cells.
		return swipeDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeDetector.onTouchEvent(event);
	}

	private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent event) {
			// Must return true; otherwise this view gets no further events of a gesture that
			// starts on it, and no fling could be seen.
			return true;
		}

		/**
		 * A fling to the left shows the next month, to the right the previous one.
		 */
		@Override
		public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
			// The first event can be null; no fling is taken in that case.
			if (start == null)
				return false;
			float distanceX = end.getX() - start.getX();
			// Needs 48dp of sideways travel and more horizontal than vertical speed. At density 2,
			// 48dp is 96 px, so a 90 px move is ignored.
			if (Math.abs(distanceX) < CalendarCell.dp(getContext(), 48) || Math.abs(velocityX) <= Math.abs(velocityY))
				return false;
			// A negative distance is a move to the left, which shows the next month.
			moveMonth(distanceX < 0 ? 1 : -1);
			if (listener != null)
				listener.onDateSwiped(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH), 1);
			return true;
		}
	}
}
