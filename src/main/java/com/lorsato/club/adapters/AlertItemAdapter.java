/*
 * Supplies the rows of a list dialog: each row inflates alertdialog_item, or reuses a recycled
 * view, and shows the name of the Option at that index centred in Roboto Regular at size 20. The
 * adapter keeps the caller's list itself, so later changes to that list appear once the list is
 * redrawn.
 */
package com.lorsato.club.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsato.club.model.Option;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class AlertItemAdapter extends BaseAdapter {
    
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Raw list that getView casts element by element to Option, so it must hold only Option
	 * objects or nulls.
	 */
	private ArrayList items = null;
	
	public AlertItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if(view == null) {
			view = inflater.inflate(R.layout.alertdialog_item, parent, false);
		}
		
		TextView tvtext = (TextView) view.findViewById(R.id.text1);
		tvtext.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));
		tvtext.setGravity(Gravity.CENTER);
		
		// A null entry still gets a row with the typeface and gravity set, but it keeps whatever
		// text size and text the recycled view already had.
		Option option = (Option) items.get(index);
		if(option != null) {
			tvtext.setTextSize(20);
			tvtext.setText(option.getOptionName());
		}
		
		return view;
	}

}
