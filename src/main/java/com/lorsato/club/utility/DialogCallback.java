package com.lorsato.club.utility;

public interface DialogCallback {
    /**
     * autoFlag is the autoDismiss given to configure; referrer is its payload.
     */
    public abstract void onPositiveClick(boolean autoFlag, Object referrer);
    public abstract void onNegativeClick(Object referrer);
    public abstract void onBackDismissed(boolean autoFlag, Object referrer);
}
