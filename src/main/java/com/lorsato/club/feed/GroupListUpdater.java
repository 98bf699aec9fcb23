/*
 * Builds the expandable group adapter from the dialog's groups and settings, installs it on the
 * list through a wrapper, and expands every group. It is posted to the UI thread by showGroupList
 * after a successful load, and it does nothing if groups is null or the activity is finishing.
 */
package com.lorsato.club.feed;

import com.lorsato.club.expandablelistview.ExpandableAdapterWrapper;
import com.lorsato.club.expandablelistview.GroupExpandableAdapter;

class GroupListUpdater implements Runnable
{
    final GroupSelectDialog dialog;

    GroupListUpdater(GroupSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        if((dialog.groups != null) && !dialog.getActivity().isFinishing())
        {
            GroupExpandableAdapter groupadapter = new GroupExpandableAdapter(dialog.groupList, dialog, dialog.groups, dialog.showAll, dialog.groupLimit, dialog.groupCallback);
            ExpandableAdapterWrapper wrapperAdapter = new ExpandableAdapterWrapper(groupadapter);
            dialog.groupList.setAdapter(wrapperAdapter);
            // The count comes from the wrapper, which is the adapter the list now uses, so every
            // group it reports gets opened.
            for(int position = 0; position < wrapperAdapter.getGroupCount(); position++)
            {
                dialog.groupList.expandGroup(position);
            }
        }
    }
}
