/*
 * Full-screen dialog that lets the user pick a group from the device's group list. onCreateView
 * finds the views, and onActivityCreated makes the dialog non-cancelable, routes the back key to
 * dismiss and starts a DeviceGroupTask. The task fills package-visible fields such as groups, then
 * calls refreshEmptyState and showGroupList, which post Runnables to the UI thread. Only one task
 * runs at a time. loadTask is cleared by the task when it finishes, or by cancelGroupLoad, which
 * onDestroy calls.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.expandablelistview.FloatingGroupExpandableListView;
import com.lorsato.club.expandablelistview.GroupSelectCallback;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GroupSelectDialog extends DialogFragment implements View.OnClickListener
{
    SharedPreferences preferences = null;
    Toolbar toolbar = null;
    FloatingGroupExpandableListView groupList = null;
    /**
     * Starts empty; the load task replaces it with the parsed groups, and the UI Runnables read
     * it.
     */
    ArrayList groups = new ArrayList();
    private TextView hintView = null;
    TextView popupView = null;
    NestedScrollView scrollView = null;
    TextView emptyView = null;
    /**
     * Cross-fades between the progress and list containers; DeviceGroupTask calls it before and
     * after each load.
     */
    ViewCrossFader progressHelper = null;
    GroupSelectCallback groupCallback = null;
    boolean parseDirect = false;
    boolean showAll = false;
    int groupLimit = 0;
    private int hintType = 0;
    public boolean active = false;
    /**
     * Non-null while a load is pending; startGroupLoad checks it, so repeated calls do not start a
     * second task.
     */
    DeviceGroupTask loadTask = null;

    /**
     * Used by the system to rebuild the dialog when the activity is recreated. The callback is gone
     * then, so onCreate closes the rebuilt dialog.
     */
    public GroupSelectDialog()
    {
    }

    /**
     * hint selects the text from updateHintText. getall, limit and callback are only stored here
     * and passed on when the list adapter is built; direct is read by DeviceGroupTask to choose how
     * the groups are parsed.
     */
    public GroupSelectDialog(int hint, boolean getall, int limit, boolean direct, GroupSelectCallback callback)
    {
        hintType = hint;
        showAll = getall;
        groupLimit = limit;
        parseDirect = direct;
        groupCallback = callback;
    }

    private void updateHintText()
    {
        // hintView is null until onCreateView finds it, so an earlier call changes nothing.
        if(hintView != null)
        {
            hintView.setVisibility(View.VISIBLE);
            // Values other than 0 to 4 leave the view visible with whatever text it already has.
            switch(hintType)
            {
                case 0:
                {
                    hintView.setText("");
                    hintView.setVisibility(View.GONE);
                    break;
                }
                case 1:
                {
                    hintView.setText("If you do not see your group here then go to My Group and select more.");
                    break;
                }
                case 2:
                {
                    hintView.setText("Please select a group to check the Facilities. If you do not see your group here then go to My Group and select more.");
                    break;
                }
                case 3:
                {
                    hintView.setText("Please select a group to check the Programmes. If you do not see your group here then go to My Group and select more.");
                    break;
                }
                case 4:
                {
                    hintView.setText("Please select a group to check the Information. If you do not see your group here then go to My Group and select more.");
                    break;
                }
            }
        }
    }

    private void setupToolbar(final View view)
    {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The listener sets the title on the first pre-draw and then removes itself.
        toolbar.getViewTreeObserver().addOnPreDrawListener(new ToolbarPreDrawListener(this));
        toolbar.setNavigationIcon(ClubUtils.getTintedBackIcon(getResources()));
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    final void refreshEmptyState()
    {
        // Called from the task's onPostExecute; runOnUiThread keeps the view changes on the main
        // thread.
        getActivity().runOnUiThread(new EmptyStateUpdater4(this));
    }

    private synchronized void startGroupLoad()
    {
        // The network check runs only while no task is pending. When the check fails and
        // isNetworkConnected also reports no connection, the empty state is shown instead.
        if((loadTask == null) && ClubUtils.checkNetworkShowError(getActivity(), popupView, "Please turn on internet,\nThen try again!", 10000))
        {
            loadTask = new DeviceGroupTask(this);
            // From Honeycomb on, plain execute() runs tasks one at a time on a shared serial
            // thread; the thread-pool executor lets this load run without waiting behind other
            // tasks.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"GetDeviceGroup"});
            }
            else
            {
                loadTask.execute(new String[]{"GetDeviceGroup"});
            }
        }
        else if((loadTask == null) && !ClubUtils.isNetworkConnected(getActivity()))
        {
            refreshEmptyState();
        }
    }

    private synchronized void cancelGroupLoad()
    {
        // The field is nulled only together with cancel, so a task that is already cancelled keeps
        // its reference.
        if((loadTask != null) && !loadTask.isCancelled())
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    final synchronized void showGroupList()
    {
        getActivity().runOnUiThread(new GroupListUpdater(this));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so popupView and progressHelper exist by the time
        // startGroupLoad and the task's onPreExecute use them.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Being non-cancelable means the back key does not close the dialog by itself;
        // GroupSelectKeyListener catches that key and dismisses instead.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new GroupSelectKeyListener(this));
        startGroupLoad();
    }

    @Override
    public void onClick(final View view)
    {
        switch(view.getId())
        {
            case R.id.txt_popup:
            {
                popupView.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Execution continues after dismiss, so the screen is still tracked and preferences still
        // loaded.
        if(groupCallback == null)
        {
            dismiss();
        }
        ScreenTracker.trackScreen("Group Selection Screen");
        // The load task reads sp_token from these preferences, so this must run before
        // startGroupLoad.
        preferences = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_MyAlertDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent background and zero dim leave the inflated layout alone to decide what
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.0f);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_groupselectlists, container, false);
        // If a view is missing, the exception is printed and every field assigned after that point
        // stays null.
        try
        {
            setupToolbar(view);
            hintView = (TextView) view.findViewById(R.id.txt_group_hint);
            hintView.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
            // hintView is assigned just above because updateHintText does nothing while it is
            // null.
            updateHintText();
            groupList = (FloatingGroupExpandableListView) view.findViewById(R.id.expandablelistview);
            popupView = (TextView) view.findViewById(R.id.txt_popup);
            popupView.setOnClickListener(this);
            scrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
            emptyView = (TextView) view.findViewById(R.id.internalEmpty);
            progressHelper = new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling the AsyncTask means onCancelled runs instead of onPostExecute, so the
        // finished load no longer touches this dialog.
        cancelGroupLoad();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        Log.d("Club", "onDismiss GroupSelectDialogFragment");
    }
}
