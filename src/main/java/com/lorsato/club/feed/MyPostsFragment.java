/*
 * Shows the member's posts in a RecyclerView and drives loading and hiding or showing them.
 * loadPosts starts a MyPostsTask. PostScrollListener and onRefresh call loadPosts with the feed id
 * of the last or first type 2 item. updatePosts and showEmptyState post runnables onto the UI
 * thread to redraw the list or swap in the empty view. For hiding, confirmHideShow asks through a
 * dialog answered by PostActionCallback, startHideShowTask runs a ToggleVisibilityTask, and
 * updateHideShowState edits the matching profile in place and redraws. A static instance field
 * exposes the live fragment from onActivityCreated until onDestroy.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.R;

import java.util.ArrayList;

/**
 * Lists the member's own posts. The posts list is shared with the adapter. Load and hide/show
 * requests are AsyncTasks kept in fields, so at most one of each runs at a time. Throughout, the
 * direction codes "0", "1" and "2" mean first load, pull-to-refresh and load-more.
 */
public class MyPostsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Set in onActivityCreated and cleared in onDestroy, so getInstance returns null outside that
     * span. Only one fragment is tracked: the last one whose onActivityCreated ran.
     */
    private static MyPostsFragment instance = null;
    SharedPreferences prefs = null;
    SwipeRefreshLayout swipeRefresh = null;
    RecyclerView recyclerView = null;
    ExtraSpaceLayoutManager layoutManager = null;
    FeedAdapter2 adapter = null;
    TextView popupText = null;
    View footerView = null;
    NestedScrollView scrollView = null;
    TextView emptyText = null;
    /**
     * Scroll metrics that PostScrollListener writes on each scroll while canLoadMore is true.
     */
    int visibleCount, totalCount, firstVisiblePosition;
    ViewCrossFader progressHolder = null;
    /**
     * The same list object is handed to the adapter by UpdatePostsRunnable, so edits here show
     * after the next redraw. Only FeedItem entries are inspected anywhere in this class.
     */
    ArrayList posts = new ArrayList();
    /**
     * Non-null while a load runs. loadPosts, onRefresh and PostScrollListener start nothing while
     * it is set; cancelLoadTask clears it.
     */
    MyPostsTask loadTask = null;
    /**
     * Read by PostScrollListener before each load-more test.
     */
    volatile boolean canLoadMore = true;

    /**
     * Created with the fragment, added in onCreateView and removed in onDestroy.
     */
    private RecyclerView.OnScrollListener scrollListener = new PostScrollListener(this);

    public static final MyPostsFragment getInstance() {
        return instance;
    }

    public static MyPostsFragment newInstance(Bundle args) {
        MyPostsFragment fragment = new MyPostsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ends the busy indicator for a direction. "0" calls progressHolder.switchAnimated, "1" stops
     * the swipe spinner and "2" hides the footer. Any other code, or "1" or "2" when their view is
     * null, falls back to the first-load branch.
     */
    void handleRefreshAction(String direction) {
        if (direction.equalsIgnoreCase("0")) {
            //First_Time
            progressHolder.switchAnimated(true, getActivity());
        } else if (direction.equalsIgnoreCase("1") && swipeRefresh != null) {
            //Refresh
            swipeRefresh.setRefreshing(false);
        } else if (direction.equalsIgnoreCase("2") && footerView != null) {
            //LoadMore
            footerView.setVisibility(View.GONE);
        } else {
            //First_Time
            progressHolder.switchAnimated(true, getActivity());
        }
    }

    void loadPosts(String postId, String direction) {
        // A task already in flight makes the call a no-op. When no task runs and the network check
        // fails while the device is offline, the second branch shows the empty state instead.
        if (loadTask == null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)) {
            loadTask = new MyPostsTask(this, postId, direction);
            // From Honeycomb on, plain execute runs tasks one at a time on a shared serial
            // executor, so the thread pool lets this load run beside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"MyPosts"});
            else
                loadTask.execute(new String[]{"MyPosts"});
        } else if (loadTask == null && !ClubUtils.isNetworkConnected(getActivity())) {
            // Even with true, the runnable shows the empty image when posts is empty, because it
            // also requires posts to exist.
            showEmptyState(true);
        }
    }

    void showEmptyState(boolean showList) {
        // Runs on the UI thread even when called from a background thread. It throws
        // NullPointerException if the fragment has no activity at the time of the call.
        getActivity().runOnUiThread(new ShowEmptyStateRunnable(this, showList));
    }

    /**
     * cancel(true) may interrupt the worker thread. The field is cleared only when the task was
     * not already cancelled.
     */
    private synchronized void cancelLoadTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * UpdatePostsRunnable rebinds the adapter for "0" and only notifies it for other directions.
     */
    synchronized final void updatePosts(String direction) {
        getActivity().runOnUiThread(new UpdatePostsRunnable(this, direction));
    }

    /**
     * Follows the same one-task rule as loadTask, but for hide/show requests.
     */
    ToggleVisibilityTask hideShowTask = null;

    synchronized final void startHideShowTask(String action, int memberId) {
        // Nothing starts if a task is already running or the network check fails; unlike
        // loadPosts, there is no empty-state fallback.
        if (hideShowTask == null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)) {
            hideShowTask = new ToggleVisibilityTask(this, action, memberId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                hideShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"HideShowPosts"});
            else
                hideShowTask.execute(new String[]{"HideShowPosts"});
        }
    }

    private synchronized void cancelHideShowTask() {
        if (hideShowTask != null && !hideShowTask.isCancelled()) {
            hideShowTask.cancel(true);
            hideShowTask = null;
        }
    }

    /**
     * Action "5" sets the matching profile's points to 0 and "4" sets them to 1. Any other action
     * changes nothing but still redraws. Only the first type 2 item with this member id is
     * changed, and updatePosts("2") then notifies the adapter.
     */
    synchronized final void updateHideShowState(String action, int memberId) {
        if (posts != null && posts.size() > 0) {
            //find the post whose hide/show state changed
            for (int i = 0; i < posts.size(); i++) {
                Object obj = posts.get(i);
                if (obj instanceof FeedItem) {
                    FeedItem post = (FeedItem) obj;

                    // Type 2 items are cast to MemberProfile; other content in a type 2 item would
                    // throw ClassCastException here and in updatePost.
                    if (post != null && post.getType() == 2) {

                        MemberProfile user = (MemberProfile) post.getContent();

                        if (user != null && memberId == user.getMemberId()) {

                            if (action.equalsIgnoreCase("5")) {
                                //Hide Post
                                user.setPoints(0);
                            } else if (action.equalsIgnoreCase("4")) {
                                //Show Post
                                user.setPoints(1);
                            }

                            break;
                        }
                    }
                }
            }
        }

        //Now update all posts to view
        updatePosts("2");
    }

    /**
     * Replaces the content of the first type 2 item whose profile has this member id. A null
     * content or an empty list skips the search, but the redraw still happens.
     */
    public synchronized void updatePost(int memberId, Object content) {
        if (posts != null && content != null && posts.size() > 0) {
            for (int i = 0; i < posts.size(); i++) {
                Object obj = posts.get(i);
                if (obj instanceof FeedItem) {
                    FeedItem post = (FeedItem) obj;

                    if (post != null && post.getType() == 2) {
                        MemberProfile user = (MemberProfile) post.getContent();

                        if (user != null && memberId == user.getMemberId()) {
                            post.setContent(content);
                            // The same object is written back, so the list's size and order stay
                            // unchanged.
                            posts.set(i, post);
                            break;
                        }
                    }
                }
            }
        }
        //Now update all posts to view
        updatePosts("2");
    }

    /**
     * The message depends on the action and stays null for any code other than "4" or "5". The
     * answer goes to PostActionCallback with the same action and member id.
     */
    public synchronized void confirmHideShow(String action, int memberId) {
        String message = null;
        final CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        if (action.equalsIgnoreCase("5")) {
            //Hide Post
            message = "You are about to hide this post, Are you sure?";
        } else if (action.equalsIgnoreCase("4")) {
            //Show Post
            message = "You are about to show this post, Are you sure?";
        }
        dialog.configure(R.drawable.ic_view, null, message, true, "YES", true, "NO", false, null, new PostActionCallback(this, action, memberId));
        dialog.show();
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("Club", "onActivityCreated " + getClass().getSimpleName());
        instance = this;
        if (getActivity() != null) {
            // The first load sends post id "0" with direction "0".
            loadPosts("0", "0");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("Club", "onAttach " + getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_popup) {
            popupText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Club", "onCreate " + getClass().getSimpleName());
        // Requires an attached activity. setHasOptionsMenu makes onCreateOptionsMenu below run.
        prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("Club", "onCreateOptionsMenu " + getClass().getSimpleName());
        inflater.inflate(R.menu.menu_addpost, menu);
        MenuItem item = menu.findItem(R.id.menuitem_add_post);
        // The plain string serves as the condensed title, while the full title gets the Roboto
        // typeface through FontUtils.
        item.setTitleCondensed(getString(R.string.addpost));
        item.setTitle(FontUtils.applyTypeface(getActivity(), getString(R.string.addpost), "Roboto_Regular.ttf"));
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("Club", "onCreateView " + getClass().getSimpleName());
        View view = inflater.inflate(R.layout.fragment_mylist, container, false);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        swipeRefresh.setColorScheme(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new ExtraSpaceLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setExtraLayoutSpace(getResources().getDisplayMetrics().heightPixels);
        recyclerView.setLayoutManager(layoutManager);

        if (SdkVersionChecks.isLollipopOrLater()) {
            recyclerView.setNestedScrollingEnabled(true);
        }

        recyclerView.addOnScrollListener(scrollListener);
        adapter = new FeedAdapter2(this);
        recyclerView.setAdapter(adapter);

        footerView = view.findViewById(R.id.footerView);
        popupText = (TextView) view.findViewById(R.id.txt_popup);
        popupText.setOnClickListener(this);
        scrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        emptyText = (TextView) view.findViewById(R.id.internalEmpty);
        // Built from the progress and list containers; handleRefreshAction uses it for direction
        // "0" and as its fallback.
        progressHolder = new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Club", "onDestroy " + getClass().getSimpleName());
        // Both tasks are cancelled before the listener is removed and instance is cleared.
        // recyclerView must be non-null here, so this relies on onCreateView having run.
        cancelLoadTask();
        cancelHideShowTask();
        recyclerView.removeOnScrollListener(scrollListener);
        instance = null;
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        Log.d("Club", "onDestroyOptionsMenu " + getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Club", "onDestroyView " + getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("Club", "onDetach " + getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.menuitem_add_post:
                //call post add screen
                ArrayList groupList = null;
                // With arguments, the serializable "extra_GroupList" is passed on, even if it is
                // null. Without arguments, null is passed.
                if (getArguments() != null) {
                    groupList = (ArrayList) getArguments().getSerializable("extra_GroupList");
                    ClubUtils.launchPostWrite(getActivity(), "normal", 0, "Add Post", null, new MemberProfile(), groupList);
                } else {
                    ClubUtils.launchPostWrite(getActivity(), "normal", 0, "Add Post", null, new MemberProfile(), null);
                }
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        Log.d("Club", "onOptionsMenuClosed " + getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Club", "onPause " + getClass().getSimpleName());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.d("Club", "onPrepareOptionsMenu " + getClass().getSimpleName());
    }

    @Override
    public void onRefresh() {
        // A pull while a load runs is ignored, and the spinner is left as it is.
        if (loadTask == null) {
            // The spinner stops at once; loadPosts below may still start nothing because of its
            // own checks.
            swipeRefresh.setRefreshing(false);

            if (posts != null) {
                // A non-empty list refreshes from the feed id of the first type 2 item with
                // direction "1"; if it has no type 2 item, nothing loads. An empty or null list
                // falls back to a first load.
                if (posts.size() > 0) {
                    //Refresh Posts Last ID
                    for (int i = 0; i < posts.size(); i++) {
                        Object obj = posts.get(i);
                        if (obj instanceof FeedItem) {
                            FeedItem post = (FeedItem) obj;

                            if (post != null && post.getType() == 2) {
                                loadPosts("" + post.getFeedId(), "1");
                                break;
                            }
                        }
                    }

                } else {

                    loadPosts("0", "0");
                }
            } else {
                loadPosts("0", "0");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Club", "onResume " + getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Club", "onSaveInstanceState " + getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Club", "onStart " + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Club", "onStop " + getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("Club", "onViewCreated " + getClass().getSimpleName());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("Club", "onViewStateRestored " + getClass().getSimpleName());
    }

}
