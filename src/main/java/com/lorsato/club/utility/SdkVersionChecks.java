package com.lorsato.club.utility;

import android.os.Build;

/**
 * Each check compares the running device's SDK_INT, so it holds for the named level and every
 * later one.
 */
public final class SdkVersionChecks
{
    /**
     * SDK 14 (4.0) release "Ice Cream Sandwhich".
     *
     * @return true if this version or later.
     */
    public static final boolean isIcsOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * SDK 16 (4.1) release "Jellybean".
     *
     * @return true if this version or later.
     */
    public static final boolean isJellyBeanOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * SDK 21 (5.0) release "Lollipop".
     *
     * @return true if this version or later.
     */
    public static final boolean isLollipopOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
