/*
 * Colour resource ids InputFieldBase uses to tint its character counter.
 */
package com.lorsato.inputmethod;

@SuppressWarnings("all")
public final class ColorRes {
	public static final int widgetblack = 2131099749;
	public static final int widgetfield_error = 2131099750;
}
