/*
 * Fills the search field with the suggestion at a fixed row position and moves the cursor to its
 * end. It does not dismiss the dropdown, and the text change can start a new delayed filtering.
 */
package com.lorsato.club.autocomplete;

import android.view.View;

class SuggestionButtonListener implements View.OnClickListener {
    final SuggestionAdapter adapter;
    private final int        position;


    SuggestionButtonListener(SuggestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View button) {
        adapter.searchField.setText(adapter.getSuggestion(position).getText());
        adapter.searchField.setSelection(adapter.searchField.getText().length());
    }

}
