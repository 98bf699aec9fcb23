/*
 * Time picker for the event's end time. It checks the stored time when it starts, and then every
 * changed time, through owner.validateEndTime, and hands the result to setPickerState. A confirmed
 * time goes to the OnTimeSetListener given to the constructor, such as EndTimeSetListener, which
 * flags endTime as set only for an accepted time. dismiss calls endTime.resetTime whenever that
 * flag is still false, so a cancelled or rejected pick is reset.
 */
package com.lorsato.club.feed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TimePicker;

import com.lorsato.club.utility.SdkVersionChecks;

class EndTimePickerDialog extends TimePickerDialog {

        final EventWriteFragment owner;

        EndTimePickerDialog(EventWriteFragment owner, Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
            super(context, theme, listener, hourOfDay, minute, is24HourView);
            this.owner = owner;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only releases before Lollipop get their window background replaced with a
            // ColorDrawable.
            if (!SdkVersionChecks.isLollipopOrLater()) {
                getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            // The stored end time is checked as soon as the dialog shows, so an invalid one is
            // reported by a toast before any change. setPickerState itself does nothing.
            boolean enabled = owner.validateEndTime(owner.endTime.getHour(), owner.endTime.getMinute());
            setPickerState(enabled);
        }

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            super.onTimeChanged(view, hourOfDay, minute);
            // hourOfDay runs from 0 to 23 even in 12-hour view, so 2:30 PM is checked as (14, 30).
            boolean enabled = owner.validateEndTime(hourOfDay, minute);
            setPickerState(enabled);

        }

        private void setPickerState(boolean enabled) {
        }

        @Override
        public void dismiss() {
            super.dismiss();
            if (!owner.endTime.isTimeSet()) {
                owner.endTime.resetTime();
            }
        }
    }
