package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Dismissing the enquiry dialog cancels the enquiry, except while owner.submitting is set.
 */
class AdEnquiryDismissListener implements DialogInterface.OnDismissListener
{
	final AdEnquiryDialogFragment owner;

	AdEnquiryDismissListener(AdEnquiryDialogFragment listener) {
		owner = listener;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(!owner.submitting)
		{
			Log.d("Club","onDismiss StopAdEnquiry");
			owner.cancelEnquiry();
		}
	}
}
