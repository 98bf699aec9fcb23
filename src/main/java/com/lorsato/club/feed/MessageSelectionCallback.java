/*
 * Runs the contextual action mode for multi-selecting messages in NotificationListFragment.
 * Opening the mode hides the HomeScreen toolbar and tabs and sets up the delete, more and
 * select-all items; closing it shows them again and resets the fragment's selection state. Delete
 * removes each selected row's notification from the local database for the current login. It then
 * closes the mode, reloads the list, shows a toast with the count and refreshes the message badge.
 * The selection itself is kept in the adapter's selectedMap, not in this callback.
 */
package com.lorsato.club.feed;

import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.ClubApp;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

class MessageSelectionCallback implements AbsListView.MultiChoiceModeListener {
    final NotificationListFragment fragment;

    MessageSelectionCallback(NotificationListFragment fragmentInstance) {
    	this.fragment = fragmentInstance;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        ClubApp app;
        switch (menuItem.getItemId()) {
            case R.id.menuitem_delete:
                ProgrammeInfo programmeInfo;
                // The keys of selectedMap are list positions boxed as Integer, and they are used
                // below to index the adapter's items.
                Object[] selectedPositions = fragment.adapter.selectedMap.keySet().toArray();
                if (selectedPositions != null) {
                    // The login hash is read once, and every delete below is scoped by it.
                    int loginHash = ClubUtils.getLoginIdHash(fragment.prefs);
                    for (int i = 0; i < selectedPositions.length; i++) {
                        programmeInfo = (ProgrammeInfo) fragment.adapter.getItems().get((Integer) selectedPositions[i]);
                        if (programmeInfo != null) {
                            app = (ClubApp) fragment.getActivity().getApplicationContext();
                            app.getDbHelper(fragment.getActivity().getApplicationContext()).deleteNotification(app.getDatabase(fragment.getActivity().getApplicationContext()), programmeInfo.getProgrammeId(), loginHash);
                        }
                    }
                    // After the deletes, the counter and selection are reset and the mode is
                    // finished, which makes the framework call onDestroyActionMode. The
                    // notifications are then reloaded.
                    fragment.selectedCount = 0;
                    fragment.adapter.clearSelection();
                    actionMode.finish();
                    fragment.loadNotifications();
                    // The count is the number of selected positions, which includes any whose item
                    // was null and was skipped.
                    ClubUtils.showToast(fragment.getActivity(), selectedPositions.length + " Messages Deleted Successfully.", Toast.LENGTH_SHORT, Gravity.TOP, fragment.getResources().getDimension(R.dimen.yOffset));
                    if (fragment.getActivity() instanceof HomeScreen) {
                        ((HomeScreen)fragment.getActivity()).updateMessageBadge();
                        break;
                    }
                }
                break;
            case R.id.menuitem_selectall:
                fragment.adapter.selectAll();
                break;
            default:
                break;
        }
        // Returns false for every item, including the handled ones.
        return false;
    }

    /**
     * The casts assume the host activity is a HomeScreen. Each condensed title keeps the plain
     * string, while the full title is passed through FontUtils.applyTypeface with
     * Roboto_Regular.ttf.
     */
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        ((HomeScreen) fragment.getActivity()).getToolbar().setVisibility(View.GONE);
        ((HomeScreen) fragment.getActivity()).getTabLayout().setVisibility(View.GONE);
        fragment.selectedCount = 0;
        fragment.getActivity().getMenuInflater().inflate(R.menu.contextual_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menuitem_delete);
        menuItem.setTitleCondensed(fragment.getString(R.string.delete));
        menuItem.setTitle(FontUtils.applyTypeface(fragment.getActivity(), fragment.getString(R.string.delete), "Roboto_Regular.ttf"));
        menuItem = menu.findItem(R.id.menuitem_more);
        menuItem.setTitleCondensed(fragment.getString(R.string.more));
        menuItem.setTitle(FontUtils.applyTypeface(fragment.getActivity(), fragment.getString(R.string.more), "Roboto_Regular.ttf"));
        menuItem = menu.findItem(R.id.menuitem_selectall);
        menuItem.setTitleCondensed(fragment.getString(R.string.select_all));
        menuItem.setTitle(FontUtils.applyTypeface(fragment.getActivity(), fragment.getString(R.string.select_all), "Roboto_Regular.ttf"));
        return true;
    }

    public void onDestroyActionMode(ActionMode actionMode) {
        ((HomeScreen) fragment.getActivity()).getToolbar().setVisibility(View.VISIBLE);
        ((HomeScreen) fragment.getActivity()).getTabLayout().setVisibility(View.VISIBLE);
        fragment.actionMode = null;
        fragment.selectedCount = 0;
        fragment.adapter.clearSelection();
    }

    /**
     * Empty on purpose: per-row checked state is not tracked here, and delete reads the adapter's
     * selectedMap instead.
     */
    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
    }

    /**
     * Returning false tells the framework the menu was not changed.
     */
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }
}
