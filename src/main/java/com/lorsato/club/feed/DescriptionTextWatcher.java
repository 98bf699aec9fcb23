/*
 * Keeps the optional description field's mark icon and custom validity in step with its text,
 * which isFormValid reads for category 15. Empty text shows the empty mark and counts as valid.
 * Text shorter than getMessage_MinLength shows the error mark and is invalid, and longer or equal
 * text shows the OK mark.
 */
package com.lorsato.club.feed;

import android.text.Editable;
import android.text.TextUtils;

import com.lorsato.inputmethod.InputFieldListener;
import com.lorsato.inputmethod.MarkType;

class DescriptionTextWatcher implements InputFieldListener {

    final ArticleWriteFragment owner;

    DescriptionTextWatcher(ArticleWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClear() {
        // Resets only when the field is really empty after clearing; otherwise the last mark
        // stays.
        if (TextUtils.isEmpty(owner.optionalDescriptionField.getText())) {
            owner.optionalDescriptionField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
            owner.optionalDescriptionField.setMyCustomValidated(true);
        }
    }

    @Override
    public void onTextChanged(Editable iEditable) {
        if (!TextUtils.isEmpty(owner.optionalDescriptionField.getText())) {
            // For example, with a minimum of 10, four characters give the error mark and ten give
            // OK.
            if (owner.optionalDescriptionField.getMessage_MinLength() <= owner.optionalDescriptionField.getText().length()) {
                owner.optionalDescriptionField.setMyMarkIcon(MarkType.OK_MARK.getValue());
                owner.optionalDescriptionField.setMyCustomValidated(true);
            } else {
                owner.optionalDescriptionField.setMyMarkIcon(MarkType.ERROR_MARK.getValue());
                owner.optionalDescriptionField.setMyCustomValidated(false);
            }
        } else {
            owner.optionalDescriptionField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
            owner.optionalDescriptionField.setMyCustomValidated(true);

        }
    }
}
