/*
 * Handles a pick from the reminder option list: which indexes options, and the clicked view's id
 * decides whether the first or second reminder is set. The option's sort order becomes the
 * reminder offset and its name the button text; other view ids change nothing.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;

import com.lorsato.club.model.Option;
import com.lorsato.jito.R;

class ReminderSelectListener implements DialogInterface.OnClickListener {

	final ReminderDialogFragment owner;
	private final android.view.View view;
	private final java.util.ArrayList options;

	ReminderSelectListener(ReminderDialogFragment owner, android.view.View view, java.util.ArrayList options) {
		this.owner = owner;
		this.view = view;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(view.getId() == R.id.btn_reminder_1) {
            // For example, which 2 on btn_reminder_1 stores the sort order of options.get(2) in
            // reminderOffset1.
            owner.reminderOffset1 = ((Option) options.get(which)).getSortOrder();
            owner.reminderButton1.setText("" + ((Option)options.get(which)).getOptionName());
        } else if(view.getId() == R.id.btn_reminder_2) {
            owner.reminderOffset2 = ((Option) options.get(which)).getSortOrder();
            owner.reminderButton2.setText("" + ((Option) options.get(which)).getOptionName());
        }
	}
}
