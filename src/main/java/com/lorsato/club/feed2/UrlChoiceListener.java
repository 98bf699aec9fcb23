/*
 * Opens the value of the picked custom-field row as a URL through ClubUtils.singleIntentChooser,
 * using the owner's context. Empty values do nothing.
 */
package com.lorsato.club.feed2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsato.club.model.ResultItem;
import com.lorsato.club.utility.ClubUtils;

import java.util.ArrayList;

class UrlChoiceListener implements DialogInterface.OnClickListener 
{
	final EventListAdapter owner;

	private final ArrayList items;
	UrlChoiceListener(EventListAdapter owner, ArrayList items) 
	{
		this.owner=owner;
		this.items = items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Each value must be a String; any other type fails this cast.
		String url	= (String) ((ResultItem)items.get(which)).getValue();
		if(!TextUtils.isEmpty(url))
		{
			Intent browseIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url+""));
			Intent genericIntent= (Intent) browseIntent.clone();
			ClubUtils.singleIntentChooser(owner.context, browseIntent, genericIntent, "Do Action");
		}
	}
}
