/*
 * Layout resource that InputFieldBase inflates into itself to build its children.
 */
package com.lorsato.inputmethod;

@SuppressWarnings("all")
public final class LayoutRes {
	public static final int widget_input_base = 2130903133;
}
