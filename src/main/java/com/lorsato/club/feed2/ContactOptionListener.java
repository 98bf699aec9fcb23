/*
 * Passes the option picked in the contact-options dialog to its SubAdAdapter, which then runs the
 * phone, email or website action.
 */
package com.lorsato.club.feed2;

import android.content.DialogInterface;

import com.lorsato.club.model.ResultItem;

import java.util.ArrayList;

class ContactOptionListener implements DialogInterface.OnClickListener
{
	// Attributes
	final SubAdAdapter  owner;
	private final ArrayList options;
	
	
	// Constructor
	ContactOptionListener(SubAdAdapter owner, ArrayList options)
	{
		this.owner=owner;
		this.options=options;
	}


	// Get Selected Option
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{		
		// The dialog is built from this same results list, so which is an index into it.
		ResultItem selectedResult = (ResultItem)options.get(which);	
		owner.performContactAction(selectedResult);
	}
}
