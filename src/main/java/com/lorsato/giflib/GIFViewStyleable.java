/*
 * Attribute array for GIFView's obtainStyledAttributes call, and each attribute's position in it.
 */
package com.lorsato.giflib;

@SuppressWarnings("all")
public final class GIFViewStyleable {
	public static final int[] GIFView = { 2130772284, 2130772285 };
	public static final int GIFView_movieResId = 0;
	public static final int GIFView_scaleType = 1;
}
