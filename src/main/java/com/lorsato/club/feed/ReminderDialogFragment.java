/*
 * Shows a dialog that adds or removes a device calendar reminder for one EventItem, choosing the
 * mode by whether the app database already records a reminder for that event. In add mode
 * onCreateView builds two lists of hourly reminder Options, one for the event day and one for the
 * day before, stores them as button tags and sets reminderOffset1 and reminderOffset2 to the first
 * choice of each. Tapping the set layout calls toggleReminder, which creates or deletes the
 * calendar event and its reminders through CalendarHelper and keeps the database row in step with
 * the ids involved. It then posts NotifyDataChangedRunnable so the anchor view shows the new
 * state.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.adapters.AlertItemAdapter;
import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.Option;
import com.lorsato.club.utility.CalendarHelper;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.ClubApp;
import com.lorsato.jito.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The event, anchor view, parent fragment and adapter come in through the constructor and are held
 * only in fields; none of them is written to a Bundle. So a dialog that the system rebuilds after
 * the activity is recreated has no event, and onCreate closes it.
 */
@SuppressLint("ValidFragment")
public class ReminderDialogFragment extends DialogFragment implements OnClickListener {

    private EventItem event = null;
    private View anchorView = null;
    private TextView eventTimeText = null;
    private TextView beforeDate1Text = null;
    private TextView beforeDate2Text = null;
    /**
     * Package-private and null until onCreateView runs in add mode, so other classes in the
     * package can reach them.
     */
    Button reminderButton1 = null;
    Button reminderButton2 = null;
    private CheckBox extraReminderCheck = null;
    Fragment parentFragment = null;
    RecyclerView.Adapter adapter = null;
    /**
     * confirmedStatus is the status value passed to CalendarHelper.addEvent.
     */
    private final int confirmedStatus = 1, defaultValue = 0;
    /**
     * Offsets passed to CalendarHelper.addReminder; they start at the first option of each list
     * and are package-private, so code elsewhere in the package can change them after a pick.
     */
    int reminderOffset1 = 0, // Time in minutes.
            reminderOffset2 = 0; // Time in minutes.

    public ReminderDialogFragment() {
    }

    /**
     * eventItem must not be null, because the constructor logs its start time.
     */
    public ReminderDialogFragment(View reminderView, Fragment fragment, EventItem eventItem,
                                  RecyclerView.Adapter eventAdapter) {
        this.anchorView = reminderView;
        this.parentFragment = fragment;
        this.event = eventItem;
        this.adapter = eventAdapter;
        Log.d("Club", "Start Time : " + event.getStartTime());
    }

    /**
     * Builds one Option per whole hour from the event hour down to hour 0, with the sort order
     * holding minutes before the event. Example: if getHours gives 18 and getMinutes 30, options
     * run 06:00 PM with 30, 05:00 PM with 90, and so on down to 12:00 AM, 19 options in all. For
     * an event on the hour, say 18:00, the list starts at 05:00 PM with 60.
     */
    private ArrayList buildFirstReminderOptions(Date eventStart) {
        ArrayList options = new ArrayList();
        Option reminder = null;

        int hours = DateUtils.getHours(eventStart);
        int mins = DateUtils.getMinutes(eventStart);
        int sortCounter = 1;
        int minValue = (mins != 0) ? mins : 60; // Time in minutes.

        // An event exactly on the hour gets no zero-minute option; the first choice is the hour
        // before.
        if(mins == 0) {
            hours--;
        }
        // The default reminder is the first option.
        reminderOffset1 = minValue; // Time in minutes.

        // For an event at 00:00 hours becomes -1, so the loop never runs; the list is empty, the
        // button text stays unset and the picker opens nothing.
        while(hours >= 0) {
            reminder = new Option();
            reminder.setOptionId(sortCounter);
            reminder.setOptionName("" + DateUtils.format("hh:mm a",
                    DateUtils.getTime(hours, 0)));

            if(sortCounter == 1) {
                reminder.setSortOrder(minValue);
                // reminderButton1 must be assigned before this call, which onCreateView does.
                reminderButton1.setText("" + DateUtils.format("hh:mm a",
                        DateUtils.getTime(hours, 0)));
            } else {
                minValue += 60;
                reminder.setSortOrder(minValue);
            }
            options.add(reminder);

            hours--;
            sortCounter++;
        }
        return options;
    }

