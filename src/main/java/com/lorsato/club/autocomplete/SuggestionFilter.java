/*
 * Fetches search suggestions from the server for the adapter. performFiltering runs on the
 * Filter's worker thread: it posts the typed text, app id, stored token and device id to
 * directory/suggest.ashx and parses the reply. publishResults then swaps in the adapter's new list
 * on success, or invalidates the adapter when nothing came back.
 */
package com.lorsato.club.autocomplete;

import android.widget.Filter;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.SearchSuggestionParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class SuggestionFilter extends Filter {

	final SuggestionAdapter adapter;
	
	SuggestionFilter(SuggestionAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // Null or empty text skips the request and leaves the count at 0.
        if (constraint != null && constraint.toString().length() > 0) {
        	// A missing token is sent as "0".
        	RequestBody body = new FormEncodingBuilder()
        		.add("AppId", "9")
        		.add("Token", adapter.preferences.getString("sp_token", "0"))
				.add("DeviceId", ClubUtils.getAndroidId(adapter.context.getApplicationContext()))
				.add("SearchText", constraint.toString() + "").build();
			String requestUrl = SearchSuggestionParser.buildUrl("directory/suggest.ashx");
			String response = new ClubUtils().postRequest(requestUrl, body);
			ApiResponse result = (ApiResponse) SearchSuggestionParser.parseSuggestionResponse(response, adapter.searchField);
	        
			// A null or unsuccessful result, or one without data, leaves the results empty with
			// count 0.
			if (result != null && result.isSuccess() && result.getData() != null) {
				ArrayList items = (ArrayList) result.getData();
				// Assign the data to the FilterResults
				if(items != null) {
					filterResults.values = items;
					filterResults.count = items.size();
				}
			}
        }
        return filterResults;
    }

    @Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
        // Empty results leave the old suggestions list in place and only signal the adapter as
        // invalidated, without clearing it.
        if (results != null && results.count > 0) {
        	adapter.suggestions = (ArrayList) results.values;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

}
