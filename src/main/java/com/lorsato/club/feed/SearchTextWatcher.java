/*
 * Watches the directory search field for its DirectoryListFragment and acts only after each edit.
 * It updates the clear button; then, if no directory load is running and the trimmed text differs
 * from the last query, it resets the fragment's paging state and requests page "0".
 */
package com.lorsato.club.feed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows the directory search field: shows the clear icon while it holds text and loads the
 * first page of the directory for each new search text.
 */
class SearchTextWatcher implements TextWatcher {
	final DirectoryListFragment fragment;

	SearchTextWatcher(DirectoryListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updateClearButton();
		// Trimming makes "abc " and "abc" the same query, so adding a trailing space starts no new
		// load.
		String query = s.toString().trim();
		// A text typed while a page is loading is taken up when that load ends (DirectoryFeedTask).
		if (fragment.directoryTask == null && !query.equals(fragment.lastQuery)) {
			// A new search starts again at page 0 with paging allowed.
			fragment.lastQuery = query;
			fragment.currentPage = 0;
			fragment.hasMore = true;
			fragment.loadDirectory("0");
		}
	}
}
