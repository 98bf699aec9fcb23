/*
 * Checks the phone field on each text change and sets its mark icon and its custom validated flag.
 * An empty field counts as valid and gets the empty mark; EventUploadTask then sends an empty
 * PhoneNo part. Text that is not empty is valid only when it reaches getMessage_MinLength and
 * ClubUtils.isPhoneNumber accepts it.
 */
package com.lorsato.club.feed;

import android.text.Editable;
import android.text.TextUtils;

import com.lorsato.club.utility.ClubUtils;
import com.lorsato.inputmethod.InputFieldListener;
import com.lorsato.inputmethod.MarkType;

class PhoneTextWatcher implements InputFieldListener {

        final EventWriteFragment owner;

        PhoneTextWatcher(EventWriteFragment owner) {

            this.owner = owner;
        }

        @Override
        public void onTextChanged(Editable s) {

            // The field's own text is read, not the s argument; null or empty text falls to the
            // valid empty state.
            if (!TextUtils.isEmpty(owner.phoneField.getText())) {
                // Text shorter than getMessage_MinLength gets the error mark but no showErrorText
                // call, so the message appears only once the length is reached and the format
                // fails.
                if (owner.phoneField.getMessage_MinLength() <= owner.phoneField.getText().length()) {
                    if (ClubUtils.isPhoneNumber(owner.phoneField.getText().toString())) {
                        owner.phoneField.setMyMarkIcon(MarkType.OK_MARK.getValue());
                        owner.phoneField.setMyCustomValidated(true);
                    } else {
                        owner.phoneField.setMyMarkIcon(MarkType.ERROR_MARK.getValue());
                        owner.phoneField.setMyCustomValidated(false);
                        owner.phoneField.showErrorText();
                    }
                } else {
                    // With a minimum length of 7, "12345" lands here: it gets the error mark and
                    // is flagged invalid, with no message shown.
                    owner.phoneField.setMyMarkIcon(MarkType.ERROR_MARK.getValue());
                    owner.phoneField.setMyCustomValidated(false);
                }
            } else {
                owner.phoneField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
                owner.phoneField.setMyCustomValidated(true);
            }
        }

        /**
         * Resets the field only when it is really empty after the clear; otherwise the marks from
         * the last onTextChanged stay.
         */
        @Override
        public void onClear() {
            if (TextUtils.isEmpty(owner.phoneField.getText())) {
                owner.phoneField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
                owner.phoneField.setMyCustomValidated(true);
            }
        }
    }
