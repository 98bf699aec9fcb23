/*
 * Mark states whose values, 0 to 2, index the mark icon array in InputFieldBase.
 */
package com.lorsato.inputmethod;

public enum MarkType {
	EMPTY_MARK(0), ERROR_MARK(1), OK_MARK(2);

	private final int value;

	private MarkType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
