/*
 * Dialog button handler that simply dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
	final PostFormFragment owner;
	DismissClickListener2(PostFormFragment postFormFragment) {
		owner = postFormFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
