/*
 * Backs a two-level, read-only list of facilities grouped under named headers: groups are
 * FacilityGroup entries, and children are the Facility objects in each group's list. Headers show
 * only the group name and have no click or check handling. Each child row is built by a
 * FacilityRowAdapter created in the constructor from the same context, the fragment and this
 * adapter. Lookups go through the synchronized getGroupItem and getChildItem, and a null group
 * list reads as zero groups.
 */
package com.lorsato.club.expandablelistview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorsato.club.feed2.FacilityRowAdapter;
import com.lorsato.club.model.Facility;
import com.lorsato.club.model.FacilityGroup;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;

/**
 * The adapter for TWO level expandable list view數據适配器
 *
 */
public class FacilityGroupAdapter extends BaseExpandableListAdapter {

	/**
	 * 组元素列表集合
	 */
	private ArrayList groups = new ArrayList<Object>();
	/**
	 * 用于布局展开的
	 */
	private final LayoutInflater inflater;
	/**
	 * 上下文
	 */
	private final Context context;

	private final Fragment fragment;

	/**
	 * A shared row renderer; getChildView hands it every child along with the inflater and any
	 * recycled view.
	 */
	private FacilityRowAdapter childRenderer = null;

	/**
	 *
	 * @param f
	 *            owning fragment
	 * @param groups
	 *            facility groups (FacilityGroup)
	 */
	public FacilityGroupAdapter(Fragment f, ArrayList groups) {
		fragment = f;
		context = fragment.getActivity();
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		childRenderer = new FacilityRowAdapter(context, fragment, this);
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 加锁，防止并发问题
	 * 获取Group的Child元素
	 */
	private synchronized Facility getChildItem(int groupPosition, int childPosition) {
		FacilityGroup group = getGroupItem(groupPosition);
		if (group != null && group.getFacilities() != null) {
			// Returns null when the entry is not a FacilityGroup or has no facility list, in which
			// case the renderer receives null.
			return group.getFacilities().get(childPosition);
		}
		return null;
	}


	/**
	 * 加锁，防止并发问题
	 * 获取组元素
	 */
	private synchronized FacilityGroup getGroupItem(int groupPosition) {
		if (groups != null) {
			// Any element that is not a FacilityGroup yields null, which getChildrenCount turns
			// into zero children.
			Object obj = groups.get(groupPosition);
			if (obj != null && obj instanceof FacilityGroup)
				return (FacilityGroup) obj;
		}
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		FacilityGroup group = (FacilityGroup) getGroup(groupPosition);
		if (group != null && group.getFacilities() != null)
			return group.getFacilities().size();
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}


	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they shift if the group list changes.
		return false;
	}

	/**
	 * 获取第一级视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		// Recycled header views are reused, and the name is reset on every bind so stale text
		// never shows.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.xfacilitylist_header, parent, false);

		TextView txtHeader = (TextView) convertView.findViewById(R.id.txt_facility_header);
		txtHeader.setTypeface(FontUtils.getTypeface(convertView.getResources(), "Roboto_Regular.ttf"));

		FacilityGroup group = (FacilityGroup) getGroup(groupPosition);
		if(group != null) {
			if(!TextUtils.isEmpty(group.getName()))
				txtHeader.setText(group.getName());
			else
				txtHeader.setText("");
		}
		else
		{
			txtHeader.setText("");
		}

		return convertView;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report to the list as not selectable.
		return false;
	}

	/**
	 * 获取第二级视图
	 */

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		Facility child = (Facility)getChild(groupPosition, childPosition);
		// The renderer's result is returned as the row view, whether or not it reuses convertView.
		convertView = childRenderer.getView(inflater, convertView, parent, child);

		return convertView;
	}
}
