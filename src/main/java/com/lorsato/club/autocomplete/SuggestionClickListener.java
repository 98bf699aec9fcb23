/*
 * Copies the tapped row's text into the search field, puts the cursor at its end and closes the
 * dropdown.
 */
package com.lorsato.club.autocomplete;

import android.view.View;
import android.widget.TextView;

class SuggestionClickListener implements View.OnClickListener {

    final SuggestionAdapter adapter;
    private final TextView   textView;

    SuggestionClickListener(SuggestionAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }


    @Override
    public void onClick(View clickedView) {
        adapter.searchField.setText(textView.getText());
        adapter.searchField.setSelection(adapter.searchField.getText().length());
        adapter.searchField.dismissDropDown();
    }

}
