/*
 * Plays the same role as the post launcher's login callback, but for PermissionGate. The Login
 * button opens registration on the gate's home screen, and Cancel and back do nothing.
 */
package com.lorsato.club.groupaccess;

import com.lorsato.club.utility.DialogCallback;

class PermissionLoginCallback implements DialogCallback {

	final PermissionGate gate;

	PermissionLoginCallback(PermissionGate gate) {
		this.gate = gate;
	}

	@Override
	public void onNegativeClick(Object data) {
	}

	@Override
	public void onPositiveClick(boolean checked, Object data) {
		gate.getHome().openRegistration();
	}

	@Override
	public void onBackDismissed(boolean checked, Object data) {
	}
}
