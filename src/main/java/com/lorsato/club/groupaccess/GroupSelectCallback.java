/*
 * Reacts to the chapter selection prompt. Pressing OK and dismissing with back both ask the owning
 * task to refresh the home screen's device group view.
 */
package com.lorsato.club.groupaccess;

import com.lorsato.club.utility.DialogCallback;

class GroupSelectCallback implements DialogCallback {

	final PermissionCheckTask task; 

	GroupSelectCallback(PermissionCheckTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onNegativeClick(Object data) {
	}

	@Override
	public void onPositiveClick(boolean checked, Object data) {
		task.refreshHome();
	}

	@Override
	public void onBackDismissed(boolean checked, Object data) {
		task.refreshHome();
	}
}
