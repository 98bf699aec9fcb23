/*
 * Applies a confirmed end date only when validateEndDate accepts it. It flags endDate as set, so
 * EndDatePickerDialog.dismiss keeps it, stores the date, shows its text in toDateEdit and then
 * calls validateDates.
 */
package com.lorsato.club.feed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {


        final EventWriteFragment owner;

        EndDateSetListener(EventWriteFragment owner) {

            this.owner = owner;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            if (owner.validateEndDate(year, month, day)) {

                owner.endDate.setDateSet(true);
                // The month stays zero-based as DatePicker gave it, and setDate takes day, month,
                // year, the reverse of this callback's order.
                owner.endDate.setDate(day, month, year);
                owner.toDateEdit.setText(owner.endDate.getDateText());
                owner.validateDates();
            }
        }
    }
