/*
 * Re-exports view ids from the app's generated R class so InputFieldBase can find its children by
 * constant, following the resource build instead of fixed numbers. findViews looks up seven of
 * them: markIconImage, iconClear, message, titleContainer, errorMsg, title and counter.
 */
package com.lorsato.inputmethod;

import com.lorsato.jito.R;

@SuppressWarnings("all")
public final class IdRes {
	public static final int contents = R.id.contents;
	public static final int counter = R.id.counter;
	public static final int empty_mark = R.id.empty_mark;
	public static final int errorMsg = R.id.errorMsg;
	public static final int error_mark = R.id.error_mark;
	public static final int iconClear = R.id.iconClear;
	public static final int markIconImage = R.id.markIconImage;
	public static final int message = R.id.message;
	public static final int none = R.id.none;
	public static final int number_input = R.id.number_input;
	public static final int ok_mark = R.id.ok_mark;
	public static final int phone_input = R.id.phone_input;
	public static final int text_input = R.id.text_input;
	public static final int texturi_input = R.id.texturi_input;
	public static final int title = R.id.title;
	public static final int titleContainer = R.id.titleContainer;
}
