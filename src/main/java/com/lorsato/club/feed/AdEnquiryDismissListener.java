package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Dismissing the enquiry dialog cancels the enquiry, except once owner.submitted is set.
 */
class AdEnquiryDismissListener implements DialogInterface.OnDismissListener
{
	final AdEnquiryDialogFragment owner;

	AdEnquiryDismissListener(AdEnquiryDialogFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(!owner.submitted)
		{
			Log.d("Club","onDismiss StopAdEnquiry");
			owner.cancelEnquiry();
		}
	}
}
