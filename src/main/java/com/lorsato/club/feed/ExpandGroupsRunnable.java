/*
 * Builds a DeviceGroupAdapter over the fetched groups, wraps it in GroupAdapterWrapper, installs
 * it on the expandable list and expands every group so all slots are visible. Nothing happens when
 * groups is null or the activity is finishing.
 */
package com.lorsato.club.feed;

import com.lorsato.club.expandablelistview.DeviceGroupAdapter;
import com.lorsato.club.expandablelistview.GroupAdapterWrapper;

class ExpandGroupsRunnable implements Runnable {

    final DeviceGroupDialogFragment owner;

    ExpandGroupsRunnable(DeviceGroupDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.groups != null && !owner.getActivity().isFinishing()) {
            DeviceGroupAdapter adapter = new DeviceGroupAdapter(owner.expandableListView, owner, owner.groups);
            GroupAdapterWrapper wrapperAdapter = new GroupAdapterWrapper(adapter);
            owner.expandableListView.setAdapter(wrapperAdapter);
            // Counts from the wrapper, the adapter the list actually uses.
            for (int i = 0; i < wrapperAdapter.getGroupCount(); ++i) {
                owner.expandableListView.expandGroup(i);
            }
        }
    }
}
