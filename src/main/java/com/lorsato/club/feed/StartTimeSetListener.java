/*
 * Applies a confirmed start time only when validateStartTime accepts it. It flags startTime as
 * set, so StartTimePickerDialog.dismiss keeps it, stores the hour and minute, shows the text in
 * fromTimeEdit and calls validateTimes.
 */
package com.lorsato.club.feed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

        final EventWriteFragment owner;

        StartTimeSetListener(EventWriteFragment owner) {

            this.owner = owner;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            if (owner.validateStartTime(hourOfDay, minute)) {

                owner.startTime.setTimeSet(true);
                owner.startTime.setTime(hourOfDay, minute);
                owner.fromTimeEdit.setText(owner.startTime.getTimeText());
                owner.validateTimes();
            }
        }
    }
