package com.lorsato.club.groupaccess;

import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DialogCallback;

/**
 * When the user taps "Call Office", dials the number that came in the permission response's extra.
 * Cancel and back do nothing.
 */
class CallOfficeCallback implements DialogCallback {

	final PermissionCheckTask task; 

	/**
	 * Holds the phone number to dial, not display text.
	 */
	private final String message;

	CallOfficeCallback(PermissionCheckTask task, String message) {
		super();
		this.task = task;
		this.message = message;
	}

	@Override
	public void onNegativeClick(Object data) {
	}

	@Override
	public void onPositiveClick(boolean checked, Object data) {
		ClubUtils.dialPhone(task.gate.getHome(), "" + message);				
	}

	@Override
	public void onBackDismissed(boolean checked, Object data) {
	}
}