    /**
     * Same hourly walk for the date passed in, with 1440 added to every sort order. Example:
     * getHours 18 and getMinutes 30 give 06:00 PM with 1470, then 05:00 PM with 1530. Unlike the
     * first list, an on-the-hour time is not stepped back, so 18:00 gives 06:00 PM with 1440.
     */
    private ArrayList buildSecondReminderOptions(Date eventStart) {
        ArrayList options = new ArrayList();
        Option reminder = null;

        int hours = DateUtils.getHours(eventStart);
        int mins = DateUtils.getMinutes(eventStart);
        int sortCounter = 1;
        int minValue = (mins != 0) ?
                (1440 + mins) :
                1440; // Time in minutes.

        // Both branches give the same value as minValue, the first option's sort order.
        if(mins == 0)
            reminderOffset2 = 1440; // Time in minutes.
        else reminderOffset2 = minValue; // Time in minutes.

        while(hours >= 0) {
            reminder = new Option();
            reminder.setOptionId(sortCounter);
            reminder.setOptionName("" + DateUtils.format("hh:mm a",
                    DateUtils.getTime(hours, 0)));

            if(sortCounter == 1) {
                reminder.setSortOrder(minValue);
                // reminderButton2 must be assigned before this call, which onCreateView does.
                reminderButton2.setText("" + DateUtils.format("hh:mm a",
                        DateUtils.getTime(hours, 0)));
            } else {
                minValue += 60;
                reminder.setSortOrder(minValue);
            }
            options.add(reminder);

            hours--;
            sortCounter++;
        }
        return options;
    }

