/*
 * When a group is picked, shows its name in groupNameField and saves the group's id and name to
 * the screen's preferences.
 */
package com.lorsato.jito;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsato.club.expandablelistview.GroupSelectCallback;

class GroupSelectListener implements GroupSelectCallback {
	final EditProfileScreen screen;

	GroupSelectListener(final EditProfileScreen editprofile) {
		this.screen = editprofile;
	}

	@Override
	public void onGroupSelected(final int id, final String text) {
		// An empty name is ignored entirely, leaving both the field and the stored preferences
		// untouched.
		if (!TextUtils.isEmpty(text)) {
			screen.groupNameField.setText(text);
			final SharedPreferences.Editor editor = screen.preferences
					.edit();
			editor.putInt("sp_registeredgroupid", id);
			editor.putString("sp_registeredgroupname", text);
			// commit writes synchronously on the calling thread, and its result is not checked.
			editor.commit();
		}
	}

}
