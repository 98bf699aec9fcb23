/*
 * Builds dialog list rows for GenderItem entries, using the same row layout as the icon list. Each
 * row shows the item's label beside the icon resource from getIcon, in the Roboto Regular
 * typeface, with spacing and text size fixed in code. Recycled rows are refilled in place.
 */
package com.lorsato.club.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsato.club.model.GenderItem;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class LabelItemAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Needs to be non-null for getCount, and each element must be a GenderItem or null.
	 */
	private ArrayList items = null;

	public LabelItemAdapter(Context context, ArrayList data) {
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
		// Ids are not unique; every position reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView textView = null;
		// Inflation happens only without a recycled view; a recycled row is restyled with the same
		// calls as a new one.
		if (convertView == null) {
			view = inflater.inflate(R.layout.alertdialog_item, parent, false);
		}
		textView = (TextView) view.findViewById(R.id.text1);
		textView.setTypeface(FontUtils.getTypeface(context.getResources(),"Roboto_Regular.ttf"));

		GenderItem item = (GenderItem) items.get(position);

		// A null entry leaves the row as inflated or as previously filled.
		if (null != item) {

			// getIcon supplies the left drawable id; the zeros leave the top, right and bottom
			// slots empty.
			textView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0,
					0, 0);
			// Eleven dp converted for the current display, for example 22 px at density 2.0, after
			// the float is cast to int.
			textView.setCompoundDrawablePadding((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							11, context.getResources().getDisplayMetrics()));
			textView.setTextSize(20f);

			textView.setText(item.getLabel());

		}
		return view;
	}

}
