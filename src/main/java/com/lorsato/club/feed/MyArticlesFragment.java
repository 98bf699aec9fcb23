/*
 * Shows the user's own posts in a RecyclerView, with swipe-to-refresh, paging, status filtering,
 * adding, replacing and deleting. Two lists are kept: items holds every loaded FeedItem, while the
 * adapter holds what is on screen, which filterByStatus may narrow. loadArticles starts one
 * FetchPostsTask at a time with an article id and a request status: "0" from onActivityCreated,
 * "1" from onRefresh, "2" from the scroll listener. handleStatus maps the same codes to the
 * matching progress view. Add, replace and remove change items in place, then change a copy of the
 * adapter's list and hand it to updateList, which, like setListVisible, does its view work through
 * runOnUiThread.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.parser.PostParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.R;

import java.util.ArrayList;
import java.util.Date;

public class MyArticlesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    
    /**
     * Set in onActivityCreated and cleared in onDestroy. getInstance returns null outside that
     * span, so callers must check for null.
     */
    private static MyArticlesFragment instance = null;
    
    public static final MyArticlesFragment getInstance() {
        return instance;
    }

    SharedPreferences prefs = null;
    SwipeRefreshLayout refreshLayout = null;
    RecyclerView recyclerView = null;
    ExtraSpaceLayoutManager layoutManager = null;
    /**
     * Holds the rows on screen, which may be a filtered subset of items. The edit methods copy its
     * list with clone() and post the copy through updateList.
     */
    ArticleAdapter adapter = null;
    /**
     * Tapping it hides it (see onClick). loadArticles and deleteArticle pass it to
     * ClubUtils.checkNetworkShowError together with the offline message.
     */
    TextView popupText = null;
    /**
     * Hidden by handleStatus for request status "2".
     */
    View footerView = null;

    NestedScrollView scrollView = null;
    TextView emptyText = null;
    ViewCrossFader progressSwitcher = null;
    
    /**
     * Every FeedItem loaded so far, unfiltered. filterByStatus reads from it, and the edit methods
     * change it alongside the adapter's list. The list is a raw type, so entries are tested with
     * instanceof before use.
     */
    ArrayList items = new ArrayList();
    
    /**
     * Written by ArticlesScrollListener on each scroll while paging is on. The values come from
     * the layout manager's child count, item count and first visible position.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Non-null while a fetch runs. loadArticles, onRefresh and the scroll listener start nothing
     * while it is set, and cancelLoadTask resets it to null.
     */
    FetchPostsTask loadTask = null;
    /**
     * Checked by the scroll listener before it measures or pages. Being volatile, a write from
     * another thread is seen by the UI thread.
     */
    volatile boolean canLoadMore = true;
    
    public static MyArticlesFragment newInstance(Bundle arguments) {
        MyArticlesFragment fragment = new MyArticlesFragment();
        fragment.setArguments(arguments);
        
        return fragment;
    }
    
    /**
     * Built in a field initializer, before any view exists. It is attached to recyclerView in
     * onCreateView and detached in onDestroy.
     */
    private RecyclerView.OnScrollListener scrollListener = new ArticlesScrollListener(this);

    @SuppressLint("NewApi") @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Published here rather than in onCreate, so getInstance returns null until the activity
        // has been created.
        instance = this;
        
        Log.d("Club", "onActivityCreated " + getClass().getSimpleName());
        
        if(getActivity() != null){
            // The first load uses id "0" with request status "0", the code that handleStatus
            // answers with the progress cross-fade.
            loadArticles("0","0");
        } 
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("Club", "onAttach " + getClass().getSimpleName());
    }
    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_popup:
                popupText.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Club", "onCreate " + getClass().getSimpleName());
        
        //getting instance of sharedpreference
        prefs   = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
        
        // Needed for Android to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        
        Log.d("Club", "onCreateOptionsMenu " + getClass().getSimpleName());

        inflater.inflate(R.menu.menu_addarticle, menu);
        
        MenuItem filterArticle = menu.findItem(R.id.menuitem_article_filter);
        filterArticle.setTitleCondensed(getString(R.string.postfilter));
        filterArticle.setTitle(FontUtils.applyFont(getActivity(), getString(R.string.postfilter), "Roboto_Regular.ttf"));
        
        // The role is read from the preferences opened in onCreate and defaults to 0 if absent.
        // Role 2 hides the filter entry; any other value keeps it.
        int userRole = prefs.getInt("sp_AppConfig_UserRole", 0);
        if(userRole == 2){
            filterArticle.setVisible(false);
        }
        
        
        MenuItem addArticle = menu.findItem(R.id.menuitem_add_article);
        addArticle.setTitleCondensed(getString(R.string.addarticle));
        addArticle.setTitle(FontUtils.applyFont(getActivity(), getString(R.string.addarticle), "Roboto_Regular.ttf"));
        
    }
    
    @SuppressLint("NewApi") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        Log.d("Club", "onCreateView " + getClass().getSimpleName());
        
        View v = inflater.inflate(R.layout.fragment_mylist, container, false);
        
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorScheme(R.color.color1,
                R.color.color2, R.color.color3,
                R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        
        
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        
        layoutManager = new ExtraSpaceLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        
        //set extra space for creating cushions/cache items
        DisplayMetrics dm = getResources().getDisplayMetrics();
        layoutManager.setExtraLayoutSpace(dm.heightPixels);
        
        recyclerView.setLayoutManager(layoutManager);
        
        if(SdkVersionChecks.isLollipopOrLater()){
            recyclerView.setNestedScrollingEnabled(true);
        }
        
        //add scroll listener
        recyclerView.addOnScrollListener(scrollListener);
        
        adapter = new ArticleAdapter(this);
        
        recyclerView.setAdapter(adapter);
        
        footerView = v.findViewById(R.id.footerView);
        popupText  = (TextView) v.findViewById(R.id.txt_popup);
        popupText.setOnClickListener(this);
        
        
        scrollView = (NestedScrollView) v.findViewById(R.id.nestedScrollView);
        emptyText = (TextView) v.findViewById(R.id.internalEmpty);
        // Pairs the progress container with the list container. handleStatus drives it for request
        // status "0" and for any code it does not recognise.
        progressSwitcher = new ViewCrossFader(v.findViewById(R.id.progressContainer), v.findViewById(R.id.listContainer));
        
        return v;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Club", "onDestroy " + getClass().getSimpleName());
        
        // Cancels both background tasks, allowing interruption, and clears their fields.
        cancelLoadTask();
        cancelDeleteTask();
        
        // Detached because the listener holds this fragment and would otherwise keep receiving
        // scroll events.
        recyclerView.removeOnScrollListener(scrollListener);
       
        // Cleared last, so getInstance stops returning this fragment once it is torn down.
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
        
        switch (item.getItemId()) {
        // Add opens the two-type category dialog and filter opens the five-status dialog. Both
        // return true to consume the event.
        case R.id.menuitem_add_article:
            showCategoryDialog(getActivity());
            return true;
            
        case R.id.menuitem_article_filter:
            showFilterDialog(getActivity());
            return true;
            
        default:
            break;
        }
        
        return super.onOptionsItemSelected(item);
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
        // A swipe while a fetch runs is ignored. Otherwise the spinner is hidden at once, and the
        // request below carries status "1".
        if(loadTask == null){
            refreshLayout.setRefreshing(false);
            
            if(items != null){
                if(items.size() > 0){
                    boolean found = false;
                    // Walks from the top, so the id sent belongs to the first article in items,
                    // whereas the scroll listener takes the last one.
                    for (int i = 0; !found && i < items.size(); i++) {
                        Object obj = items.get(i);
                        if(obj instanceof FeedItem){
                            FeedItem item = (FeedItem) obj;
                            
                            if(item != null){
                                
                                if(item.getType() == 10){
                                    //single article
                                    Article2 article = (Article2) item.getData();
                                    if(article!=null){
                                        String id    = "" + article.getId();
                                        // A single-article match returns right away. A group
                                        // instead sets found, which stops the outer loop after the
                                        // group's first non-null article.
                                        loadArticles(id,"1");
                                        return;
                                    }
                                    
                                }else if(item.getType() == 11){
                                    //group articles
                                    ArticleGroup group    = (ArticleGroup) item.getData();
                                    
                                    if(group != null && group.getArticles() != null){
                                        for (int j = 0; !found && j < group.getArticles().size(); j++) {
                                            Article2 article = (Article2) group.getArticles().get(j);
                                            if(article!=null){
                                                String id    = "" + article.getId();
                                                loadArticles(id,"1");
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    
                                }
                            }
                        }
                    }
                    
                }else{
                    // With nothing loaded there is no id to anchor on, so this falls back to the
                    // first-load request "0","0". The null-list branch below does the same.
                    loadArticles("0","0");
                }
            }else{
                loadArticles("0","0");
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

    private final void showCategoryDialog(final Activity activity){
        
        ArrayList<ResultItem> articleCategory = new ArrayList<ResultItem>();
        
        // Builds exactly two entries, for types 2 and 3. Each entry's position holds the type
        // number, and its icon and label come from ArticleResponseParser.
        for (int i = 2; i <= 3; i++) { 
            ResultItem item = new ResultItem();
            item.setCode(ArticleResponseParser.getTypeIconRes(i));
            item.setLabel(ArticleResponseParser.getTypeLabel(i));
            item.setPosition(i);
            
            articleCategory.add(item);
        }
        
        if(articleCategory.size() > 0){
            
            IconItemAdapter catAdapter = new IconItemAdapter(getActivity(), articleCategory);
            
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_MyAlertDialog);
            builder.setTitle(FontUtils.applyFont(activity, "Select My Post Category", "Roboto_Medium.ttf"));
            // AddToGroupListener receives the fragment and the same list that backs the dialog
            // rows.
            builder.setAdapter(catAdapter, new AddToGroupListener(this,articleCategory));
            builder.show();
        }
    }
    
    private final void showFilterDialog(final Activity activity){
        
        ArrayList<ResultItem> articleStatus = new ArrayList<ResultItem>();
        
        // Builds five entries, statuses 1 to 5. Status 5 is the value filterByStatus treats as
        // showing every item unfiltered.
        for (int i = 1; i <= 5; i++) { 
            ResultItem item = new ResultItem();
            item.setCode(PostParser.statusIcon(i));
            item.setLabel(PostParser.statusName(i));
            item.setPosition(i);
            
            articleStatus.add(item);
        }
        
        if(articleStatus.size() > 0){
            
            IconItemAdapter catAdapter = new IconItemAdapter(getActivity(), articleStatus);
            
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_MyAlertDialog);
            builder.setTitle(FontUtils.applyFont(activity, "Select My Posts Filter", "Roboto_Medium.ttf"));
            // GroupPickListener receives the fragment and this list of five statuses.
            builder.setAdapter(catAdapter, new GroupPickListener(this,articleStatus));
            builder.show();
        }
    }
    
    void handleStatus(String loadType){
        
        // Maps a request status to its view reset: "0" cross-fades the progress switcher, "1"
        // stops the refresh spinner and "2" hides the footer, with case ignored. Any other value
        // ends in the cross-fade. So does "1" or "2" when its view is null; for example, "1" while
        // refreshLayout is still null reaches the last branch.
        if(loadType.equalsIgnoreCase("0")){
            progressSwitcher.switchAnimated(true,getActivity());
        }else if(loadType.equalsIgnoreCase("1") && refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }else if(loadType.equalsIgnoreCase("2") && footerView != null){
            footerView.setVisibility(View.GONE);
        }else{
            progressSwitcher.switchAnimated(true,getActivity());
        }
    }
    
    void loadArticles(String id,String requestStatus){
        
        // Only one fetch runs at a time, and a call made while loadTask is set is dropped with no
        // feedback.
        if(loadTask == null){
            // The fetch starts only when this check returns true; otherwise the else branch below
            // handles the offline case.
            if(ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)){
                loadTask = new FetchPostsTask(this,id,requestStatus);
                
                // From Honeycomb on, execute() queues AsyncTasks on one serial background thread,
                // so the thread pool lets this fetch run beside other tasks. Older releases lack
                // executeOnExecutor.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{"MyArticles"});
                }else{
                    loadTask.execute(new String[]{"MyArticles"});
                }
            }else{
                //Internet is absent, so show the empty state unless items are already listed
                if(loadTask == null){
                    // setListVisible(true) keeps the list only if the adapter already holds rows;
                    // otherwise the empty-state image is shown.
                    if(!ClubUtils.isNetworkConnected(getActivity())){
                        setListVisible(true);
                    }
                }
            }
        } 
    }
    
    /**
     * Passes the list and a load type to PostListUpdater on the UI thread. runOnUiThread runs it
     * at once when already on that thread and posts it otherwise.
     */
    synchronized void updateList(ArrayList items,String loadType){
        getActivity().runOnUiThread(new PostListUpdater(this,items,loadType));
    }
    
    /**
     * With false the empty state is always shown; with true the list is shown only when the
     * adapter holds rows.
     */
    void setListVisible(boolean showList){
        getActivity().runOnUiThread(new EmptyStateUpdater3(this, showList));
    }
    
    /**
     * Clears loadTask after cancelling, so a later loadArticles call can start a new fetch.
     */
    private synchronized void cancelLoadTask(){
        if(loadTask != null && !loadTask.isCancelled()){
            loadTask.cancel(true);
            loadTask = null;
        }   
    }
    
    private synchronized void cancelDeleteTask(){
        if(deleteTask != null && !deleteTask.isCancelled()){
            deleteTask.cancel(true);
            deleteTask = null;
        }   
    }
    
    DeletePostTask deleteTask = null;
    
    /**
     * Follows the same single-task and network rules as loadArticles, but for a DeletePostTask
     * carrying the given post id. When offline, nothing beyond the network check's own message
     * happens.
     */
    final synchronized void deleteArticle(int postID){
        if(deleteTask == null){
            if(ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)){
                deleteTask = new DeletePostTask(this,postID);
                
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{"DeleteArticle"});
                }else{
                    deleteTask.execute(new String[]{"DeleteArticle"});
                }
            }
        } 
    }
    
    /**
     * Removes the post with this id from items, then from a copy of the adapter's list, which is
     * posted with load type "2". A single-article match drops its whole FeedItem. A group match
     * drops only that article and keeps the group entry, even when it becomes empty. Only the
     * first match in each list is removed.
     */
    final synchronized void removeArticle(int postID){
        
        if(items != null){
            if(items.size() > 0){
                boolean found = false;
                for (int i = 0; !found && i < items.size(); i++) {
                    Object obj = items.get(i);
                    if(obj instanceof FeedItem){
                        FeedItem item = (FeedItem) obj;
                        
                        if(item != null){
                            
                            if(item.getType() == 10){
                                //single article
                                Article2 article = (Article2) item.getData();
                                if(article!=null){
                                    if(postID == article.getId()){
                                        // The break right after remove stops the loop before it
                                        // reads shifted indices.
                                        items.remove(i);
                                        break;
                                    }
                                }
                                
                            }else if(item.getType() == 11){
                                //group articles
                                ArticleGroup group    = (ArticleGroup) item.getData();
                                
                                if(group != null && group.getArticles() != null){
                                    for (int j = 0; !found && j < group.getArticles().size(); j++) {
                                        Article2 article = (Article2) group.getArticles().get(j);
                                        if(article!=null){
                                            if(postID == article.getId()){
                                                group.getArticles().remove(j);
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                
                            }
                        }
                    }
                }
            }
        }
        
        // clone() on an ArrayList is shallow: the list itself is new, but the FeedItem and
        // ArticleGroup objects in it are the ones the adapter holds.
        ArrayList<Object> articles = (ArrayList<Object>) adapter.getItems().clone();
        
        if(articles != null){
            
            if(articles.size() > 0){
                boolean found = false;
                for (int i = 0; !found && i < articles.size(); i++) {
                    Object obj = articles.get(i);
                    if(obj instanceof FeedItem){
                        FeedItem item = (FeedItem) obj;
                        
                        if(item != null){
                            
                            if(item.getType() == 10){
                                //single article
                                Article2 article = (Article2) item.getData();
                                if(article!=null){
                                    if(postID == article.getId()){
                                        articles.remove(i);
                                        break;
                                    }
                                }
                                
                            }else if(item.getType() == 11){
                                //group articles
                                ArticleGroup group    = (ArticleGroup) item.getData();
                                
                                if(group != null && group.getArticles() != null){
                                    for (int j = 0; !found && j < group.getArticles().size(); j++) {
                                        Article2 article = (Article2) group.getArticles().get(j);
                                        if(article!=null){
                                            if(postID == article.getId()){
                                                group.getArticles().remove(j);
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // Posted even when nothing matched, in which case the adapter receives an unchanged
            // copy.
            updateList(articles,"2");
        }
    }
    
    /**
     * Shows only single-article items whose status equals the argument (the filter dialog's 1 to
     * 4); group items never match and drop out. Example: [single status 2, group, single status 1]
     * filtered by 2 gives [single status 2]. An empty or null list posts nothing to the adapter.
     */
    public synchronized void filterByStatus(int status){
        
        // Shows the empty state first. Both calls go through runOnUiThread in order, so the list
        // update below is applied after it.
        setListVisible(false);
        ArrayList<Object> articles = new ArrayList<Object>();
        
        if(items != null){
            if(items.size() > 0){
                // Status 5 skips filtering and posts items itself rather than a copy.
                if(status != 5){
                    for (int i = 0; i < items.size(); i++) {
                        Object obj = items.get(i);
                        if(obj instanceof FeedItem){
                            FeedItem item = (FeedItem) obj;
                            
                            if(item != null){
                                
                                if(item.getType() == 10){
                                    //single article
                                    Article2 article = (Article2) item.getData();
                                    if(article!=null){
                                        if(status == article.getStatus()){
                                            articles.add(obj);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    // An empty result is still posted; this happens when no single article has
                    // that status.
                    updateList(articles,"0");
                    
                }else{
                    updateList(items,"0");
                }
            }
        } 
    }
    
    /**
     * Swaps in a new object for the article with this id, first in items, then in a copy of the
     * adapter's list that is posted with load type "2". A single-article match replaces its
     * FeedItem's data, while a group match replaces the list element. A null object changes and
     * posts nothing.
     */
    public synchronized void replaceArticle(int id, Object object){
        
        if(items != null){
            
            if(object != null){
                
                if(items.size() > 0){
                    boolean found = false;
                    for (int i = 0; !found && i < items.size(); i++) {
                        Object obj = items.get(i);
                        if(obj instanceof FeedItem){
                            FeedItem item = (FeedItem) obj;
                            
                            if(item != null){
                                
                                if(item.getType() == 10){
                                    //single article
                                    Article2 article = (Article2) item.getData();
                                    if(article!=null){
                                        if(id == article.getId()){
                                            // The FeedItem is changed in place, so items.set only
                                            // writes back the same reference.
                                            item.setData(object);
                                            items.set(i, item);
                                            break;
                                        }
                                    }
                                    
                                }else if(item.getType() == 11){
                                    //group articles
                                    ArticleGroup group    = (ArticleGroup) item.getData();
                                    
                                    if(group != null && group.getArticles() != null){
                                        for (int j = 0; !found && j < group.getArticles().size(); j++) {
                                            Article2 article = (Article2) group.getArticles().get(j);
                                            if(article!=null){
                                                if(id == article.getId()){
                                                    // For a group match, object must be an Article2, or
                                                    // this cast throws ClassCastException.
                                                    group.getArticles().set(j, (Article2) object);
                                                    found = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Another shallow copy, so the FeedItem objects edited below are those held in the
        // adapter's list.
        ArrayList<Object> articles = (ArrayList<Object>) adapter.getItems().clone();
        
        if(articles != null){
            
            if(object != null){
                
                if(articles.size() > 0){
                    boolean found = false;
                    for (int i = 0; !found && i < articles.size(); i++) {
                        Object obj = articles.get(i);
                        if(obj instanceof FeedItem){
                            FeedItem item = (FeedItem) obj;
                            
                            if(item != null){
                                
                                if(item.getType() == 10){
                                    //single article
                                    Article2 article = (Article2) item.getData();
                                    if(article!=null){
                                        if(id == article.getId()){
                                            item.setData(object);
                                            articles.set(i, item);
                                            break;
                                        }
                                    }
                                    
                                }else if(item.getType() == 11){
                                    //group articles
                                    ArticleGroup group    = (ArticleGroup) item.getData();
                                    
                                    if(group != null && group.getArticles() != null){
                                        for (int j = 0; !found && j < group.getArticles().size(); j++) {
                                            Article2 article = (Article2) group.getArticles().get(j);
                                            if(article!=null){
                                                if(id == article.getId()){
                                                    group.getArticles().set(j, (Article2) object);
                                                    found = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            
                updateList(articles,"2");
            }
        } 
    }
    
    /**
     * Wraps object in a new single-article FeedItem stamped with the current time and puts it at
     * the top of items and of a copy of the adapter's list. That copy is then posted with load
     * type "0". Each list gets its own FeedItem instance. A null object adds and posts nothing.
     */
    public synchronized void addArticle(Object object){
        
        if(items != null){
            
            if(object != null){
                
                if(items.size() > 0){
                    
                    ArrayList<Object> temp = new ArrayList<Object>();
                    
                    FeedItem item = new FeedItem();
                    item.setDate(DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                    
                    //adding items on top, need not add to group
                    item.setType(10);
                    
                    item.setData(object);
                    temp.add(item);
                    // Inserting at index 0 places the new post first. The empty-list branch below
                    // appends, which yields the same single entry at position 0.
                    items.addAll(0, temp);
                    
                }else{
                    
                    ArrayList<Object> temp = new ArrayList<Object>();
                    
                    FeedItem item = new FeedItem();
                    item.setDate(DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                    
                    //adding items on top, need not add to group
                    item.setType(10);
                    
                    item.setData(object);
                    temp.add(item);
                    items.addAll(temp);
                }
            }
        }
        
        // A shallow copy of the adapter's rows; the new FeedItem is added to this copy, not to the
        // adapter's own list.
        ArrayList<Object> articles = (ArrayList<Object>) adapter.getItems().clone();
        
        if(articles != null){
            
            if(object != null){
                
                if(articles.size() > 0){
                    
                    ArrayList<Object> temp = new ArrayList<Object>();
                    
                    FeedItem item = new FeedItem();
                    item.setDate(DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                    
                    //adding items on top, need not add to group
                    item.setType(10);
                    
                    item.setData(object);
                    temp.add(item);
                    articles.addAll(0, temp);
                    
                }else{
                    
                    ArrayList<Object> temp = new ArrayList<Object>();
                    
                    FeedItem item = new FeedItem();
                    item.setDate(DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                    
                    //adding items on top, need not add to group
                    item.setType(10);
                    
                    item.setData(object);
                    temp.add(item);
                    articles.addAll(temp);
                }
            
                // Uses load type "0" here, whereas replaceArticle and removeArticle post with "2".
                updateList(articles,"0");
            }
        } 
    }
    
    /**
     * Only builds and shows a confirmation dialog; this method deletes nothing itself. The
     * fragment and post id are handed to RefreshCallback.
     */
    public synchronized void confirmDelete(int postID) {
        
        CustomAlertDialog alert = new CustomAlertDialog(getActivity());
        alert.configure(R.drawable.ic_remove_normal, 
                null, 
                "You are about to delete this post, Are you sure?", 
                true, 
                "YES", 
                true, 
                "NO", 
                false, 
                null, 
                new RefreshCallback(this, postID));

        alert.show();
    }
    
}
