/*
 * Page listener attached to one row's media pager for a single MemberProfile. Each selected page
 * index is saved with setVisits, and bindViewHolder and shareMessage read it later. Every scroll
 * callback hands the pager to ViewPagerIntercept.setCheckview. Scroll-state changes are only
 * logged, and each selection is also logged.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.utility.ViewPagerIntercept;

public class MessagePageChangeListener implements ViewPager.OnPageChangeListener {

	// Reference variable.
	final MessageAdapter owner;
	private ViewPagerIntercept mediaPager = null;
	private MemberProfile message = null;

	public MessagePageChangeListener(MessageAdapter owner,
			ViewPagerIntercept mediaPager, MemberProfile message) {
		this.owner = owner;
		this.mediaPager = null;
		this.message = null;
		this.mediaPager = mediaPager;
		this.message = message;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.e("Club", "MessageView onPageScrollStateChanged " + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		ViewPagerIntercept.setCheckview(mediaPager);
	}

	@Override
	public void onPageSelected(int pageIndex) {
		message.setVisits(pageIndex);
		Log.e("Club", "MessageView Page Selected " + pageIndex);
	}

}
