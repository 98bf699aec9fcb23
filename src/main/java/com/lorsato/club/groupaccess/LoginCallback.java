/*
 * Backs the login prompt that PostLauncher shows to users without stored login data. Only the
 * positive Login button acts, and it opens registration on the launcher's home screen.
 */
package com.lorsato.club.groupaccess;

import com.lorsato.club.utility.DialogCallback;

class LoginCallback implements DialogCallback {

	final PostLauncher launcher;

	LoginCallback(PostLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onNegativeClick(Object data) {
	}

	@Override
	public void onPositiveClick(boolean checked, Object data) {
		launcher.getHome().openRegistration();
	}

	@Override
	public void onBackDismissed(boolean checked, Object data) {
	}
}
