/*
 * Dialog button listener that only dismisses the dialog; the fragment it holds is not used by the
 * click.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final ArticleWriteFragment fragment;

	DismissClickListener(ArticleWriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
