/*
 * Date picker for the event's end date. It passes the stored date, and then every changed date,
 * through owner.validateEndDate and hands the result to setPickerState. A confirmed date goes to
 * the OnDateSetListener given to the constructor, such as EndDateSetListener, which flags endDate
 * as set only for an accepted date. dismiss calls endDate.resetDate whenever that flag is still
 * false, so a cancelled or rejected pick is reset.
 */
package com.lorsato.club.feed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.DatePicker;

import com.lorsato.club.utility.SdkVersionChecks;

class EndDatePickerDialog extends DatePickerDialog {

        final EventWriteFragment owner;

        EndDatePickerDialog(EventWriteFragment owner, Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            super(context, theme, listener, year, monthOfYear, dayOfMonth);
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
            // The stored end date is checked as soon as the dialog shows, so an invalid one is
            // reported by a toast before any change. setPickerState itself does nothing.
            boolean enabled = owner.validateEndDate(owner.endDate.getYear(), owner.endDate.getMonth(), owner.endDate.getDay());
            setPickerState(enabled);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // month arrives zero-based from DatePicker, so 15 March is checked as (year, 2, 15).
            boolean enabled = owner.validateEndDate(year, month, day);
            setPickerState(enabled);

        }

        private void setPickerState(boolean enabled) {
        }

        @Override
        public void dismiss() {
            super.dismiss();
            if (!owner.endDate.isDateSet()) {
                owner.endDate.resetDate();
            }
        }

    }
