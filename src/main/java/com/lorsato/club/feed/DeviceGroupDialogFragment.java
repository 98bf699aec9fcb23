/*
 * Shows a full-screen, non-cancelable dialog where the user picks device groups and time slots
 * from an expandable list. onActivityCreated starts FetchDeviceGroupTask, which fills groups on a
 * worker thread and then, through EmptyStateRunnable4 and ExpandGroupsRunnable, shows either the
 * empty image or the expanded list. Back, the toolbar arrow and the Next button all call
 * submitSelection, which needs at least one chosen slot and then dismisses or, when saveOnDismiss
 * is set, starts GroupUpdateTask. The two task fields allow at most one fetch and one update at a
 * time, and onDestroy cancels both.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lorsato.club.expandablelistview.FloatingGroupExpandableListView;
import com.lorsato.club.model.GroupItem;
import com.lorsato.club.model.TimeSlot;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

@SuppressLint("ValidFragment")
public class DeviceGroupDialogFragment extends DialogFragment implements android.view.View.OnClickListener {

    /**
     * Opened in onCreate; the fetch task reads the stored token from it.
     */
    SharedPreferences preferences = null;
    Toolbar toolbar = null;
    com.lorsato.club.expandablelistview.FloatingGroupExpandableListView expandableListView = null;
    /**
     * Raw list of GroupItem; the fetch task replaces it from a worker thread, and the runnables
     * read it on the UI thread.
     */
    java.util.ArrayList groups = new java.util.ArrayList<>();
    private android.widget.Button nextButton = null;
    android.widget.TextView toolbarTitle = null;
    private android.widget.TextView hintView = null;
    android.widget.TextView popupView = null;
    NestedScrollView scrollView = null;
    android.widget.TextView emptyView = null;
    com.lorsato.club.utility.ViewCrossFader contentLoader = null;
    /**
     * Value of sp_isgroupselected when the fragment was created; when true, onDestroy asks
     * HomeScreen for its next tutorial.
     */
    private boolean groupSelected = false;
    /**
     * When true, a valid selection is sent to the server instead of just closing the dialog; set
     * through enableSaveOnDismiss.
     */
    public boolean saveOnDismiss = false;

    /**
     * Non-null while a request runs; fetchGroups and updateGroups start nothing while their field
     * is set.
     */
    FetchDeviceGroupTask fetchTask = null;
    GroupUpdateTask updateTask = null;

    private void bindViews(android.view.View view) {
        nextButton = (android.widget.Button) view.findViewById(R.id.btn_next);
        nextButton.setTypeface(com.lorsato.club.utility.FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        nextButton.setOnClickListener(this);

        toolbarTitle = (android.widget.TextView) view.findViewById(R.id.txt_toolbartitle);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Title styling waits for the toolbar's first pre-draw.
        toolbar.getViewTreeObserver().addOnPreDrawListener(new TitlePreDrawListener(this));
        toolbar.setNavigationIcon(com.lorsato.club.utility.ClubUtils.getTintedBackIcon(getResources()));
        toolbar.setNavigationOnClickListener(new NavigationClickListener2(this));
    }

    /**
     * Retry goes through DialogCallbackAdapter to updateGroups, and Finish dismisses the fragment.
     */
    final synchronized void showErrorDialog(String title, String message) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
        customAlertDialog.configure(
                R.drawable.ic_error,
                title,
                message,
                true,
                "Retry",
                true,
                "Finish",
                true,
                null, new DialogCallbackAdapter(this)
        );
        customAlertDialog.show();
    }

    final void updateEmptyState() {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
        // task may call this from either thread.
        getActivity().runOnUiThread(new EmptyStateRunnable4(this));
    }

    private synchronized void fetchGroups() {
        // When no fetch is pending and the network check fails, the else branch shows the empty
        // state if isNetworkConnected reports no connection.
        if (fetchTask == null
                && com.lorsato.club.utility.ClubUtils.checkNetworkShowError(getActivity(), popupView, "Please turn on internet,\nThen try again!",
                10000)) {
            fetchTask = new FetchDeviceGroupTask(this);
            // From Honeycomb on, the pool executor lets this run beside other AsyncTasks instead
            // of queuing on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"GetDeviceGroup"});
            } else {
                fetchTask.execute(new String[]{"GetDeviceGroup"});
            }
        } else if (fetchTask == null && !com.lorsato.club.utility.ClubUtils.isNetworkConnected(getActivity())) {
            updateEmptyState();
        }
    }

    private synchronized void cancelFetch() {
        // The field is cleared only when a cancel is issued, so a task that is already cancelled
        // stays referenced.
        if (fetchTask != null && !fetchTask.isCancelled()) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }

    final synchronized void populateList() {
        getActivity().runOnUiThread(new ExpandGroupsRunnable(this));
    }

    /**
     * A slot counts as chosen when getEndMinute() returns 1, and the scan stops at the first hit;
     * null groups give false, and two groups whose slots all return 0 also give false.
     */
    private boolean hasSelectedChapter() {
        boolean selected = false;
        if (groups != null) {
            for (int i = 0; !selected && i < groups.size(); i++) {
                GroupItem groupItem = (GroupItem) groups.get(i);
                for (int j = 0; !selected && j < groupItem.getSlots().size(); j++) {
                    TimeSlot timeSlot = (TimeSlot) groupItem.getSlots().get(j);
                    if (timeSlot.getEndMinute() == 1) {
                        selected = true;
                    }
                }
            }
        }
        return selected;
    }

    final synchronized void updateGroups() {
        if (updateTask == null
                && com.lorsato.club.utility.ClubUtils.checkNetworkShowError(getActivity(), popupView, "Please turn on internet,\nThen try again!",
                10000)) {
            updateTask = new GroupUpdateTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"UpdateDeviceGroup"});
            } else {
                updateTask.execute(new String[]{"UpdateDeviceGroup"});
            }
        } else if (updateTask == null) {
            com.lorsato.club.utility.ClubUtils.isNetworkConnected(getActivity());
        }
    }

    private synchronized void cancelUpdate() {
        if (updateTask != null && !updateTask.isCancelled()) {
            updateTask.cancel(true);
            updateTask = null;
        }
    }

    public void enableSaveOnDismiss() {
        saveOnDismiss = true;
    }

    /**
     * Null or empty groups close at once since there is nothing to choose; a non-empty list with
     * no chosen slot shows a toast and keeps the dialog open. Exceptions are printed and
     * swallowed.
     */
    public synchronized void submitSelection() {
        try {
            if (groups != null) {
                if (groups.size() > 0) {
                    if (hasSelectedChapter()) {
                        if (saveOnDismiss) {
                            updateGroups();
                        } else {
                            dismiss();
                        }
                    } else {
                        com.lorsato.club.utility.ClubUtils.showToast(getActivity(), "Please select at least one chapter.",
                                Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
                    }
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set here, after the dialog exists, so that it fills the screen.
        getDialog().getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Non-cancelable, so Back reaches BackKeyListener, which checks the selection instead of
        // closing.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new BackKeyListener(this));
        // Runs after onCreateView, so the views the task's onPreExecute uses are already bound.
        fetchGroups();
    }

    @Override
    public void onClick(android.view.View view) {
        // A tap on the popup message hides it.
        if (view.getId() == R.id.txt_popup) {
            popupView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.btn_next) {
            submitSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.lorsato.club.analytics.ScreenTracker.trackScreen("Device Group Screen");
        preferences = getActivity().getSharedPreferences("ClubSharedpreferences", Activity.MODE_PRIVATE);
        // Read with default true and then reset to false, so a set flag triggers the tutorial for
        // one fragment only; a missing key also counts as true.
        groupSelected = preferences.getBoolean("sp_isgroupselected", true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sp_isgroupselected", false);
        editor.commit();
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        android.app.Dialog dialog = new android.app.Dialog(getActivity(), R.style.Theme_MyAlertDialog);
        // requestFeature has to come before any content is added, so it is called on the new
        // dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Transparent background and zero dim leave the inflated layout as the only visible
        // surface.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0);
        return dialog;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_devicegrouplists, container, false);
        // Any exception while binding is printed and the view is still returned, leaving the later
        // fields null.
        try {
            bindViews(view);
            hintView = (android.widget.TextView) view.findViewById(R.id.txt_group_hint);
            hintView.setTypeface(com.lorsato.club.utility.FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
            expandableListView = (FloatingGroupExpandableListView) view.findViewById(R.id.expandablelistview);
            popupView = (android.widget.TextView) view.findViewById(R.id.txt_popup);
            popupView.setOnClickListener(this);

            scrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
            emptyView = (android.widget.TextView) view.findViewById(R.id.internalEmpty);

            // Cross-fades between the progress container and the list container; the fetch task
            // switches it.
            contentLoader = new com.lorsato.club.utility.ViewCrossFader(view.findViewById(R.id.progressContainer),
                    view.findViewById(R.id.listContainer));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so neither task updates
        // this fragment after it is destroyed.
        cancelFetch();
        cancelUpdate();
        // getActivity() may be null at this stage, hence the checks before the cast.
        if(groupSelected && getActivity() != null && getActivity() instanceof HomeScreen) {
            ((HomeScreen)getActivity()).showNextTutorial();
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("Club", "onDismiss DeviceGroupDialogFragment");
    }
}
