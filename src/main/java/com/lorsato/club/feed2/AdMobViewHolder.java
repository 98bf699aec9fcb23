/*
 * Holds the views of one advertisement row in the feed. The constructor finds the title and
 * description, gives them Roboto fonts, and builds an AdView that it adds to the row's container.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorsato.club.ads.AdUnitProvider;
import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

public class AdMobViewHolder extends RecyclerView.ViewHolder {
	final AdMobAdapter owner;

	TextView title = null;
	private LinearLayout adContainer = null;
	ExpandableTextView description = null;
	AdView adView = null;

	public AdMobViewHolder(AdMobAdapter owner, View v) {
		super(v);

		this.owner = owner;

		title = (TextView) v.findViewById(R.id.txt_Title);
		title.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Medium.ttf"));
		description = (ExpandableTextView) v.findViewById(R.id.extxt_Description);
		description.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Regular.ttf"));
		
		adContainer = (LinearLayout) v.findViewById(R.id.llay_adview_container);
		// The AdView is created in code rather than inflated, so each holder owns exactly one ad
		// view, and a recycled row reuses it.
		adView = new AdView(owner.context);

		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		// The unit id comes from AdUnitProvider, keyed by the fixed argument shown.
		adView.setAdUnitId(AdUnitProvider.getAdUnitId(9));

		adContainer.addView(adView);
	}
}
