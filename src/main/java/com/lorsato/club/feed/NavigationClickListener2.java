/*
 * Sends toolbar navigation clicks to submitSelection, so the arrow runs the same selection check
 * as Back and Next.
 */
package com.lorsato.club.feed;

class NavigationClickListener2 implements android.view.View.OnClickListener {
    final DeviceGroupDialogFragment owner;

    NavigationClickListener2(DeviceGroupDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        owner.submitSelection();
    }
}
