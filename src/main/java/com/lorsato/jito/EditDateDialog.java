/*
 * Builds a DatePickerDialog for the edit-profile screen. It takes the caller's theme, listener and
 * starting date unchanged. On releases before Lollipop, it replaces the window background once the
 * dialog is created.
 */
package com.lorsato.jito;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.lorsato.club.utility.SdkVersionChecks;

class EditDateDialog extends DatePickerDialog {
	final EditProfileScreen screen;

	EditDateDialog(final EditProfileScreen editprofile, final Context context,
			final int theme, final OnDateSetListener callBack,
			final int year, final int monthOfYear, final int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		this.screen = editprofile;

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed after super.onCreate so it overrides what the theme set; Lollipop and later keep
		// the theme's own background.
		if (!SdkVersionChecks.isLollipopOrLater()) {
			getWindow().setBackgroundDrawable(
					new ColorDrawable(android.R.color.transparent));
		}
	}
}
