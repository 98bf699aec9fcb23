/*
 * Callback interface; InputFieldBase calls onClear after its clear icon empties the field.
 */
package com.lorsato.inputmethod;

import android.text.Editable;

public interface InputFieldListener {
	public void onTextChanged(Editable s);
	
	public void onClear();
}
