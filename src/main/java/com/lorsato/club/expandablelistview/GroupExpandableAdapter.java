/*
 * Filters each group's slots once, in the constructor, into a per-group list that stays parallel
 * to groups, so positions match for the adapter's whole life. Group headers toggle through
 * PickerToggleListener on listView. Rows and their check boxes both call pickGroup through
 * SubGroupPickListener, which notifies the callback and then dismisses the dialog. Ids are the
 * positions themselves, so hasStableIds returns false.
 */
package com.lorsato.club.expandablelistview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsato.club.feed.GroupSelectDialog;
import com.lorsato.club.model.GroupItem;
import com.lorsato.club.model.TimeSlot;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;

/**
 * The adapter of the group picker (GroupSelectDialog): groups as headers, their sub-groups as rows.
 * The row of the group picked before is checked. Tapping a row hands its id and name to the
 * callback and closes the picker.
 */
public class GroupExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Group items (GroupItem).
	 */
	private final ArrayList groups;
	/**
	 * Per group, the sub-groups listed (TimeSlot).
	 */
	private final ArrayList children = new ArrayList();
	private final LayoutInflater inflater;
	final FloatingGroupExpandableListView listView;
	private final GroupSelectDialog dialog;
	private final GroupSelectCallback callback;
	/**
	 * Compared with each slot's getSlotId to decide which row is checked.
	 */
	private final int selectedGroupId;

	/**
	 * @param showAll
	 *            true lists every sub-group; false only those the user belongs to (status 1)
	 * @param selectedGroupId
	 *            id of the group picked before, shown checked (-1 for none)
	 */
	public GroupExpandableAdapter(FloatingGroupExpandableListView listView, GroupSelectDialog dialog, ArrayList groups,
								  boolean showAll, int selectedGroupId, GroupSelectCallback callback) {
		this.listView = listView;
		this.dialog = dialog;
		this.groups = groups;
		this.selectedGroupId = selectedGroupId;
		this.callback = callback;
		// Taken from the dialog's activity, so the dialog must already have one when the adapter
		// is built.
		inflater = LayoutInflater.from(dialog.getActivity());
		for (int i = 0; i < groups.size(); i++) {
			GroupItem group = (GroupItem) groups.get(i);
			ArrayList listed = new ArrayList();
			// A group without slots gets an empty list, so getChildrenCount returns 0 for it
			// instead of failing.
			if (group.getSlots() != null) {
				for (Object item : group.getSlots()) {
					TimeSlot slot = (TimeSlot) item;
					// With showAll false, only slots whose getEndMinute() is 1 are listed.
					// Example: slots with values 1, 0 and 1 give two rows; with showAll true, all
					// three are listed.
					if (showAll || slot.getEndMinute() == 1) {
						listed.add(slot);
					}
				}
			}
			// Added even when empty, keeping one entry per group so that
			// children.get(groupPosition) lines up with groups.
			children.add(listed);
		}
	}

	/**
	 * The callback hears of the pick before the picker closes.
	 */
	final void pickGroup(TimeSlot slot) {
		callback.onGroupSelected(slot.getSlotId(), slot.getSlotName());
		dialog.dismiss();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, so an id changes whenever the lists change; hasStableIds returns
		// false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled header is fully rebound below: its text, its click listener and the check
		// box's visibility are all set on every call.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.xdevicegrouplist_header, parent, false);

		LinearLayout llHeader = (LinearLayout) convertView.findViewById(R.id.llay_header);
		TextView txtHeader = (TextView) convertView.findViewById(R.id.txt_header);
		txtHeader.setTypeface(FontUtils.getTypeface(convertView.getResources(), "Roboto_Regular.ttf"));

		TimeSlot header = ((GroupItem) getGroup(groupPosition)).getHeader();
		// A group with no header slot, or with an empty name, shows a blank title rather than a
		// recycled view's old text.
		if (header != null && !TextUtils.isEmpty(header.getSlotName()))
			txtHeader.setText(header.getSlotName());
		else
			txtHeader.setText("");
		// A new listener is made on each bind, carrying the position this header now shows.
		llHeader.setOnClickListener(new PickerToggleListener(this, groupPosition));

		// A group itself cannot be picked, only its sub-groups.
		convertView.findViewById(R.id.chk_item_header).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.xdevicegrouplist_row, parent, false);

		LinearLayout llRow = (LinearLayout) convertView.findViewById(R.id.llay_row);
		TextView txtRow = (TextView) convertView.findViewById(R.id.txt_row);
		txtRow.setTypeface(FontUtils.getTypeface(convertView.getResources(), "Roboto_Regular.ttf"));

		TimeSlot child = (TimeSlot) getChild(groupPosition, childPosition);
		if (!TextUtils.isEmpty(child.getSlotName()))
			txtRow.setText(child.getSlotName());
		else
			txtRow.setText("");
		// A new listener bound to this slot on each call, so a recycled row picks the slot it now
		// shows.
		llRow.setOnClickListener(new SubGroupPickListener(this, child));

		CheckBox chkItem = (CheckBox) convertView.findViewById(R.id.chk_item_row);
		// Set both ways because a recycled row keeps the previous row's state.
		chkItem.setChecked(child.getSlotId() == selectedGroupId);
		// The check box picks the same slot as a tap on the row.
		chkItem.setOnClickListener(new SubGroupPickListener(this, child));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The row and check box listeners take the taps.
		return false;
	}
}
