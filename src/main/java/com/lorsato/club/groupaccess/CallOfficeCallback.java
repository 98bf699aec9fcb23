/*
 * Handles the Call Office dialog shown when a permission check refuses access but returns a phone
 * number. The positive button dials that number from the gate's home screen. Cancel and back do
 * nothing.
 */
package com.lorsato.club.groupaccess;

import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DialogCallback;

class CallOfficeCallback implements DialogCallback {

	final PermissionCheckTask task; 

	private final String phoneNumber;

	CallOfficeCallback(PermissionCheckTask task, String phoneNumber) {
		super();
		this.task = task;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onNegativeClick(Object data) {
	}

	@Override
	public void onPositiveClick(boolean checked, Object data) {
		ClubUtils.dialPhone(task.gate.getHome(), "" + phoneNumber);				
	}

	@Override
	public void onBackDismissed(boolean checked, Object data) {
	}
}
