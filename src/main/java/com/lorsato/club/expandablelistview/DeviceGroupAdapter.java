/*
 * Backs a two-level checklist dialog in which each group is a GroupItem, and both its header
 * TimeSlot and its child TimeSlots store their check flag in the end-minute field, with 1 meaning
 * checked. getGroupView and getChildView bind names and checkboxes and attach fresh listener
 * objects on every bind. Those listeners call back into setChildChecked, updateGroupChecked and
 * setGroupChecked, which change the flags and call notifyDataSetChanged so the list redraws.
 * Header and child flags are kept in step: ticking a header sets every child to the same value,
 * and changing a child recomputes the header. All lookups go through the synchronized getGroupItem
 * and getChildItem.
 */
package com.lorsato.club.expandablelistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsato.club.feed.DeviceGroupDialogFragment;
import com.lorsato.club.model.GroupItem;
import com.lorsato.club.model.TimeSlot;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;

/**
 * The adapter for TWO level expandable list view數據适配器
 *
 */
public class DeviceGroupAdapter extends BaseExpandableListAdapter {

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


	/**
	 * 关联的listview控件, used to expand or collapse a group when its header is clicked
	 */
	FloatingGroupExpandableListView listView = null;

	/**
	 * Package-visible so the listeners can notify it after a check change; the constructor also
	 * takes the inflater's context from its activity.
	 */
	final DeviceGroupDialogFragment fragment;

	/**
	 *
	 * @param listView
	 *            关联的listview控件
	 * @param f
	 *            fragment notified when a check state changes
	 * @param groups
	 *            group items (GroupItem)
	 */
	public DeviceGroupAdapter(FloatingGroupExpandableListView listView, DeviceGroupDialogFragment f, ArrayList groups) {
		fragment = f;
		context = fragment.getActivity();
		inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.groups = groups;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	/**
	 * 加锁，防止并发问题
	 * 获取Group的Child元素
	 */
	private synchronized TimeSlot getChildItem(int groupPosition, int childPosition) {
		// Returns null when the group entry is not a GroupItem or has no slot list.
		GroupItem group = getGroupItem(groupPosition);
		if (group != null && group.getSlots() != null) {
			return group.getSlots().get(childPosition);
		}
		return null;
	}

	/**
	 * Writes the flag directly onto the TimeSlot held in the caller's group list and does not
	 * redraw; callers follow it with updateGroupChecked or notifyDataSetChanged.
	 */
	final void setChildChecked(int groupPosition, int childPosition, int isChecked) {
		getChildItem(groupPosition, childPosition).setEndMinute(isChecked);
	}

	final void updateGroupChecked(int groupPosition) {
		// The header becomes 1 as soon as any child holds 1; otherwise it takes the last child's
		// value, or 0 for an empty group. For example, children 0,1,0 stop at index 1 and give 1,
		// while children 0,0 give 0.
		int len = getChildrenCount(groupPosition);
		int isChecked = 0;
		for(int i = 0; i < len; i++)
		{
			TimeSlot tSlot = getChildItem(groupPosition, i);
			isChecked = tSlot.getEndMinute();
			if( isChecked == 1)
			{
				break;
			}


		}
		getGroupItem(groupPosition).getHeader().setEndMinute(isChecked);
		// A redraw is needed because the header checkbox may now show a different state.
		notifyDataSetChanged();
	}

	/**
	 * 加锁，防止并发问题
	 * 获取组元素
	 */
	private synchronized GroupItem getGroupItem(int groupPosition) {
		if (groups != null) {
			Object obj = groups.get(groupPosition);
			if (obj != null && obj instanceof GroupItem)
				return (GroupItem) obj;
		}
		return null;
	}

	final void setGroupChecked(int groupPosition, int isChecked) {

		// The header and every child get the same value, and a single redraw then covers them all.
		getGroupItem(groupPosition).getHeader().setEndMinute(isChecked);
		int len = getChildrenCount(groupPosition);
		for(int i = 0; i < len; i++)
		{
			setChildChecked(groupPosition, i, isChecked);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		GroupItem group = (GroupItem) getGroup(groupPosition);
		if (group != null && group.getSlots() != null)
			return group.getSlots().size();
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}


	@Override
	public int getGroupCount() {
		// A null group list reads as zero groups.
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 获取第一级视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		// Reuses a recycled header view when one is given, so every field below must be reset on
		// each bind.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.xdevicegrouplist_header, parent,
					false);

		LinearLayout llHeader = (LinearLayout) convertView.findViewById(R.id.llay_header);
		TextView txtHeader = (TextView) convertView.findViewById(R.id.txt_header);
		txtHeader.setTypeface(FontUtils.getTypeface(convertView.getResources(), "Roboto_Regular.ttf"));

		GroupItem group = (GroupItem) getGroup(groupPosition);
		if(group != null) {
			if(!TextUtils.isEmpty(group.getHeader().getSlotName()))
				txtHeader.setText(group.getHeader().getSlotName());
			else
				txtHeader.setText("");
		}
		else
		{
			txtHeader.setText("");
		}
		// A new listener on each bind keeps the position and the isExpanded snapshot current for
		// recycled views.
		llHeader.setOnClickListener(new GroupToggleListener(this, isExpanded, groupPosition));

		CheckBox chkItem = (CheckBox) convertView.findViewById(R.id.chk_item_header);
		// The checkbox mirrors the header flag: 1 shows checked, and any other value shows
		// unchecked.
		if(group.getHeader().getEndMinute() == 1)
		{
			chkItem.setChecked(true);
		}
		else
		{
			chkItem.setChecked(false);
		}
		chkItem.setOnClickListener(new GroupCheckListener(this, group, groupPosition));

		return convertView;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; taps are handled by the row and checkbox listeners instead.
		return false;
	}

	/**
	 * 获取第二级视图
	 */

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.xdevicegrouplist_row, parent, false);

		LinearLayout llRow = (LinearLayout) convertView.findViewById(R.id.llay_row);
		TextView txtRow = (TextView) convertView.findViewById(R.id.txt_row);
		txtRow.setTypeface(FontUtils.getTypeface(convertView.getResources(), "Roboto_Regular.ttf"));

		TimeSlot child = (TimeSlot)getChild(groupPosition, childPosition);
		if(child != null) {
			if(!TextUtils.isEmpty(child.getSlotName()))
				txtRow.setText(child.getSlotName());
			else
				txtRow.setText("");
		}
		else
		{
			txtRow.setText("");
		}
		// Tapping anywhere on the row toggles the same flag as the checkbox.
		llRow.setOnClickListener(new ChildClickListener(this, child, groupPosition, childPosition));

		CheckBox chkItem = (CheckBox) convertView.findViewById(R.id.chk_item_row);
		if(child.getEndMinute()== 1)
		{
			chkItem.setChecked(true);
		}
		else
		{
			chkItem.setChecked(false);
		}
		chkItem.setOnClickListener(new ChildCheckListener(this, child, groupPosition, childPosition));

		return convertView;
	}
}
