/*
 * Builds dialog list rows for CurrentEvent entries. Every row gets the same grey live-event icon
 * on the left and the event title as its text, in the Roboto Regular typeface. It shares the row
 * layout and styling steps of the other dialog item adapters, and it reuses recycled rows.
 */
package com.lorsato.club.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsato.club.model.CurrentEvent;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class LiveEventItemAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * getCount calls size without a check, so the list must be non-null; the elements are cast to
	 * CurrentEvent.
	 */
	private ArrayList items = null;

	public LiveEventItemAdapter(Context context, ArrayList data) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = data;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Constant id 0 for all positions.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView textView = null;
		if (convertView == null) {
			// A fresh row is inflated only when no recycled view is given.
			view = inflater.inflate(R.layout.alertdialog_item, parent, false);
		}
		textView = (TextView) view.findViewById(R.id.text1);
		textView.setTypeface(FontUtils.getTypeface(context.getResources(),"Roboto_Regular.ttf"));

		CurrentEvent item = (CurrentEvent) items.get(position);

		if (null != item) {

			// Unlike the other dialog adapters, the icon here is fixed and does not depend on the
			// item.
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liveevent_grey, 0,
					0, 0);
			// The 11 dp padding is converted to whole pixels, for example 33 px at density 3.0.
			textView.setCompoundDrawablePadding((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							11, context.getResources().getDisplayMetrics()));
			textView.setTextSize(20f);

            // An empty or null title skips setText, so a recycled row keeps its previous text and
            // a new row keeps the layout's text.
            if (!TextUtils.isEmpty(item.getTitle())) {
                textView.setText(item.getTitle());
            }

		}
		return view;
	}
}
