/*
 * Attached as a TextWatcher to an InputFieldBase. After each edit it runs the field's own
 * validation and then forwards the new text to the field's optional text listener. Only the final
 * callback does any work. The two earlier callbacks are left empty.
 */
package com.lorsato.inputmethod;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Revalidates its field after every change of the text, so an emptied field reports the required
 * error, and then tells the field's InputFieldListener.
 */
class InputTextWatcher implements TextWatcher {
	/**
	 * The field this watcher checks. The field is also read for its textChangedListener on every
	 * change.
	 */
	private final InputFieldBase field;

	InputTextWatcher(InputFieldBase field) {
		this.field = field;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Validation runs first, so a listener that reads the field's state in its callback
		// already sees the result for the new text.
		field.validate(true);
		// The listener is optional. A field without one is still revalidated.
		if (field.textChangedListener != null) {
			field.textChangedListener.onTextChanged(s);
		}
	}
}
