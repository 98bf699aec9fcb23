/*
 * Attribute array read by InputFieldBase's constructor, with each attribute's position inside it;
 * the index constants are positions, so they must follow the array's order. InputFieldBase reads
 * all nine.
 */
package com.lorsato.inputmethod;

@SuppressWarnings("all")
public final class InputFieldBaseStyleable {
	public static final int[] InputFieldBase = { 2130772275,
			2130772276, 2130772277,
			2130772278, 2130772279,
			2130772280, 2130772281,
			2130772282, 2130772283 };
	public static final int InputFieldBase_error_text = 6;
	public static final int InputFieldBase_iconclear_visible = 8;
	public static final int InputFieldBase_input_type = 1;
	public static final int InputFieldBase_mark_state = 0;
	public static final int InputFieldBase_markiconimage_visible = 7;
	public static final int InputFieldBase_message_hinttext = 2;
	public static final int InputFieldBase_message_maxlength = 4;
	public static final int InputFieldBase_message_minlength = 3;
	public static final int InputFieldBase_message_singleline = 5;
}
