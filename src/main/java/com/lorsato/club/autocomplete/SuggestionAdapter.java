/*
 * Backs the search field's dropdown with suggestions fetched by SuggestionFilter, which replaces
 * the suggestions list when results arrive. Each row shows the suggestion text, which on tap fills
 * the field and closes the dropdown. It also shows an arrow button, which fills the field but
 * leaves the dropdown open. Once both the field text and the suggestion text are non-empty, the
 * arrow is hidden on the first row and on any row whose trimmed text equals the trimmed typed
 * text.
 */
package com.lorsato.club.autocomplete;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsato.club.model.SearchSuggestion;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

	Context context = null;
	/**
	 * SuggestionFilter.publishResults replaces this list rather than editing it; getSuggestion
	 * casts its elements, so it must hold only SearchSuggestion objects.
	 */
	ArrayList suggestions = new ArrayList();
	SharedPreferences preferences = null;
	DelayAutoCompleteTextView searchField = null;
	
	public SuggestionAdapter(Context context, DelayAutoCompleteTextView view) {
		this.context = context;
		this.searchField = view;
		// SuggestionFilter reads "sp_token" from this same file.
		this.preferences = context.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}
	
	public SearchSuggestion getSuggestion(int index) {
		return (SearchSuggestion) suggestions.get(index);
	}
	
	@Override
	public int getCount() {
		return suggestions == null ? 0 : suggestions.size();
	}

	@Override
	public Filter getFilter() {
		// Each call returns a new filter, and every one of them writes into this adapter's
		// suggestions.
		return new SuggestionFilter(this);
	}

	@Override
	public Object getItem(int index) {
		return getSuggestion(index);
	}

	@Override
	public long getItemId(int index) {
		// Positions serve as ids, so ids change whenever the list is replaced.
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.autocomplete_listitem, parent, false);
		}
		
		// Text
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setTextSize(20);
        textView.setText(getSuggestion(index).getText());
        // New listeners are set on every bind, so a recycled row acts on its current text and
        // index.
        textView.setOnClickListener(new SuggestionClickListener(this, textView));
        
        // Image button
        ImageButton arrowButton = (ImageButton) view.findViewById(android.R.id.button1);
        arrowButton.setOnClickListener(new SuggestionButtonListener(this, index));
        arrowButton.setVisibility(View.VISIBLE);
        
        // The arrow is hidden only when both texts are non-empty; with an empty field every row
        // keeps its arrow.
        if (!TextUtils.isEmpty(searchField.getText()) && !TextUtils.isEmpty(this.getSuggestion(index).getText())) {
        	if (index == 0)
        		arrowButton.setVisibility(View.INVISIBLE);
        	String constraint = searchField.getText().toString().trim();
        	SearchSuggestion item = this.getSuggestion(index);
        	// The comparison is exact after trimming both sides; for example, typed " pizza" hides
        	// the arrow on "pizza " but not on "Pizza".
        	if (constraint.equals(item.getText().trim()))
        		arrowButton.setVisibility(View.INVISIBLE);
        }
        
		return view;
	}
}
