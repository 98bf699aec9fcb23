package com.lorsato.club.utility;

public interface DialogCallback {
    /**
     * autoFlag is the autoDismiss given to configure, and payload the payload given to it.
     */
    public abstract void onPositiveClick(boolean autoFlag, Object payload);
    public abstract void onNegativeClick(Object payload);
    public abstract void onBackDismissed(boolean autoFlag, Object payload);
}
