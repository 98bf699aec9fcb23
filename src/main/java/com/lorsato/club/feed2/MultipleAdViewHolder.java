/*
 * Holds one multi-ad row's pager, found once at creation. The pager keeps two pages alive on each
 * side of the current one, overlaps pages by the negated SubPageMargin, and has child clipping
 * turned off.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.jito.R;

public class MultipleAdViewHolder extends RecyclerView.ViewHolder {

	// Reference variable.
	final MultipleAdAdapter owner;
	ViewPagerIntercept adPager = null;

	public MultipleAdViewHolder(MultipleAdAdapter owner, View view) {
		super(view);
		this.owner = owner;
		adPager = (ViewPagerIntercept) view.findViewById(R.id.viewpager_ad);
		adPager.setOffscreenPageLimit(2);
		int pageMargin = (int) this.owner.context.getResources().getDimension(
				R.dimen.SubPageMargin);
		adPager.setPageMargin(-pageMargin);
		adPager.setClipChildren(false);
	}
}