    /**
     * Adds or removes the reminder depending on the database state at the moment of the tap.
     */
    private void toggleReminder() {
        //Toggle Reminder.
        if (event != null) {
            long eventId = 0;
            long reminderId1 = 0;
            long reminderId2 = 0;
            String message = "";

            // Repeats the check made in onCreateView, so the branch taken here normally matches
            // the mode the dialog was built in.
            boolean isReminderSet = ((ClubApp) getActivity().getApplicationContext()).getDbHelper(
                    getActivity().getApplicationContext())
                    .isReminderSet(((ClubApp) getActivity().getApplicationContext()).getDatabase(getActivity().getApplicationContext()),
                            event.getEventId());
            if(isReminderSet) {
                try {
                    // Remove Existing Reminder.
                    Cursor cursor = ((ClubApp) getActivity().getApplicationContext()).getDbHelper(
                            getActivity().getApplicationContext())
                            .getReminder(((ClubApp) getActivity().getApplicationContext()).getDatabase(getActivity().getApplicationContext()),
                                    event.getEventId());
                    // The cursor is closed and the dialog dismissed even when it has no row; a
                    // null cursor leaves the dialog open.
                    if(cursor != null) {
                        if(cursor.getCount() > 0) {
                            cursor.moveToFirst();

                            eventId = cursor.getLong(cursor.getColumnIndexOrThrow
                                    ("calendar_eventid"));
                            reminderId1 = cursor.getLong(cursor.getColumnIndexOrThrow
                                    ("reminder_id1"));
                            reminderId2 = cursor.getLong(cursor.getColumnIndexOrThrow
                                    ("reminder_id2"));

                            CalendarHelper.deleteEvent(getActivity(), eventId);
                            // A stored id of 0 means that reminder was never added, for example
                            // the second one when the extra box was unchecked.
                            if(reminderId1 != 0)
                                CalendarHelper.deleteReminder(getActivity(), reminderId1);
                            if(reminderId2 != 0)
                                CalendarHelper.deleteReminder(getActivity(), reminderId2);

                            ((ClubApp) getActivity().getApplicationContext()).getDbHelper(
                                    getActivity().getApplicationContext())
                                    .deleteReminder(((ClubApp) getActivity().getApplicationContext()).getDatabase(getActivity().getApplicationContext()),
                                            event.getEventId());

                            message = "" + String.format("Reminder removed on %s successfully",
                                    ClubUtils.formatDate("EEE, dd MMMM yyyy, hh:mm a",
                                            event.getStartTime()));
                            ClubUtils.showToast(getActivity().getApplicationContext(),
                                    message, Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                                    getActivity().getResources().getDimension(R.dimen.yOffset));
                            updateReminderState(anchorView, 0);// 0 for Remove Reminder.
                        }
                        if(!cursor.isClosed()) cursor.close();
                        dismiss();
                    }
                } catch (Exception e) {
                    // On any failure the exception is only printed: no toast, no state update, and
                    // the dialog stays open.
                    e.printStackTrace();
                }
            } else {
                // Set Reminder.
                try {
                    // Start and end go to the calendar as epoch milliseconds built from the
                    // event's separate date and time strings.
                    long eventStartEpoch = DateUtils.toMillis(event.getStartDate(),
                            event.getStartTime());
                    long eventEndEpoch = DateUtils.toMillis(event.getEndDate(),
                            event.getEndTime());

                    //Insert Event.
                    eventId = CalendarHelper.addEvent(getActivity(),
                            ("" + event.getTitle()),
                            ("" + event.getDescription()),
                            ("" + event.getLocation()),
                            confirmedStatus, eventStartEpoch, eventEndEpoch);

                    // The first reminder is always added; the ids from these calls are stored in
                    // the reminder table so a later removal can delete them.
                    reminderId1 = CalendarHelper.addReminder(getActivity(),
                            eventId, reminderOffset1);

                    // extraReminderCheck exists only when onCreateView took the add branch, which
                    // follows from the same isReminderSet check.
                    if(extraReminderCheck.isChecked())
                        reminderId2 = CalendarHelper.addReminder(getActivity(),
                                eventId, reminderOffset2);

                    //Insert details in the reminder table.
                    ((ClubApp) getActivity().getApplicationContext()).getDbHelper(
                            getActivity().getApplicationContext())
                            .insertReminder(((ClubApp) getActivity().getApplicationContext()).getDatabase(getActivity().getApplicationContext()),
                                    event.getEventId(), eventId, reminderId1, reminderId2);

                    // Show Toast Message.
                    message = "" + String.format("Reminder added on %s successfully.",
                            ClubUtils.formatDate("EEE, dd MMMM yyyy, hh:mm a",
                                    event.getStartTime()));
                    ClubUtils.showToast(getActivity().getApplicationContext(),
                            message, Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                            getActivity().getResources().getDimension(R.dimen.yOffset));

                    // Runs only after every calendar and database write above has succeeded.
                    updateReminderState(anchorView, 1);// 1 for Add Reminder.
                    dismiss();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showReminderPicker(View view) {
        // The tag is the Option list stored by onCreateView; a null or empty list opens no picker.
        ArrayList reminderItems = (ArrayList) view.getTag();
        if(reminderItems != null && reminderItems.size() > 0) {
            AlertItemAdapter reminderAdapter = new AlertItemAdapter(getActivity(),
                    reminderItems);
            // The listener gets this dialog, the tapped button and its options, so a choice can be
            // applied to the matching button.
            ReminderSelectListener pickerCallback = new ReminderSelectListener(this, view, reminderItems);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                    R.style.Theme_MyAlertDialog)
                    .setTitle(FontUtils.getStyledText(getActivity(), "Select Reminder",
                            "Roboto_Medium.ttf"))
                    .setAdapter(reminderAdapter, pickerCallback);
            builder.show();
        }
    }

    private void updateReminderState(View reminderView, int reminderState) {
        // Posted to the UI thread with 0 or 1 plus the anchor view, so the caller's list reflects
        // the new state.
        getActivity().runOnUiThread(new NotifyDataChangedRunnable(this,
                reminderState, reminderView));
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.llay_setreminder) {
            toggleReminder();
        }else if(view.getId() == R.id.img_close) {
            this.dismiss();
        } else if(view.getId() == R.id.btn_reminder_1) {
            showReminderPicker(view);
        } else if(view.getId() == R.id.btn_reminder_2) {
            showReminderPicker(view);
        } else if(view.getId() == R.id.chk_extrareminder) {
            // Only user clicks reach here; the setChecked calls in onCreateView do not go through
            // this listener.
            if(extraReminderCheck.isChecked()) {
                reminderButton2.setEnabled(true);
            } else {
                reminderButton2.setEnabled(false);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // trackScreen still runs after this dismiss call.
        if (event == null)
            dismiss();
        ScreenTracker.trackScreen("Reminder Screen");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        //Create a new Dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_MyAlertDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; the close image dismisses it instead.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_screen, container, false);

        try {
            // The whole set-up sits in one try, so an exception, such as from toMillis, returns
            // the view half filled.
            if(event != null) {
                long eventEpochTime = DateUtils.toMillis(event.getStartDate(),
                        event.getStartTime());
                Date eventStart = new Date(eventEpochTime);
                Date beforeDate = null;

                eventTimeText = (TextView) view.findViewById(R.id.txt_eventtime);
                eventTimeText.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                eventTimeText.setText("" +
                        String.format("Event on, %s", DateUtils.format("EEE, dd MMMM yyyy, hh:mm a",
                                eventStart)));

                LinearLayout toggleReminderLayout = (LinearLayout) view.findViewById
                        (R.id.llay_setreminder);
                toggleReminderLayout.setOnClickListener(this);

                TextView remindmeText = (TextView) view.findViewById(R.id.txt_remindmebefore);
                remindmeText.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));

                ImageView closeImage = (ImageView) view.findViewById(R.id.img_close);
                closeImage.setOnClickListener(this);

                boolean isReminderSet = ((ClubApp) getActivity().getApplicationContext()).getDbHelper(
                        getActivity().getApplicationContext())
                        .isReminderSet(((ClubApp) getActivity().getApplicationContext()).getDatabase(getActivity().getApplicationContext()),
                                event.getEventId());

                // In remove mode the add layout is hidden and the reminder buttons and checkbox
                // are left null.
                if(isReminderSet) {
                    // Remove Reminder.
                    TextView titleText = (TextView) view.findViewById(R.id.txt_title);
                    titleText.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    titleText.setText("Remove Reminder");

                    Button setReminderBtn = (Button) view.findViewById(R.id.btn_setreminder);
                    setReminderBtn.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    setReminderBtn.setText("Delete Reminder");

                    LinearLayout reminderLayout = (LinearLayout) view.findViewById(R.id.llay_add_reminder);
                    reminderLayout.setVisibility(View.GONE);
                } else {
                    // Add Reminder.
                    TextView titleText = (TextView) view.findViewById(R.id.txt_title);
                    titleText.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    titleText.setText("Add Reminder");

                    Button setReminderBtn = (Button) view.findViewById(R.id.btn_setreminder);
                    setReminderBtn.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    setReminderBtn.setText("Set Reminder");

                    LinearLayout secondDateContainer = (LinearLayout) view.findViewById(R.id.llay_seconddate);
                    LinearLayout beforeDateLayout = (LinearLayout) view.findViewById(R.id.llay_container);

                    LinearLayout reminderLayout = (LinearLayout) view.findViewById(R.id.llay_add_reminder);
                    reminderLayout.setVisibility(View.VISIBLE);

                    beforeDate1Text = (TextView) view.findViewById(R.id.txt_beforedate1);
                    beforeDate1Text.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    beforeDate1Text.setText("" +
                            String.format("%s.",
                                    DateUtils.format("dd MMM",
                                    eventStart)));

                    beforeDate2Text = (TextView) view.findViewById(R.id.txt_beforedate2);
                    beforeDate2Text.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    // The day-before date feeds both the second date label and the second option
                    // list.
                    beforeDate = DateUtils.getPreviousDay(eventStart);
                    beforeDate2Text.setText("" +
                            String.format("%s.",
                                    DateUtils.format("dd MMM",
                                    beforeDate)));

                    reminderButton1 = (Button) view.findViewById(R.id.btn_reminder_1);
                    reminderButton1.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    // reminderButton1 is assigned just above because buildFirstReminderOptions
                    // writes its text.
                    reminderButton1.setTag(buildFirstReminderOptions(eventStart));
                    reminderButton1.setOnClickListener(this);

                    reminderButton2 = (Button) view.findViewById(R.id.btn_reminder_2);
                    reminderButton2.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    reminderButton2.setTag(buildSecondReminderOptions(beforeDate));
                    reminderButton2.setOnClickListener(this);

                    extraReminderCheck = (CheckBox) view.findViewById(R.id.chk_extrareminder);
                    extraReminderCheck.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
                    extraReminderCheck.setOnClickListener(this);

                    // If the day before is already past, the second date is hidden and the box
                    // unchecked, so toggleReminder adds only the first reminder.
                    if(beforeDate.before(new Date())) {
                        secondDateContainer.setVisibility(View.GONE);
                        extraReminderCheck.setChecked(false);
                    }
                    else {
                        secondDateContainer.setVisibility(View.VISIBLE);
                        extraReminderCheck.setChecked(true);
                    }

                    // An event whose start is already past hides the whole before-date section.
                    if(eventStart.before(new Date())) {
                        beforeDateLayout.setVisibility(View.GONE);
                    }
                    else {
                        beforeDateLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("Club", "onDismiss AddRemoveReminderDialogFragment");
    }
}
