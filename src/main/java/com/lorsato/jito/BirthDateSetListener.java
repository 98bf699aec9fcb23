/*
 * Receives the date picked in a DatePickerDialog, stores its day, month and year on the
 * EditProfileScreen, and shows it in birthDateField as dd-MM-yyyy.
 */
package com.lorsato.jito;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorsato.club.utility.DateUtils;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
	final EditProfileScreen screen;

	BirthDateSetListener(final EditProfileScreen editprofile) {
		this.screen = editprofile;
	}

	@Override
	public void onDateSet(final DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		screen.dayOfMonth = dayOfMonth;
		// DatePicker delivers the month zero-based (0 is January), and it is stored unchanged for
		// DateUtils.createDate.
		screen.month = monthOfYear;
		screen.year = year;
		screen.birthDateField.setText(DateUtils.formatDate("dd-MM-yyyy",
				DateUtils.createDate(screen.dayOfMonth, screen.month, screen.year)));
	}
}
