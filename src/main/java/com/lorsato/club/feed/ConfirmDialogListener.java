/*
 * Forwards a confirmed choice from the hide/show dialog to MyEventsFragment.startHideShowTask,
 * using the action and event id captured when the dialog was built, while the no and back-dismiss
 * callbacks do nothing.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.DialogCallback;

class ConfirmDialogListener implements DialogCallback {
	final MyEventsFragment fragment;
	private final String action;
	private final int eventId;
	
	ConfirmDialogListener(MyEventsFragment fragment,String action,int eventId){
		this.fragment = fragment;
		this.action = action;
		this.eventId = eventId;
	}

	@Override
	public void onNegativeClick(Object payload) {

	}

	@Override
	public void onPositiveClick(boolean autoFlag, Object payload) {
		fragment.startHideShowTask(action, eventId);
	}

	@Override
	public void onBackDismissed(boolean autoFlag, Object payload) {

	}
}
