/*
 * Applies the gender the user taps in a dialog list to RegistrationScreen by looking up the tapped
 * position in the item list it was built with.
 */
package com.lorsato.jito;

import android.content.DialogInterface;

import com.lorsato.club.model.GenderItem;

import java.util.ArrayList;

class RegistrationItemClickListener implements android.content.DialogInterface.OnClickListener
{
    private final ArrayList items;

    /**
     * Reference to parent.
     */
    final RegistrationScreen registrationScreen;

    RegistrationItemClickListener(
            final RegistrationScreen registrationScreen, final ArrayList<GenderItem> items)
    {
        this.registrationScreen = registrationScreen;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which must index items in the same order the dialog lists them.
        registrationScreen.applyGender(((GenderItem) items.get(which)));
    }
}
