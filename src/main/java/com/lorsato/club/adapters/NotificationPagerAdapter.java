/*
 * Turns each ProgrammeInfo of a list into a page inflated from one row layout. The page shows the
 * title, the text, a formatted sent date and, when the item has media, an inner ViewPager. Each
 * page's view is its own key object: it is added in instantiateItem and removed in destroyItem.
 */
package com.lorsato.club.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Pages the messages of the notification detail screen, one ProgrammeInfo per page: title, the
 * sent date kept in room, the text kept in description and the media kept in sessions.
 */
public class NotificationPagerAdapter extends PagerAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList items = new ArrayList();

	public NotificationPagerAdapter(Context context, LayoutInflater inflater, ArrayList items) {
		this.context = context;
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list pages as empty.
		return (null == items) ? 0 : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching, then added to the container once, at the end.
		View view = inflater.inflate(R.layout.xnotificationdetail_row, container, false);
		ProgrammeInfo item = (ProgrammeInfo) items.get(position);

		// An empty title or description leaves the layout's own text in place.
		if (!TextUtils.isEmpty(item.getTitle()))
			((TextView) view.findViewById(R.id.txt_Title)).setText(item.getTitle());

		if (!TextUtils.isEmpty(item.getDescription()))
			((TextView) view.findViewById(R.id.txt_Description)).setText(item.getDescription());

		// A sent date that does not parse leaves the date line empty.
		if (!TextUtils.isEmpty(item.getRoom())) {
			try {
				// The stored text is parsed in the pattern the database keeps, then shown as
				// weekday, day, month name, year and 12-hour time.
				Date sentOn = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", item.getRoom());
				((TextView) view.findViewById(R.id.txt_Date)).setText(DateUtils.format("EEE, dd MMMM yyyy, hh:mm a", sentOn));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The media pages open the gallery on a tap, as the media of the feed rows do.
		if (item.getSessions() != null && item.getSessions().size() > 0) {
			ViewPager mediaPager = (ViewPager) view.findViewById(R.id.viewpager_media);
			// Each page gets its own MediaPagerAdapter, fed by the cache-directory singleton's
			// image loader and request queue.
			mediaPager.setAdapter(new MediaPagerAdapter(context,
					VolleySingletonCacheDir.getInstance(context).getImageLoader(),
					VolleySingletonCacheDir.getInstance(context).getRequestQueue(),
					4, inflater, item.getSessions()));
			// Without media, the pager keeps the visibility the layout gives it.
			mediaPager.setVisibility(View.VISIBLE);
		}

		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// No state is saved; after a restore the pages are built again from items.
		return null;
	}
}
