/*
 * Shows the chosen group's name in RegistrationScreen and saves its id and name to preferences,
 * where RegistrationTask reads sp_registeredgroupid as the GroupId it submits.
 */
package com.lorsato.jito;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsato.club.expandablelistview.GroupSelectCallback;

/**
 * Group select listener for group node list.
 */
class RegistrationGroupSelectListener implements GroupSelectCallback
{
    /**
     * Reference to parent.
     */
    final RegistrationScreen registrationScreen;

    RegistrationGroupSelectListener(
            final RegistrationScreen registrationScreen)
    {
        this.registrationScreen = registrationScreen;
    }

    @Override
    public void onGroupSelected(int groupId, String groupName)
    {
        // An empty name is ignored entirely, so the field and both saved values keep their
        // previous contents.
        if (!TextUtils.isEmpty(groupName))
        {
            registrationScreen.groupNameField.setText(groupName);

            SharedPreferences.Editor editor = registrationScreen
                    .preferences.edit();
            editor.putInt("sp_registeredgroupid",
                    groupId);
            editor.putString("sp_registeredgroupname", groupName);
            editor.commit();
        }
    }
}
