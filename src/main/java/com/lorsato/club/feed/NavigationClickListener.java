/*
 * Dismisses the group dialog when the toolbar's navigation icon is tapped.
 */
package com.lorsato.club.feed;

import android.view.View;

class NavigationClickListener implements View.OnClickListener
{
    final GroupSelectDialog dialog;

    NavigationClickListener(GroupSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
