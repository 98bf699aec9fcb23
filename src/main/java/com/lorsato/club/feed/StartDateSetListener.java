/*
 * Applies a confirmed start date only when validateStartDate accepts it. It flags startDate as
 * set, so StartDatePickerDialog.dismiss keeps it, stores the date in day, month, year order and
 * shows its text. It then enables toDateEdit and calls validateDates.
 */
package com.lorsato.club.feed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {


        final EventWriteFragment owner;

        StartDateSetListener(EventWriteFragment owner) {

            this.owner = owner;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            if (owner.validateStartDate(year, month, day)) {

                owner.startDate.setDateSet(true);
                owner.startDate.setDate(day, month, year);
                owner.fromDateEdit.setText(owner.startDate.getDateText());
                owner.toDateEdit.setEnabled(true);
                owner.validateDates();
            }
        }
    }
