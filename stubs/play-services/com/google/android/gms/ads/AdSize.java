/*
 * Stand-in for com.google.android.gms.ads.AdSize (Google Play services ads), which no package
 * registry reachable here serves. A width and height in dp, used by the stand-in AdView to size
 * its placeholder.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Width in dp. */
	public int getWidth() {
		return width;
	}

	/** Height in dp. */
	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
