/*
 * Links the error dialog's buttons to the device-group fragment: positive reruns updateGroups,
 * negative dismisses the fragment, and a back dismissal does nothing.
 */
package com.lorsato.club.feed;

class DialogCallbackAdapter implements com.lorsato.club.utility.DialogCallback {

    final DeviceGroupDialogFragment owner;

    DialogCallbackAdapter(DeviceGroupDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackDismissed(boolean autoFlag, Object object) {

    }

    @Override
    public void onNegativeClick(Object object) {
        owner.dismiss();
    }

    @Override
    public void onPositiveClick(boolean autoFlag, Object object) {
        owner.updateGroups();
    }
}
