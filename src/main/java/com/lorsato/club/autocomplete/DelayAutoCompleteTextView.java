/*
 * Debounces autocomplete: each filtering request waits in a handler message for autoCompleteDelay
 * milliseconds, and any newer request replaces it, so only the last text typed within the delay
 * reaches the real filter. An optional progress bar is shown when a request is queued and hidden
 * when filtering completes.
 */
package com.lorsato.club.autocomplete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

	private int autoCompleteDelay = 500;
	private ProgressBar loadingIndicator = null;
	
	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onFilterComplete(int count) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
		}
		super.onFilterComplete(count);
	}
	
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.VISIBLE);
		}
		// Removing the pending message cancels the earlier text; for example, typing "a" then "b"
		// within 500 ms filters only "ab".
		delayHandler.removeMessages(100);
		// Only the text travels in the message; its arg1 stays 0, and FilterHandler passes that on
		// as the key code.
		delayHandler.sendMessageDelayed(delayHandler.obtainMessage(100, text), autoCompleteDelay);
	}
	
	// Runs the real filtering once the delay has passed
	void startFiltering(CharSequence text, int keyCode) {
		super.performFiltering(text, keyCode);
	}
	
	public void setAutoCompleteDelay(int autoCompleteDelay) {
		this.autoCompleteDelay = autoCompleteDelay;
	}
	
	public void setLoadingIndicator(ProgressBar progressBar) {
		loadingIndicator = progressBar;
	}
	
	@SuppressLint("HandlerLeak")
	private final Handler delayHandler = new FilterHandler(this);
}
