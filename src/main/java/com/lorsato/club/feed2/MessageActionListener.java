/*
 * Dialog listener for the contact-action chooser. The tapped index picks the ResultItem at that
 * position and hands it to MessageAdapter.performAction, so this list must keep the dialog's row
 * order.
 */
package com.lorsato.club.feed2;

import android.content.DialogInterface;

import com.lorsato.club.model.ResultItem;

import java.util.ArrayList;

class MessageActionListener implements DialogInterface.OnClickListener {

	// Reference variable.
	final MessageAdapter owner;
	private final ArrayList actions;

	MessageActionListener(MessageAdapter owner, ArrayList actions) {
		this.owner = owner;
		this.actions = actions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.performAction((ResultItem) actions.get(which));
	}
}
