/*
 * Holds one adapter for its whole life and forwards every BaseExpandableListAdapter call to it
 * unchanged, keeping no state of its own. Observer registration is forwarded too, so observers
 * live in the wrapped adapter's list rather than in the wrapper's. FloatingGroupExpandableListView
 * takes a wrapper in setAdapter and builds its floating header through the wrapper's getGroupView.
 */
package com.lorsato.club.expandablelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * The adapter a FloatingGroupExpandableListView is given. Every call goes to the wrapped adapter,
 * so the rows of the list and its floating group header come from the same adapter, and a
 * notifyDataSetChanged on the wrapped adapter reaches the list.
 */
public class ExpandableAdapterWrapper extends BaseExpandableListAdapter {

	/**
	 * Final and set once; a null adapter makes every forwarded call throw NullPointerException.
	 */
	final BaseExpandableListAdapter adapter;

	public ExpandableAdapterWrapper(BaseExpandableListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Observers go to the wrapped adapter, so its notifyDataSetChanged and
	 * notifyDataSetInvalidated reach the list; the wrapper's own inherited notify methods have no
	 * observers to reach.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	/**
	 * Removal happens on the wrapped adapter's list, so the same observer object that was
	 * registered must be passed.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getGroupCount() {
		return adapter.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return adapter.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return adapter.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return adapter.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return adapter.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return adapter.getChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		return adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return adapter.isChildSelectable(groupPosition, childPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		adapter.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		adapter.onGroupCollapsed(groupPosition);
	}

	/**
	 * The combined ids are forwarded rather than computed by the base class, so a wrapped adapter
	 * that overrides them keeps its own id packing.
	 */
	@Override
	public long getCombinedGroupId(long groupId) {
		return adapter.getCombinedGroupId(groupId);
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return adapter.getCombinedChildId(groupId, childId);
	}

	/**
	 * The view-type methods are forwarded so the list recycles header and row views by the wrapped
	 * adapter's types rather than by the single type the base class reports.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		return adapter.getGroupType(groupPosition);
	}

	@Override
	public int getGroupTypeCount() {
		return adapter.getGroupTypeCount();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return adapter.getChildType(groupPosition, childPosition);
	}

	@Override
	public int getChildTypeCount() {
		return adapter.getChildTypeCount();
	}
}
