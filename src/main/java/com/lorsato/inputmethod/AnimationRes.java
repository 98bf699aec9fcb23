/*
 * Animation resource ids that InputFieldBase loads through AnimationUtils.
 */
package com.lorsato.inputmethod;

@SuppressWarnings("all")
public final class AnimationRes {
	public static final int bottom_to_top = 2130968586;
	public static final int cycle = 2130968587;
	public static final int shake = 2130968598;
}
