/*
 * Passes the ResultItem at the tapped index of a contact-option dialog to
 * EventListAdapter.performAction, so the list must match the order of the dialog's rows.
 */
package com.lorsato.club.feed2;

import android.content.DialogInterface;

import com.lorsato.club.model.ResultItem;

import java.util.ArrayList;

class ActionChoiceListener implements DialogInterface.OnClickListener 
{
	final EventListAdapter owner;
	private final ArrayList actionList;
	ActionChoiceListener(EventListAdapter owner, ArrayList actionList)
	{
		this.owner=owner;
		this.actionList = actionList;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		ResultItem r = (ResultItem) actionList.get(which);
		owner.performAction(r);
	}
}
