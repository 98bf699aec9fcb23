/*
 * Runnable posted to the UI thread that pushes a changed card adapter into the pager of a
 * user-article row.
 */
package com.lorsato.club.feed2;

import android.app.Activity;

import com.lorsato.club.adapters.CardPagerAdapter2;

class AdapterRefresher implements Runnable {
	final UserArticleSectionAdapter section;
	private final CardPagerAdapter2 adapter;
	private final UserArticleViewHolder holder;
	private final String updateType;

	AdapterRefresher(UserArticleSectionAdapter section, CardPagerAdapter2 adapter, UserArticleViewHolder holder, String updateType) {
		this.section = section;
		this.adapter = adapter;
		this.holder = holder;
		this.updateType = updateType;
	}

	public void run() {
		try {
			// Returns quietly if the row, its pager or the section adapter is missing, or if the
			// activity is finishing.
			if (adapter == null || section.adapter == null || holder == null
					|| holder.viewPager == null || holder.viewPager.getAdapter() == null
					|| ((Activity) section.context).isFinishing()) {
				return;
			}

			// Types 0 and 1 reattach the adapter; any other type only refreshes the current one in
			// place.
			if(updateType.equalsIgnoreCase("0")) {
				holder.viewPager.setAdapter(adapter);
			} else if(updateType.equalsIgnoreCase("1")) {
				holder.viewPager.setAdapter(adapter);
			} else {
				holder.viewPager.getAdapter().notifyDataSetChanged();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
