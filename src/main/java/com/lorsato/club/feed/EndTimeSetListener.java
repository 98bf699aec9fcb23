/*
 * Applies a confirmed end time only when validateEndTime accepts it. It flags endTime as set, so
 * EndTimePickerDialog.dismiss keeps it, stores the hour and minute, shows the text in toTimeEdit
 * and calls validateTimes.
 */
package com.lorsato.club.feed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {


        final EventWriteFragment owner;

        EndTimeSetListener(EventWriteFragment owner) {

            this.owner = owner;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            if (owner.validateEndTime(hourOfDay, minute)) {

                owner.endTime.setTimeSet(true);
                owner.endTime.setTime(hourOfDay, minute);
                owner.toTimeEdit.setText(owner.endTime.getTimeText());
                owner.validateTimes();
            }
        }
    }
