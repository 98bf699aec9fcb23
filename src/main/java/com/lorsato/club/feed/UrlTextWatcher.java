/*
 * Checks the website field on each text change and sets its mark icon and its custom validated
 * flag. An empty field counts as valid and gets the empty mark; EventUploadTask then sends an
 * empty URL part. Text that is not empty is valid only when it reaches getMessage_MinLength and
 * ClubUtils.isValidWebUrl accepts it.
 */
package com.lorsato.club.feed;

import android.text.Editable;
import android.text.TextUtils;

import com.lorsato.club.utility.ClubUtils;
import com.lorsato.inputmethod.InputFieldListener;
import com.lorsato.inputmethod.MarkType;

class UrlTextWatcher implements InputFieldListener {

        final EventWriteFragment owner;

        UrlTextWatcher(EventWriteFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onTextChanged(Editable s) {

            // The field's own text is read, not the s argument; null or empty text falls to the
            // valid empty state.
            if (!TextUtils.isEmpty(owner.websiteField.getText())) {
                // Text shorter than getMessage_MinLength gets the error mark but no showErrorText
                // call, so the message appears only once the length is reached and the URL check
                // fails.
                if (owner.websiteField.getMessage_MinLength() <= owner.websiteField.getText().length()) {
                    if (ClubUtils.isValidWebUrl(owner.websiteField.getText().toString())) {
                        owner.websiteField.setMyMarkIcon(MarkType.OK_MARK.getValue());
                        owner.websiteField.setMyCustomValidated(true);
                    } else {
                        owner.websiteField.setMyMarkIcon(MarkType.ERROR_MARK.getValue());
                        owner.websiteField.setMyCustomValidated(false);
                        owner.websiteField.showErrorText();
                    }
                } else {
                    // With a minimum length of 5, "ab.c" lands here: it gets the error mark and is
                    // flagged invalid, with no message shown.
                    owner.websiteField.setMyMarkIcon(MarkType.ERROR_MARK.getValue());
                    owner.websiteField.setMyCustomValidated(false);
                }
            } else {
                owner.websiteField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
                owner.websiteField.setMyCustomValidated(true);
            }
        }

        /**
         * Resets the field only when it is really empty after the clear; otherwise the marks from
         * the last onTextChanged stay.
         */
        @Override
        public void onClear() {

            if (TextUtils.isEmpty(owner.websiteField.getText())) {
                owner.websiteField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
                owner.websiteField.setMyCustomValidated(true);
            }
        }
    }
