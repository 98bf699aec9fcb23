/*
 * Shows the user's notification messages in a RecyclerView inside a HomeScreen tab, cross-fading
 * between a progress container and the list. Loading goes through a single MessageLoadTask held in
 * loadTask: a new task starts only when none is held, and onDestroy cancels it. Multi-selection is
 * handed to MessageSelectionCallback, which reads and resets the package-visible adapter, prefs,
 * selectedCount and actionMode fields. One shared instance is kept in a static field, set on
 * creation and on resume and cleared on destroy.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class NotificationListFragment extends Fragment implements View.OnClickListener {
    /**
     * newInstance returns this while it is non-null, so arguments passed to later calls are
     * ignored.
     */
    private static NotificationListFragment instance = null;
    ActionMode actionMode = null;
    MessageAdapter adapter = null;
    MessageLoadTask loadTask = null;
    private ExtraSpaceLayoutManager layoutManager = null;
    ArrayList items = new ArrayList();
    private TextView popupText = null;
    ViewCrossFader progress = null;
    RecyclerView recyclerView = null;
    TextView emptyView = null;
    NestedScrollView scrollView = null;
    int selectedCount = 0;
    private AbsListView.MultiChoiceModeListener selectionListener = new MessageSelectionCallback(this);
    SharedPreferences prefs = null;
    /**
     * Stays true until the first tab selection starts a load; after that, only onTabReselected
     * reloads.
     */
    private boolean tabLoaded = true;

    public static NotificationListFragment newInstance(Bundle bundle) {
        if (instance == null) {
            instance = new NotificationListFragment();
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * Both refresh helpers post to the UI thread, so callers off the main thread can use them;
     * getActivity() must be non-null when they are called.
     */
    final void refreshUi() {
        getActivity().runOnUiThread(new EmptyListUpdater(this));
    }

    /**
     * Does nothing while a task is held in loadTask. From Honeycomb on, the task runs on the
     * thread pool rather than the default serial executor, so it does not wait behind other
     * AsyncTasks.
     */
    final synchronized void loadNotifications() {
        if (this.loadTask == null) {
            this.loadTask = new MessageLoadTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"GetNotification"});
            } else {
                this.loadTask.execute(new String[]{"GetNotification"});
            }
        }
    }

    /**
     * Cancels a running task and forgets it; a task that is already cancelled stays in loadTask.
     */
    private synchronized void cancelLoad() {
        if (!(this.loadTask == null || this.loadTask.isCancelled())) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    final synchronized void refreshList() {
        getActivity().runOnUiThread(new ListAdapterUpdater(this));
    }

    
    public void onTabSelected() {
        Log.d("Club", "onTabSelected FragmentNotificationList = " + getActivity());
        if (getActivity() != null && this.tabLoaded) {
            this.tabLoaded = false;
            loadNotifications();
        }
    }

    
    public void onTabReselected() {
        Log.d("Club", "onTabReselected FragmentNotificationList TabRefresh = " + getActivity());
        if (getActivity() != null) {
            loadNotifications();
        }
    }

    
    /**
     * Finishing the action mode makes the framework call
     * MessageSelectionCallback.onDestroyActionMode, which restores the toolbar and clears the
     * selection.
     */
    public void onTabUnselected() {
        Log.d("Club", "onTabUnselected FragmentNotificationList = " + getActivity());
        if (getActivity() != null && this.adapter != null && this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    /**
     * Starts at most one action mode. actionMode is set back to null in the callback's
     * onDestroyActionMode, which allows a new selection later.
     */
    public void startSelection() {
        if (this.actionMode == null) {
            this.actionMode = getActivity().startActionMode(this.selectionListener);
        }
    }

    @SuppressLint({"NewApi"})
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Log.d("Club", "onActivityCreated " + getClass().getSimpleName());
        if (getArguments() != null) {
            // -1 marks a missing argument. Only tab 3 triggers loadTabData, and the cast assumes
            // the host activity is a HomeScreen.
            int tabIndex = getArguments().getInt("tab_index", -1);
            if (tabIndex != -1 && tabIndex == 3) {
                ((HomeScreen) getActivity()).loadTabData(tabIndex);
            }
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("Club", "onAttach " + getClass().getSimpleName());
    }

    public void onClick(View view) {
        // Tapping the popup message hides it.
        if (view.getId() == R.id.txt_popup) {
            this.popupText.setVisibility(View.GONE);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("Club", "onCreate " + getClass().getSimpleName());
        // MessageSelectionCallback reads these preferences to get the login hash used when
        // deleting.
        this.prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
    }

    @SuppressLint({"NewApi"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.d("Club", "onCreateView " + getClass().getSimpleName());
        View view = layoutInflater.inflate(R.layout.fragment_notificationlist, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.layoutManager = new ExtraSpaceLayoutManager(getActivity());
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Nested scrolling is turned on only from Lollipop onward.
        if (SdkVersionChecks.isLollipopOrLater()) {
            this.recyclerView.setNestedScrollingEnabled(true);
        }
        this.adapter = new MessageAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.popupText = (TextView) view.findViewById(R.id.txt_popup);
        this.popupText.setOnClickListener(this);
        this.scrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        this.emptyView = (TextView) view.findViewById(R.id.internalEmpty);
        this.progress = new ViewCrossFader( view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        Log.d("Club", "onDestroy " + getClass().getSimpleName());
        // Any running load is cancelled before the static instance is dropped, so the next
        // newInstance call builds a fresh fragment.
        cancelLoad();
        instance = null;
    }

    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Club", "onDestroyView " + getClass().getSimpleName());
    }

    public void onDetach() {
        super.onDetach();
        Log.d("Club", "onDetach " + getClass().getSimpleName());
    }

    public void onPause() {
        super.onPause();
        Log.d("Club", "onPause " + getClass().getSimpleName());
    }

    public void onResume() {
        super.onResume();
        // Makes this fragment the shared instance again, because onDestroy of another instance may
        // have cleared the field.
        instance = this;
        Log.d("Club", "onResume " + getClass().getSimpleName());
        ScreenTracker.trackScreen("Messages Screen");
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Log.d("Club", "onSaveInstanceState " + getClass().getSimpleName());
    }

    public void onStart() {
        super.onStart();
        Log.d("Club", "onStart " + getClass().getSimpleName());
    }

    public void onStop() {
        super.onStop();
        Log.d("Club", "onStop " + getClass().getSimpleName());
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Log.d("Club", "onViewCreated " + getClass().getSimpleName());
    }

    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        Log.d("Club", "onViewStateRestored " + getClass().getSimpleName());
    }
}
