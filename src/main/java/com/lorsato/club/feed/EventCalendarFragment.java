/*
 * Shows a strip of day cells for one month above a list of events, and loads the event feed and
 * per-day event counts through two background tasks. newInstance hands out one static instance,
 * which is set again on resume and cleared on destroy. The feedTask and eventDatesTask fields act
 * as guards: a load starts only while its field is null, and the cancel methods reset it. Tab
 * callbacks drive loading through reloadData, and results reach the views through runnables posted
 * to the UI thread.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsato.calendar.CalendarCell;
import com.lorsato.calendar.CalendarView;
import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;
import java.util.Calendar;

public class EventCalendarFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared by newInstance. onResume sets it to the live fragment and onDestroy clears it, so a
     * call after destruction builds a fresh fragment.
     */
    private static EventCalendarFragment instance = null;

    SharedPreferences preferences = null;
    RecyclerView recyclerView = null;
    private ExtraSpaceLayoutManager layoutManager;
    EventFeedAdapter adapter = null;

    LinearLayout dayContainer;
    private HorizontalScrollView dayScroller = null;
    private Button monthButton = null;
    TextView popupText = null;

    NestedScrollView scrollContainer = null;
    TextView emptyText = null;
    ViewCrossFader progressHelper = null;
    /**
     * reloadData gives this a new empty list rather than clearing it, so anything still holding
     * the old list keeps its contents.
     */
    ArrayList items = new ArrayList();
    /**
     * Lets onTabSelected reload only the first time it runs; after that, loads come from
     * onTabReselected.
     */
    private boolean initialLoad = true;
    /**
     * Advanced only by nextCounter, which keeps it between 1 and Integer.MAX_VALUE after the first
     * call.
     */
    private int counter = 0;
    /**
     * While non-null, loadFeed starts no new load and does not fall back to the cache.
     * cancelFeedTask resets it.
     */
    EventFeedTask feedTask = null;
    /**
     * Gate for showMonthPicker, which opens a picker only while this is true and sets it false
     * before trying.
     */
    volatile boolean canShowCalendar = true;
    /**
     * While non-null, loadEventDates drops further requests. cancelEventDatesTask resets it.
     */
    EventDatesTask eventDatesTask = null;

    /**
     * Builds one day view and stores its CalendarCell as the view's tag, so code holding the view
     * can get the cell back. Each cell gets its own CalendarDayListener bound to this fragment.
     * isSelected picks the highlighted border background over the plain one.
     */
    private synchronized View createDayCell(int position, int day, int month, int year, boolean isEvent, int eventCount, boolean isSelected) {
        View dayView = null;
        CalendarCell cell = new CalendarCell(getActivity(),
                FontUtils.getTypeface(getActivity().getResources(), "Roboto_Regular.ttf"));
        cell.setListener(new CalendarDayListener(this));
        cell.setPosition(position);
        cell.setDay(day);
        cell.setMonth(month);
        cell.setYear(year);
        cell.setSelectable(true);
        // isToday compares against Calendar.MONTH, so month must be zero-based for today to be
        // marked.
        cell.setToday(isToday(day, month, year));
        cell.setEventInfo(eventCount, true, isEvent);

        if (isSelected)
            cell.getBackgroundView().setBackgroundResource(R.drawable.cell_border_bg_current);
        else
            cell.getBackgroundView().setBackgroundResource(R.drawable.cell_border_bg);

        dayView = cell.getView();
        dayView.setTag(cell);
        return dayView;
    }

    /**
     * Arguments apply only when a new fragment is created. While an instance exists, the args
     * passed here are ignored and the existing fragment is returned.
     */
    public static EventCalendarFragment newInstance(Bundle args) {

        if (instance == null) {
            instance = new EventCalendarFragment();
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Starts an EventFeedTask only when none is pending and the network check passes. When no task
     * is pending and the device is offline, CachedEventsLoader runs on a plain thread instead.
     * Null dates, as reloadData passes them, go to the task unchanged.
     */
    void loadFeed(String fromDate, String toDate, boolean isUpcoming) {
        if (feedTask == null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)) {
            feedTask = new EventFeedTask(EventCalendarFragment.this, fromDate, toDate, isUpcoming);
            // From Honeycomb on, AsyncTask.execute runs tasks one after another. Naming the thread
            // pool executor keeps this load from waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"GetFeed"});
            else
                feedTask.execute(new String[]{"GetFeed"});
        } else if (feedTask == null && !ClubUtils.isNetworkConnected(getActivity())) {
            new Thread(new CachedEventsLoader(this)).start();
        }
    }

    /**
     * Uses the same guard as loadFeed but no network check. A call made while eventDatesTask is
     * set is dropped together with its calendar and skipReload arguments.
     */
    void loadEventDates(String fromDate, String toDate, boolean useTypeface, CalendarView calendar, boolean skipReload) {
        if (eventDatesTask == null) {
            eventDatesTask = new EventDatesTask(EventCalendarFragment.this, fromDate, toDate, useTypeface, calendar, skipReload);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                eventDatesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"GetEventDates"});
            else
                eventDatesTask.execute(new String[]{"GetEventDates"});
        }
    }


    /**
     * Rebuilds the day strip for the month of the given date, one cell per day. Event counts come
     * from dates, keyed by day of month. When hasDate is false no cell is selected, but day still
     * sets the month and the scroll offset.
     */
    @SuppressWarnings("deprecation")
    synchronized void renderCalendar(boolean hasDate, int day, int month, int year, SparseArray dates) {
        if (dayContainer.getChildCount() > 0) {
            dayContainer.removeAllViews();
        }

        monthButton.setText(DateUtils.format("MMM", DateUtils.getDate(day, month, year)));
        int position = 0;
        int numOfDays;
        // This width sizes every cell and also sets the scroll offset below, so the two always
        // line up.
        int cellWidth = (int) getResources().getDimension(R.dimen.EventDaySize);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        numOfDays = DateUtils.getDaysInMonth(DateUtils.getCalendar(day, month, year));
        int count = 0;
        boolean hasEvent = false;
        boolean hasDay = false;

        for (int i = 1; i <= numOfDays; i++) {
            hasEvent = false;
            count = 0;
            if (dates != null) {
                // Days missing from dates read as 0 and show no event. Stored values must be
                // Integer for this cast.
                count = (Integer) dates.get(i, 0);
                if (count > 0)
                    hasEvent = true;
            }

            hasDay = false;
            if (hasDate && i == day)
                hasDay = true;
            View dayCell = createDayCell(position, i, month, year, hasEvent, count, hasDay);
            dayContainer.addView(dayCell, lparams);
            position++;
        }

        // Scrolls so the given day's cell starts at the left edge. For day 5 with 48-pixel cells
        // the offset is (5 - 1) * 48 = 192; day 1 gives 0 either way.
        if (day == 1) {
            dayScroller.scrollTo(0, 0);
        } else {
            dayScroller.scrollTo((day - 1) * cellWidth, 0);
        }
    }

    /**
     * True only when all three parts match the device's current date. month is zero-based, like
     * Calendar.MONTH.
     */
    private synchronized boolean isToday(int day, int month, int year) {
        Calendar current = Calendar.getInstance();
        int currentDay = current.get(Calendar.DAY_OF_MONTH);
        int currentMonth = current.get(Calendar.MONTH);
        int currentYear = current.get(Calendar.YEAR);

        if (day == currentDay && month == currentMonth && year == currentYear)
            return true;
        return false;
    }

    /**
     * Loads the upcoming feed with no date bounds, then the event dates from today to
     * DateUtils.getEndDate, both formatted yyyy-MM-dd. No calendar is passed and skipReload is
     * false.
     */
    private void reloadData() {
        items = new ArrayList();
        loadFeed(null, null, true);
        loadEventDates("" + DateUtils.format("yyyy-MM-dd", DateUtils.getToday()), ""
                + DateUtils.format("yyyy-MM-dd", DateUtils.getEndDate()), true, null, false);

    }

    /**
     * Posts EmptyStateUpdater2 so its view changes run on the UI thread.
     */
    final void refreshOnUi() {
        getActivity().runOnUiThread(new EmptyStateUpdater2(this));
    }

    /**
     * Cancels with interruption and frees the guard so loadFeed can start again. A task that is
     * already cancelled stays in the field.
     */
    private synchronized void cancelFeedTask() {
        if (feedTask != null && !feedTask.isCancelled()) {
            feedTask.cancel(true);
            feedTask = null;
        }
    }

    /**
     * At Integer.MAX_VALUE the counter resets to 0 and then steps to 1. So the call after
     * 2147483647 returns 1, and the result is never 0 or negative.
     */
    final int nextCounter() {
        if (counter < Integer.MAX_VALUE)
            counter++;
        else {
            counter = 0;
            counter++;
        }

        return counter;
    }

    /**
     * Posts ConfirmedEventsChecker to run on the UI thread.
     */
    final synchronized void refreshView() {
        getActivity().runOnUiThread(new ConfirmedEventsChecker(this));
    }

    /**
     * Removes any fragment still tagged "Calendar" in the same transaction before showing a new
     * CalendarDialogFragment under that tag. The flag is cleared before the transaction is tried,
     * and exceptions from it are only printed.
     */
    private void showMonthPicker() {
        if (canShowCalendar) {
            canShowCalendar = false;
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("Calendar");
                if (prev != null) {
                    ft.remove(prev);
                }
                DialogFragment dfrag = new CalendarDialogFragment(this);
                if (!dfrag.isAdded()) {
                    dfrag.show(ft, "Calendar");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same pattern as cancelFeedTask: interrupts the dates task and releases its guard.
     */
    final synchronized void cancelEventDatesTask() {
        if (eventDatesTask != null && !eventDatesTask.isCancelled()) {
            eventDatesTask.cancel(true);
            eventDatesTask = null;
        }
    }

    /**
     * Loads data only on the first selection while attached. Later selections leave the current
     * list alone.
     */
    public void onTabSelected() {
        Log.d("Club", "onTabSelected FragmentEvent = " + getActivity());
        if (getActivity() != null) {
            if (initialLoad) {
                initialLoad = false;
                reloadData();
            }
        }
    }

    /**
     * Every reselection while attached reloads both the feed and the event dates.
     */
    public void onTabReselected() {
        Log.d("Club", "onTabReselected FragmentEvent TabRefresh = " + getActivity());
        if (getActivity() != null) {
            reloadData();
        }
    }

    public void onTabUnselected() {
        Log.d("Club", "onTabUnselected FragmentEvent = " + getActivity());
        if (getActivity() != null) {

        }
    }

    /**
     * The notify call must run on the UI thread, so it is posted through NotifyAdapterRunnable. It
     * is skipped when the fragment is detached or the adapter was not created yet.
     */
    public void onNotifyDataSetChanged() {
        Log.d("Club", "onNotifyDataSetChanged FragmentEvent = " + getActivity());
        if (getActivity() != null && adapter != null) {
            getActivity().runOnUiThread(new NotifyAdapterRunnable(this));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("Club", "onActivityCreated " + getClass().getSimpleName());

        // Draws the current month with no day selected and no event counts before any data
        // arrives.
        renderCalendar(false, DateUtils.getCurrentDay(), DateUtils.getCurrentMonth(), DateUtils.getCurrentYear(), null);
        if (getArguments() != null) {
            // A tab_index argument of 1 asks the host activity, which must be a HomeScreen, to
            // load that tab. Any other value, or no argument, does nothing.
            int tabPos = getArguments().getInt("tab_index", -1);
            if(tabPos != -1){
                switch(tabPos){
                    case 1:
                        ((HomeScreen)getActivity()).loadTabData(tabPos);
                        break;
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("Club", "onAttach " + getClass().getSimpleName());

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_month) {
            showMonthPicker();
        } else if (view.getId() == R.id.txt_popup) {
            popupText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Club", "onCreate " + getClass().getSimpleName());

        // Private preferences file for this fragment, read by the loading tasks through the
        // preferences field.
        preferences = getActivity().getSharedPreferences(
                "ClubSharedpreferences", Context.MODE_PRIVATE);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("Club", "onCreateView " + getClass().getSimpleName());

        View view = inflater.inflate(R.layout.fragment_eventlist, container,
                false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new ExtraSpaceLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setExtraLayoutSpace(getResources().getDisplayMetrics().heightPixels);
        recyclerView.setLayoutManager(layoutManager);

        // Nested scrolling is turned on only from Lollipop on.
        if (SdkVersionChecks.isLollipopOrLater()) {
            recyclerView.setNestedScrollingEnabled(true);
        }

        // The adapter exists only from here on, so onNotifyDataSetChanged does nothing before the
        // view is created.
        adapter = new EventFeedAdapter(EventCalendarFragment.this);
        recyclerView.setAdapter(adapter);

        monthButton = (Button) view.findViewById(R.id.btn_month);
        monthButton.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Medium.ttf"));
        monthButton.setOnClickListener(this);
        popupText = (TextView) view.findViewById(R.id.txt_popup);
        popupText.setOnClickListener(this);
        dayScroller = (HorizontalScrollView) view.findViewById(R.id.horizontalscrollview_daycontainer);
        dayContainer = (LinearLayout) view.findViewById(R.id.llay_daycontainer);

        scrollContainer = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        emptyText = (TextView) view.findViewById(R.id.internalEmpty);
        // Cross-fades between the progress container and the list container.
        progressHelper = new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Club", "onDestroy " + getClass().getSimpleName());
        // Stops both loads, then clears the static instance so newInstance does not return this
        // destroyed fragment.
        cancelEventDatesTask();
        cancelFeedTask();
        instance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Club", "onDestroyView " + getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("Club", "onDetach " + getClass().getSimpleName());

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Club", "onPause " + getClass().getSimpleName());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes newInstance return this fragment again, even if the field was cleared or pointed
        // at another instance.
        instance = EventCalendarFragment.this;
        Log.d("Club", "onResume " + getClass().getSimpleName());
        ScreenTracker.trackScreen("Events Screen");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Club", "onSaveInstanceState " + getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Club", "onStart " + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Club", "onStop " + getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("Club", "onViewCreated " + getClass().getSimpleName());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("Club", "onViewStateRestored " + getClass().getSimpleName());
    }
}
