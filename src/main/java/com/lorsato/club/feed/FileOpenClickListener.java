/*
 * Opens the file picked in the chooser dialog as an ACTION_VIEW intent built from the item's
 * value.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsato.club.model.ResultItem;
import com.lorsato.club.utility.ClubUtils;

import java.util.ArrayList;

class FileOpenClickListener implements DialogInterface.OnClickListener{
	final FacilityDetailFragment owner;
	private final ArrayList files;
	FileOpenClickListener(FacilityDetailFragment fragment, ArrayList files){
		owner=fragment;
		this.files=files;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes the same list the dialog adapter shows. The value must be a String, and an
		// empty value opens nothing.
		String filePath=(String)((ResultItem)files.get(which)).getValue();
		if(!TextUtils.isEmpty(filePath)){
			Intent baseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + filePath));
			// The chooser helper receives both the original intent and a copy of it.
			Intent clonedBaseIntent = (Intent)baseIntent.clone();
			ClubUtils.singleIntentChooser(owner.getActivity(), baseIntent, clonedBaseIntent, "Do Action");
		}
	}
}
