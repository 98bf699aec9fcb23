/*
 * Recycler adapter for the notification list. ProgrammeInfo items are bound by a
 * NotificationAdapter renderer and any other object by a DefaultItemBinder, while every row gets
 * its view holder from the first. Selection is a map from position to flag, and toggleSelection
 * and selectAll keep it in step with the owning fragment's selectedCount and action mode title.
 * Most map changes are followed by a full redraw that is posted to the UI thread.
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorsato.club.feed2.DefaultItemBinder;
import com.lorsato.club.feed2.NotificationAdapter;
import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private LayoutInflater inflater = null;
	/**
	 * The list is untyped, so setItems can store any object. getItem returns null for entries that
	 * are not ProgrammeInfo, and those rows go to the fallback binder.
	 */
	private ArrayList items = new ArrayList<ProgrammeInfo>();

	/**
	 * Keys are adapter positions, not items, so after the list changes a selection stays on the
	 * same position number.
	 */
	HashMap selectedMap = new HashMap<Integer, Boolean>();
	private NotificationAdapter messageRenderer = null;
	private DefaultItemBinder unknownRenderer = null;
	NotificationListFragment fragment = null;

	public MessageAdapter(NotificationListFragment fragment)
	{
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
		messageRenderer = new NotificationAdapter(fragment.getActivity(), inflater,fragment,fragment.recyclerView,this);
		unknownRenderer = new DefaultItemBinder(fragment.getActivity(), inflater,fragment,this);
	}

	private void setItemSelected(int position, boolean selected)
	{
		selectedMap.put(position, selected);
		fragment.getActivity().runOnUiThread(new ItemSetNotifier(this));
	}

	private void clearItemSelected(int position)
	{
		if (selectedMap.containsKey(position))
		{
			selectedMap.remove(Integer.valueOf(position));
		}
		fragment.getActivity().runOnUiThread(new ItemRemovedNotifier(this));
	}

	public ArrayList getItems()
	{
		return items;
	}

	public void toggleSelection(int position, boolean checked)
	{
		if (checked)
		{
			// selectedCount changes by exactly one on each call, whatever the map held for that
			// position before.
			fragment.selectedCount++;
			fragment.adapter.setItemSelected(position, checked);
		}
		else
		{
			fragment.selectedCount--;
			fragment.adapter.clearItemSelected(position);
		}

		// The title counts map entries. Only true values are stored and cleared positions are
		// removed, so the size equals the number of selected rows.
		if (fragment.actionMode != null)
			fragment.actionMode.setTitle(FontUtils.getStyledText(fragment.getActivity(), getSelectedItems().size() + " Selected", "Roboto_Regular.ttf"));

		boolean itemselected = false;
		// Stops at the first selected row. Map keys at or beyond getItemCount are not visited by
		// this scan.
		for (int i = 0; i < getItemCount(); i++)
		{
			if (isSelected(i))
			{
				itemselected = true;
				break;
			}
		}

		// close the action mode once nothing is selected any more
		if (itemselected == false && fragment.actionMode != null)
			fragment.actionMode.finish();

	}

	public void setItems(ArrayList items)
	{
		this.items = items;
		// The renderer gets the same list reference, so both read from one list.
		messageRenderer.setNotifications(this.items);
	}

	public boolean isSelected(int position)
	{
		// A missing key and a stored null both count as not selected.
		if (selectedMap != null && selectedMap.containsKey(position))
		{
			Boolean selected = (Boolean) selectedMap.get(position);
			return selected == null ? false : selected;
		}
		return false;
	}

	public synchronized Object getItem(int position)
	{
		// Besides returning the item, this writes the item's current position into it as its
		// display order every time a row is bound.
		Object item = items.get(position);
		if (item instanceof ProgrammeInfo)
		{
			((ProgrammeInfo) item).setDisplayOrder(position);
			return item;
		}
		else
		{
			return null;
		}
	}

	public void selectAll()
	{
		// The count is reset and then raised once per item, so 12 items give a count of 12, with
		// positions 0 to 11 marked true.
		fragment.selectedCount = 0;
		for (int i = 0; i < fragment.adapter.getItems().size(); i++)
		{
			fragment.selectedCount++;
			fragment.adapter.getSelectedItems().put(i, true);
		}
		// This calls notifyDataSetChanged directly instead of posting it, so selectAll expects to
		// be called on the UI thread.
		fragment.adapter.notifyDataSetChanged();
		ClubUtils.showToast(fragment.getActivity(), fragment.adapter.getItems().size() + " Messages Selected.", Toast.LENGTH_SHORT, Gravity.TOP, fragment.getResources().getDimension(R.dimen.yOffset));
		if (fragment.actionMode != null)
			fragment.actionMode.setTitle(FontUtils.getStyledText(fragment.getActivity(), getSelectedItems().size() + " Selected", "Roboto_Regular.ttf"));
	}

	public HashMap getSelectedItems()
	{
		return selectedMap;
	}

	public void clearSelection()
	{
		// The map is replaced rather than cleared, so a map taken earlier from getSelectedItems
		// keeps its old entries. The fragment's selectedCount is left unchanged here.
		selectedMap = new HashMap<Integer, Boolean>();
		fragment.getActivity().runOnUiThread(new SelectionClearNotifier(this));
	}

	@Override
	public int getItemCount()
	{
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		Object item = getItem(position);
		if (item != null)
		{
			messageRenderer.bindViewHolder(holder, position, (ProgrammeInfo) item);
		}
		else
		{
			unknownRenderer.bindViewHolder(holder, position);
			Log.d("Club", "Unknown Type Data" );
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// viewType is ignored. Every row, including rows drawn by the fallback binder, gets the
		// NotificationAdapter holder.
		return messageRenderer.createViewHolder(parent);
	}

}
