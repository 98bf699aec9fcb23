/*
 * Hands each delayed message back to its view and runs the real filtering, on the handler's
 * thread, for the text the message carries.
 */
package com.lorsato.club.autocomplete;

import android.os.Handler;
import android.os.Message;

class FilterHandler extends Handler {
    final DelayAutoCompleteTextView view;


    FilterHandler(DelayAutoCompleteTextView view) {
        this.view = view;
    }


    @Override
    public void handleMessage(Message msg) {
        view.startFiltering((CharSequence) msg.obj, msg.arg1);
    }
}
