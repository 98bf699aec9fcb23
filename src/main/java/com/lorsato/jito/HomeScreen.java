/*
 * Runs the app's main screen: a custom toolbar, a floating action button and a five-page pager
 * with matching icon tabs, whose current position decides the toolbar title and which fragment
 * gets tab callbacks. onCreate builds everything in a fixed order: preferences first, because
 * nearly every helper reads prefs, then the toolbar, FAB and tabs, then push registration, a
 * broadcast receiver, a version check at most every 12 hours, and finally the launching intent,
 * which may jump to a tab. loadTabData, pauseTab and resumeTab are the per-position entry points;
 * each casts pager item N to the fragment type fixed for that position, so tab order and adapter
 * order must agree. Menu items and the FAB open dialog fragments, each replacing any earlier
 * dialog under the same tag. Create and live-event actions are turned into numeric codes for
 * PermissionGate or PostLauncher. onDestroy cancels the async tasks, unregisters the receiver and
 * drops the pager references.
 */
package com.lorsato.jito;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.adapters.LiveEventItemAdapter;
import com.lorsato.club.config.AppConfig;
import com.lorsato.club.config.ShareTextProvider;
import com.lorsato.club.expandablelistview.GroupSelectCallback;
import com.lorsato.club.feed.ContentListFragment;
import com.lorsato.club.feed.DeviceGroupDialogFragment;
import com.lorsato.club.feed.EventCalendarFragment;
import com.lorsato.club.feed.FacilityListFragment;
import com.lorsato.club.feed.FeedbackDialogFragment;
import com.lorsato.club.feed.FloatingActionMenuDialogFragment;
import com.lorsato.club.feed.GroupSelectDialog;
import com.lorsato.club.feed.NotificationListFragment;
import com.lorsato.club.feed.UserStatusDialog;
import com.lorsato.club.feed.WallFragment;
import com.lorsato.club.gcm.GcmRegistrar;
import com.lorsato.club.groupaccess.PermissionGate;
import com.lorsato.club.groupaccess.PermissionState;
import com.lorsato.club.groupaccess.PostLauncher;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.tutorial.TutorialScrollDialog;
import com.lorsato.club.tutorial.TutorialSwipeDialog;
import com.lorsato.club.utility.ActivityHelper;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.PageTransformer;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewPagerIntercept;

import java.util.ArrayList;

/**
 * Also acts as the click listener for the FAB, the group menu icon and the toolbar title
 * container, so all three clicks are routed through onClick.
 */
public class HomeScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it can be reached without an activity reference. It is assigned in setupTabs from
     * the messages tab and is the view that updateMessageBadge writes the count into.
     */
    static TextView messageCountView = null;
    /**
     * Null until onCreate loads the "ClubSharedpreferences" file, so any method that reads prefs
     * must only run after onCreate has started.
     */
    SharedPreferences prefs = null;
    ViewPagerIntercept pager = null;
    HomePagerAdapter pagerAdapter = null;
    private LayoutInflater inflater = null;
    TabLayout tabLayout = null;
    private Toolbar toolbar = null;
    ImageView groupMenuButton = null;
    private RelativeLayout toolbarTitleContainer = null;
    private TextView toolbarTitle = null;
    private TextView toolbarTitleSmall = null;
    private FloatingActionButton fabButton = null;
    private TextView tabCountView = null;
    private View tabView = null;
    View eventTabView = null;
    private View facilityTabView = null;
    private View messageTabView = null;
    private View contentTabView = null;
    private PermissionGate permissionGate = null;
    private PostLauncher postLauncher = null;
    /**
     * Only read in resumeTab, which does nothing while this is false; volatile so a write made on
     * another thread is seen by the UI thread.
     */
    volatile boolean isReady = true;
    private TabRefreshReceiver tabReceiver = null;
    /**
     * Each task field is null while no task of that kind is running; the start methods test for
     * null, so at most one task of each kind is started at a time.
     */
    CheckGcmTask checkGcmTask = null;
    CheckVersionTask checkVersionTask = null;
    LoginTask2 userLoginTask = null;
    /**
     * Handed to every GroupSelectDialog created in showGroupSelect, so group choices from the
     * dialog come back through this one listener.
     */
    public GroupSelectCallback groupSelectListener = new GroupSelectListener2(this);

    /**
     * Needs both an idle slot (checkVersionTask null) and a network connection; otherwise it
     * returns silently. From Honeycomb on, the task goes to the thread-pool executor so it can run
     * alongside other AsyncTasks instead of waiting behind them on the default serial executor.
     */
    private synchronized void startVersionCheck() {
        if (checkVersionTask == null && ClubUtils.isNetworkConnected(this)) {
            checkVersionTask = new CheckVersionTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                checkVersionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]
                                {"CheckVersion"});
            else
                checkVersionTask.execute(new String[]{"CheckVersion"});
        }
    }

    /**
     * Cancels with interruption and clears the field, which lets startVersionCheck create a new
     * task later. A task that is already cancelled is left in the field.
     */
    private synchronized void cancelVersionCheck() {
        if (checkVersionTask != null && !checkVersionTask.isCancelled()) {
            checkVersionTask.cancel(true);
            checkVersionTask = null;
        }
    }

    /**
     * Removes any dialog still registered under "UserStatus" in the same transaction that adds the
     * new one, so only one such dialog exists. show() commits that transaction; any exception, for
     * example after the state has been saved, is printed and swallowed.
     */
    final synchronized void showUserStatusDialog() {
        try {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Fragment fragInfoDialog =
                    getSupportFragmentManager().findFragmentByTag("UserStatus");
            if (fragInfoDialog != null)
                fragmentTransaction.remove(fragInfoDialog);
            DialogFragment infoDialog = new UserStatusDialog();
            if (!infoDialog.isAdded())
                infoDialog.show(fragmentTransaction, "UserStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as cancelVersionCheck: an interrupting cancel, then the field is cleared so
     * startUserLogin can run again.
     */
    final synchronized void cancelUserLogin() {
        if (userLoginTask != null && !userLoginTask.isCancelled()) {
            userLoginTask.cancel(true);
            userLoginTask = null;
        }
    }

    /**
     * Builds the five tabs from one widget layout, in the order wall, event, facility, messages,
     * content. That order gives the positions 0 to 4 that loadTabData, pauseTab, resumeTab and
     * onClick switch on. Only the wall and messages tabs keep a reference to their count text
     * view.
     */
    private void setupTabs(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        inflater = LayoutInflater.from(this);
        tabView = inflater.inflate(R.layout.tabbar_widget, null);
        tabCountView = (TextView) tabView.findViewById(R.id.txt_tabcount);
        tabCountView.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        ImageView imgTab = (ImageView) tabView.findViewById(R.id.img_tabicon);
        imgTab.setImageResource(R.drawable.ic_wall);
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(tabView);
        tab.setText("");
        tabLayout.addTab(tab);
        eventTabView = inflater.inflate(R.layout.tabbar_widget, null);
        ImageView imgTab1 = (ImageView) eventTabView.findViewById(R.id.img_tabicon);
        imgTab1.setImageResource(R.drawable.ic_event);
        TabLayout.Tab tab1 = tabLayout.newTab().setCustomView(eventTabView);
        tab1.setText("");
        tabLayout.addTab(tab1);
        facilityTabView = inflater.inflate(R.layout.tabbar_widget, null);
        ImageView imgTab2 = (ImageView) facilityTabView.findViewById(R.id.img_tabicon);
        imgTab2.setImageResource(R.drawable.ic_facility);
        TabLayout.Tab tab2 = tabLayout.newTab().setCustomView(facilityTabView);
        tab2.setText("");
        tabLayout.addTab(tab2);
        messageTabView = inflater.inflate(R.layout.tabbar_widget, null);
        // Only the messages tab's count view is kept in the static field; updateMessageBadge
        // writes the unread count into it.
        messageCountView = (TextView) messageTabView.findViewById(R.id.txt_tabcount);
        messageCountView.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        ImageView imgTab3 = (ImageView) messageTabView.findViewById(R.id.img_tabicon);
        imgTab3.setImageResource(R.drawable.ic_messages);
        TabLayout.Tab tab3 = tabLayout.newTab().setCustomView(messageTabView);
        tab3.setText("");
        tabLayout.addTab(tab3);
        contentTabView = inflater.inflate(R.layout.tabbar_widget, null);
        ImageView imgTab4 = (ImageView) contentTabView.findViewById(R.id.img_tabicon);
        imgTab4.setImageResource(R.drawable.ic_content);
        TabLayout.Tab tab4 = tabLayout.newTab().setCustomView(contentTabView);
        tab4.setText("");
        tabLayout.addTab(tab4);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pager = (ViewPagerIntercept) findViewById(R.id.pager);
        int pageMargin = (int) getResources().getDimension(R.dimen.viewpageMainMargin);
        pager.setPageMargin(pageMargin);
        PageTransformer pageTransformer = new PageTransformer(R.id.llay_mainpage);
        pager.setPageTransformer(true, pageTransformer);
        // A limit of 5 is more than the four other pages, so no page is torn down when the user
        // moves between tabs.
        pager.setOffscreenPageLimit(5);
        // The adapter is given the tab count, 5 here, so pager pages and tabs match one to one.
        pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager(),
                tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new HomePageChangeListener(this));
        tabLayout.setOnTabSelectedListener(new HomeTabListener(this));
        // On recreation, returns to the page saved under "TAB" by onSaveInstanceState; on a fresh
        // start the pager stays on page 0.
        if (savedInstanceState != null)
            selectTab(savedInstanceState.getInt("TAB"));
    }

    /**
     * The subtitle and the click-to-change-group behaviour are enabled only when the tab needs a
     * group and the groups preference equals 1. In every other case the title is white, has no
     * indicator and is not clickable. The main title text is set last, whichever branch ran.
     */
    final void setToolbarTitle(boolean isGroupRequired, String title,
                               String groupName) {
        if (isGroupRequired) {
            if (isGroupsShown()) {
                toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_indicator, 0);
                toolbarTitle.setTextColor(getResources().getColorStateList(R.drawable.button_white_and_black_text_color));
                toolbarTitleSmall.setText(FontUtils.applyFont(this, groupName, "Roboto_Regular.ttf"));
                toolbarTitleSmall.setTextColor(getResources().getColorStateList(R.drawable.button_white_and_black_text_color));
                // Clicks on the title container go to onClick, which opens the group selector for
                // the tab now selected.
                toolbarTitleContainer.setOnClickListener(this);
            } else {
                toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                toolbarTitleSmall.setTextColor(getResources().getColor(R.color.white));
                toolbarTitleSmall.setText("");
                toolbarTitleContainer.setOnClickListener(null);
            }
        } else {
            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            toolbarTitleSmall.setTextColor(getResources().getColor(R.color.white));
            toolbarTitleSmall.setText("");
            toolbarTitleContainer.setOnClickListener(null);
        }
        toolbarTitle.setText(FontUtils.applyFont(this, title, "Roboto_Regular.ttf"));
    }

    /**
     * An empty list shows nothing. The same list is given to both the adapter and
     * ItemOptionListener, so a clicked row index points at the matching ResultItem.
     */
    private void showCreateOptions(ArrayList<ResultItem> resultData) {
        if (resultData.size() > 0) {
            IconItemAdapter adapter = new IconItemAdapter(this, resultData);
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.Theme_MyAlertDialog);
            builder.setTitle(FontUtils.applyFont(this,
                    "Select Create Option", "Roboto_Medium.ttf"))
                    .setAdapter(adapter, new ItemOptionListener(this, resultData)).show();
        }
    }

    /**
     * Positions equal to or above the adapter's page count are ignored. After moving the pager,
     * loadTabData is called directly so the title and fragment are refreshed for the new position.
     * Any exception is printed and swallowed.
     */
    private void selectTab(int position) {
        try {
            Log.e("Club", "TAB INDEX = " + position);
            if (tabLayout != null && pager != null && pager.getAdapter().getCount() > position) {
                pager.setCurrentItem(position);
                loadTabData(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the title views that setToolbarTitle writes to. onCreate therefore calls this before
     * setupTabs, whose restored tab can reach setToolbarTitle through loadTabData.
     */
    private void setupToolbar() {
        //Setup the toolbar title menu
        groupMenuButton = (ImageView) findViewById(R.id.img_groupmenu);
        groupMenuButton.setOnClickListener(this);
        toolbarTitleContainer = (RelativeLayout) findViewById(R.id.rlay_toolbartitle_container);
        toolbarTitle = (TextView) findViewById(R.id.txt_toolbartitle);
        toolbarTitleSmall = (TextView) findViewById(R.id.txt_toolbartitlesmall);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title, home and logo are turned off and only the custom view is shown, so
        // the title comes only from the toolbar title views set below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setToolbarTitle(false, getString(R.string.app_name), "");
    }

    /**
     * A missing key reads as 0, so groups are shown only when the stored int is exactly 1.
     */
    final boolean isGroupsShown() {
        return this.prefs.getInt("sp_AppConfig_ShowGroups", 0) == 1;
    }

    /**
     * The FAB's starting visibility follows AppConfig.isPostingEnabled(). showFab and hideFab only
     * act when posting is enabled, so with posting off the button stays GONE.
     */
    private void setupFab() {
        fabButton = (FloatingActionButton) findViewById(R.id.fabButton);
        fabButton.setOnClickListener(this);
        if (AppConfig.isPostingEnabled())
            fabButton.setVisibility(View.VISIBLE);
        else
            fabButton.setVisibility(View.GONE);
    }

    /**
     * The stamp is only read here, never written. A stamp of 0 (never checked) gives a very large
     * gap, so a check starts. If hoursBetween reports 11 hours since the last check, the check is
     * skipped and only logged.
     */
    private synchronized void checkVersionIfDue() {
        long oldTimeStamp = this.prefs.getLong("sp_checkversiontime_stamp", 0);
        long currentTimeStamp = System.currentTimeMillis();
        long hoursSinceLastCheck = DateUtils.hoursBetween(oldTimeStamp,
                currentTimeStamp);
        if (hoursSinceLastCheck >= 12) {
            //Starting the version task.
            startVersionCheck();
        } else
            Log.d("Club", "CHECKVERSION_TIME_STAMP Time Less Then 12 Hours");
    }

    /**
     * Listens for four actions. The receiver is kept in tabReceiver so that unregisterTabReceiver,
     * called from onDestroy, can remove the same instance.
     */
    private synchronized void registerTabReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Wall_notifyDataSetChanged");
        intentFilter.addAction("Event_notifyDataSetChanged");
        intentFilter.addAction("Notification_TabRefresh");
        intentFilter.addAction("TabReload");
        tabReceiver = new TabRefreshReceiver(this);
        registerReceiver(tabReceiver, intentFilter);
    }

    /**
     * Does nothing when registerTabReceiver never created a receiver.
     */
    private synchronized void unregisterTabReceiver() {
        if (tabReceiver != null)
            unregisterReceiver(tabReceiver);
    }

    /**
     * Registers only when online and when the app version stored for push registration differs
     * from the current version code. On first run the stored value is "", which differs from any
     * non-empty code, so registration runs. This method does not write the stored version.
     */
    private synchronized void registerGcmIfNeeded() {
        if (ClubUtils.isNetworkConnected(getApplicationContext())) {
            String gcmAppVersion = this.prefs.getString("sp_gcm_register_appversion", "");
            String currentAppVersion = ClubUtils.getVersionCode(getApplicationContext());
            if (!gcmAppVersion.equals(currentAppVersion)) {
                Log.d("Club", "GCM Registration Call.");
                GcmRegistrar.register(getApplicationContext());
            }
        }
    }

    private synchronized void clearNothing() {
    }

    public void showFab() {
        if (fabButton != null && AppConfig.isPostingEnabled())
            fabButton.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before setupToolbar/setupTabs have run, or after onDestroy has nulled
     * pagerAdapter. Position 0 only sets the title. Positions 1 and 3 notify their fragment, and
     * positions 2 and 4 pass the default group id (0 when unset) and show a group subtitle. A
     * fragment whose type does not match its position throws ClassCastException, which is caught
     * and printed.
     */
    public synchronized void loadTabData(int position) {
        try {
            Log.e("Club", "TAB INDEX = " + position);
            if (pagerAdapter != null && toolbar != null) {
                if (position == 0) {
                    if (pagerAdapter.getItem(0) != null)
                        setToolbarTitle(false, "Posts", "");
                } else if (position == 1) {
                    if (pagerAdapter.getItem(1) != null) {
                        ((EventCalendarFragment) pagerAdapter.getItem(1)).onTabSelected();
                        setToolbarTitle(false, "Events", "");
                    }
                } else if (position == 2) {
                    if (pagerAdapter.getItem(2) != null) {
                        // This read falls back to 0, whereas showGroupSelect falls back to -1 for
                        // the same key.
                        int defaultGroupId = this.prefs.getInt("sp_defaultgroupid", 0);
                        ((FacilityListFragment) pagerAdapter.getItem(2)).onTabSelected(defaultGroupId);
                        String defaultGroupName = this.prefs.getString("sp_defaultgroupname", "");
                        // With an empty stored group name the title still needs a group but shows
                        // a blank subtitle. Facility mode only chooses between "Facilities" and
                        // "Programmes".
                        if (!TextUtils.isEmpty(defaultGroupName)) {
                            if (AppConfig.isFacilityMode())
                                setToolbarTitle(true, "Facilities", defaultGroupName);
                            else
                                setToolbarTitle(true, "Programmes", defaultGroupName);
                        } else {
                            if (AppConfig.isFacilityMode())
                                setToolbarTitle(true, "Facilities", "");
                            else
                                setToolbarTitle(true, "Programmes", "");
                        }
                    }
                } else if (position == 3) {
                    if (pagerAdapter.getItem(3) != null) {
                        ((NotificationListFragment) pagerAdapter.getItem(3)).onTabSelected();
                        setToolbarTitle(false, "Messages", "");
                    }
                } else if (position == 4) {
                    if (pagerAdapter.getItem(4) != null) {
                        int defaultGroupId = this.prefs.getInt("sp_defaultgroupid", 0);
                        ((ContentListFragment) pagerAdapter.getItem(4)).onTabSelected(defaultGroupId);
                        String defaultGroupName = this.prefs.getString("sp_defaultgroupname", "");
                        if (!TextUtils.isEmpty(defaultGroupName))
                            setToolbarTitle(true, "Information", defaultGroupName);
                        else
                            setToolbarTitle(true, "Information", "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate with the launching intent and from onNewIntent. Only actions that begin
     * with "TabNotification" switch tabs; a missing "tab_index" extra means tab 0. Other actions
     * are ignored, and a null or empty action is only logged.
     */
    public synchronized void handleIntent(Intent intent) {
        try {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.startsWith("TabNotification")) {
                        int position = intent.getIntExtra("tab_index", 0);
                        Log.e("Club", "TAB INDEX = " + position);
                        selectTab(position);
                    }
                } else
                    Log.e("Club", "ACTION NOT AVAILABLE");
            } else
                Log.e("Club", "INTENT NOT AVAILABLE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void writeLiveEventAsAdmin(String message) {
        // postLauncher is only created in onCreate, so this must not be called before onCreate.
        postLauncher.gate(5, message);
    }

    /**
     * Same pattern as showCreateOptions: an empty list shows nothing, and RoleOptionListener gets
     * the same list as the adapter, so a row index maps to its item.
     */
    public void showLiveEventOptions(ArrayList<ResultItem> resultData) {
        if (resultData.size() > 0) {
            LiveEventItemAdapter adapter = new LiveEventItemAdapter(this, resultData);
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.Theme_MyAlertDialog);
            builder.setTitle(FontUtils.applyFont(this,
                    "Select Live Event", "Roboto_Medium.ttf"))
                    .setAdapter(adapter, new RoleOptionListener(this, resultData
                    )).show();

        }
    }

    /**
     * isSettings is true when the tutorial is replayed from the menu and false when
     * showNextTutorial shows it. The old "Tutorial1" dialog is removed before the new one is
     * shown.
     */
    public synchronized void showTutorial1(boolean isSettings) {
        try {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Fragment fragInfoDialog =
                    getSupportFragmentManager().findFragmentByTag("Tutorial1");
            if (fragInfoDialog != null)
                fragmentTransaction.remove(fragInfoDialog);
            DialogFragment infoDialog = new TutorialScrollDialog(isSettings);
            if (!infoDialog.isAdded())
                infoDialog.show(fragmentTransaction, "Tutorial1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFab() {
        if (fabButton != null && AppConfig.isPostingEnabled())
            fabButton.setVisibility(View.GONE);
    }

    /**
     * Unlike loadTabData it leaves the title alone and only forwards a reselect to the fragment.
     * It also does nothing while isReady is false. Positions 2 and 4 get the stored default group
     * id, 0 when unset.
     */
    public synchronized void resumeTab(int tabIndex) {
        try {
            Log.e("Club", "TAB INDEX = " + tabIndex);
            if (pagerAdapter != null && isReady) {
                if (toolbar != null) {
                    if (tabIndex == 0) {
                        if (pagerAdapter.getItem(0) != null)
                            ((WallFragment) pagerAdapter.getItem(0)).onTabReselected();
                    } else if (tabIndex == 1) {
                        if (pagerAdapter.getItem(1) != null)
                            ((EventCalendarFragment) pagerAdapter.getItem(1)).onTabReselected();
                    } else if (tabIndex == 2) {
                        if (pagerAdapter.getItem(2) != null) {
                            int defaultGroupId = this.prefs.getInt("sp_defaultgroupid", 0);
                            ((FacilityListFragment) pagerAdapter.getItem(2)).onTabReselected(defaultGroupId);
                        }
                    } else if (tabIndex == 3) {
                        if (pagerAdapter.getItem(3) != null)
                            ((NotificationListFragment) pagerAdapter.getItem(3)).onTabReselected();
                    } else if (tabIndex == 4) {
                        if (pagerAdapter.getItem(4) != null) {
                            int defaultGroupId = this.prefs.getInt("sp_defaultgroupid", 0);
                            ((ContentListFragment) pagerAdapter.getItem(4)).onTabReselected(defaultGroupId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void writeLiveEventAsMember(String message) {
        // Goes through permissionGate with the same code 5 that writeLiveEventAsAdmin passes to
        // postLauncher.
        permissionGate.gate(5, message);
    }

    /**
     * Uses eventTabView, which is only assigned in setupTabs, so this must not run before the tabs
     * are built.
     */
    public synchronized void showTutorial2(boolean isSettings) {
        try {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Fragment fragInfoDialog = getSupportFragmentManager().findFragmentByTag("Tutorial2");
            if (fragInfoDialog != null)
                fragmentTransaction.remove(fragInfoDialog);
            DialogFragment infoDialog = new TutorialSwipeDialog(this.eventTabView, isSettings);
            if (!infoDialog.isAdded())
                infoDialog.show(fragmentTransaction, "Tutorial2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A flag that reads true means that tutorial is still pending, and a missing key counts as
     * pending. At most one tutorial is shown: tutorial 1 if pending, otherwise tutorial 2. This
     * method never sets either flag.
     */
    public void showNextTutorial() {
        if (this.prefs.getBoolean("sp_tutorial1", true))
            showTutorial1(false);
        else if (this.prefs.getBoolean("sp_tutorial2", true))
            showTutorial2(false);
    }

    public void onScrollTutorialDone(boolean isSettings) {
        // Chains to tutorial 2: always when replayed from the menu, otherwise only while its flag
        // is still true.
        if (isSettings || this.prefs.getBoolean("sp_tutorial2", true))
            showTutorial2(isSettings);
    }

    /**
     * Mirror of resumeTab for leaving a tab. No group id is passed here, and isReady is not
     * checked.
     */
    public synchronized void pauseTab(int tabIndex) {
        try {
            Log.e("Club", "TAB INDEX = " + tabIndex);
            if (pagerAdapter != null && toolbar != null) {
                if (tabIndex == 0) {
                    if (pagerAdapter.getItem(0) != null)
                        ((WallFragment) pagerAdapter.getItem(0)).onTabUnselected();
                } else if (tabIndex == 1) {
                    if (pagerAdapter.getItem(1) != null)
                        ((EventCalendarFragment) pagerAdapter.getItem(1)).onTabUnselected();
                } else if (tabIndex == 2) {
                    if (pagerAdapter.getItem(2) != null)
                        ((FacilityListFragment) pagerAdapter.getItem(2)).onTabUnselected();
                } else if (tabIndex == 3) {
                    if (pagerAdapter.getItem(3) != null)
                        ((NotificationListFragment) pagerAdapter.getItem(3)).onTabUnselected();
                } else if (tabIndex == 4) {
                    if (pagerAdapter.getItem(4) != null)
                        ((ContentListFragment) pagerAdapter.getItem(4)).onTabUnselected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the stored badge first, then writes the count into the messages tab's static count
     * view. onResume calls it, so the count is refreshed each time the screen returns.
     */
    public void updateMessageBadge() {
        ClubUtils.refreshBadge(getApplicationContext());
        ClubUtils.updateBadgeCount(this, messageCountView);
    }

    /**
     * The tabIndex passed in is the dialog's mode, not always the pager position: onClick passes 3
     * for pager tab 2 outside facility mode. Any earlier "GroupSelect" dialog is removed first.
     */
    public synchronized void showGroupSelect(int tabIndex) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragInfoDialog = getSupportFragmentManager().findFragmentByTag("GroupSelect");
            if (fragInfoDialog != null)
                fragmentTransaction.remove(fragInfoDialog);
            // -1 is passed when no default group is stored.
            int defaultGroupId = this.prefs.getInt("sp_defaultgroupid", -1);
            DialogFragment infoDialog = new GroupSelectDialog(tabIndex, true, defaultGroupId, true,
                    this.groupSelectListener);
            if (!infoDialog.isAdded())
                infoDialog.show(fragmentTransaction, "GroupSelect");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewPagerIntercept getPager() {
        return pager;
    }

    /**
     * Maps the create-menu types set in showCreateMenu (3001, 3002, 2, 3), plus 4000, to gate
     * codes on postLauncher. Any other value is ignored.
     */
    public synchronized void dispatchToPostLauncher(int dispatchStatus) {
        switch (dispatchStatus) {
            case 2:
                postLauncher.gate(3, null);
                break;
            case 3:
                postLauncher.gate(4, null);
                break;
            case 3001:
                postLauncher.gate(1, null);
                break;
            case 3002:
                postLauncher.gate(2, null);
                break;
            case 4000:
                postLauncher.gate(4000, null);
                break;
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Uses the same code mapping as dispatchToPostLauncher for 2, 3 and 4000 but has no 3001 or
     * 3002 cases, so create-post and create-event values do nothing here.
     */
    public synchronized void dispatchToPermissionGate(int dispatchStatus) {
        switch (dispatchStatus) {
            case 2:
                permissionGate.gate(3, null);
                break;
            case 3:
                permissionGate.gate(4, null);
                break;
            case 4000:
                permissionGate.gate(4000, null);
                break;
        }
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public HomePagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * finish() removes this screen, so going back from registration does not return to it.
     */
    public synchronized void openRegistration() {
        Intent intent = new Intent(this, RegistrationScreen.class);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike openRegistration it keeps this screen in the back stack.
     */
    public synchronized void openSettings() {
        Intent intent = new Intent(this, SettingsScreen.class);
        startActivity(intent);
    }

    /**
     * The club id comes from a fixed literal and selects the text that ShareTextProvider returns.
     * The text is logged and then passed to ClubUtils.shareText with the title "Share App".
     */
    public synchronized void shareApp() {
        int clubId = Integer.parseInt("9");
        String shareContent = ShareTextProvider.getShareText(this, clubId);
        Log.i("Club", shareContent);
        ClubUtils.shareText(getApplicationContext(), shareContent, "Share App");
    }

    /**
     * Starts a login only when none is running and ClubUtils.checkNetworkWithMessage passes. The
     * task uses the thread-pool executor from Honeycomb on, as in startVersionCheck.
     */
    public synchronized void startUserLogin() {
        if (userLoginTask == null && ClubUtils.checkNetworkWithMessage(this, null)) {
            userLoginTask = new LoginTask2(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                userLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"UserLogin"});
            else
                userLoginTask.execute(new String[]{"UserLogin"});
        } else {
            if (userLoginTask == null)
                ClubUtils.isNetworkConnected(this);
        }
    }

    /**
     * Same replace-then-show pattern under the "Feedback" tag; reached from the complain/feedback
     * menu item.
     */
    public synchronized void showFeedback() {
        try {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Fragment fragInfoDialog = getSupportFragmentManager().findFragmentByTag("Feedback");
            if (fragInfoDialog != null)
                fragmentTransaction.remove(fragInfoDialog);
            DialogFragment infoDialog = new FeedbackDialogFragment();
            if (!infoDialog.isAdded())
                infoDialog.show(fragmentTransaction, "Feedback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opened by the FAB through onClick. Any dialog still under "FloatingActionMenu" is removed
     * first.
     */
    public synchronized void showFloatingMenu() {
        try {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Fragment fragInfoDialog = getSupportFragmentManager().findFragmentByTag("FloatingActionMenu");
            if (fragInfoDialog != null)
                fragmentTransaction.remove(fragInfoDialog);
            DialogFragment infoDialog = new FloatingActionMenuDialogFragment();
            if (!infoDialog.isAdded())
                infoDialog.show(fragmentTransaction, "FloatingActionMenu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opened by the group menu icon through onClick, using the same replace-then-show pattern
     * under "DeviceGroup".
     */
    public synchronized void showDeviceGroup() {
        try {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Fragment fragInfoDialog = getSupportFragmentManager().findFragmentByTag("DeviceGroup");
            if (fragInfoDialog != null)
                fragmentTransaction.remove(fragInfoDialog);
            DialogFragment infoDialog = new DeviceGroupDialogFragment();
            if (!infoDialog.isAdded())
                infoDialog.show(fragmentTransaction, "DeviceGroup");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The title container only has this listener while setToolbarTitle has enabled group
        // selection. On tab 2 the dialog mode is 2 in facility mode and 3 otherwise; tab 4 uses 4;
        // clicks on other tabs do nothing.
        if (v.getId() == R.id.fabButton)
            showFloatingMenu();
        else if (v.getId() == R.id.img_groupmenu)
            showDeviceGroup();
        else if (v.getId() == R.id.rlay_toolbartitle_container) {
            if (getTabLayout().getSelectedTabPosition() == 2) {
                if (AppConfig.isFacilityMode())
                    showGroupSelect(2);
                else
                    showGroupSelect(3);
            } else if (getTabLayout().getSelectedTabPosition() == 4) {
                showGroupSelect(4);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Preferences and the two gate objects must exist before anything
        // that reads prefs or dispatches codes. The toolbar must be set up before the tabs, whose
        // restored tab sets the title. handleIntent needs the pager, so it runs after setupTabs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        this.prefs = getSharedPreferences("ClubSharedpreferences", MODE_PRIVATE);
        permissionGate = new PermissionGate(this);
        postLauncher = new PostLauncher(this);
        setupToolbar();
        setupFab();
        setupTabs(savedInstanceState);
        registerGcmIfNeeded();
        registerTabReceiver();
        checkVersionIfDue();
        handleIntent(getIntent());
        ActivityHelper.prepare(this);
        ActivityHelper.configure(this);
        // Added last, once eventTabView exists. This is the same view that showTutorial2 passes to
        // TutorialSwipeDialog.
        eventTabView.getViewTreeObserver().addOnPreDrawListener(new HomePreDrawListener(this));
    }

    /**
     * Applies the custom font to every item title and keeps a plain condensed title. From ICS on,
     * the first share item is visible only on devices with a hardware menu key. The extra share
     * item's visibility is not changed here, so it keeps whatever the menu resource sets.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Log.d("Club", "onCreateOptionsMenu HomeScreen");
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem memberRegistration = menu.findItem(R.id.menuitem_member_registration);
        memberRegistration.setTitleCondensed(getString(R.string.member_registration_login));
        memberRegistration.setTitle(FontUtils.applyFont(this,
                getString(R.string.member_registration_login), "Roboto_Regular.ttf"));

        MenuItem shareItem = menu.findItem(R.id.menuitem_shareapp);
        shareItem.setTitleCondensed(getString(R.string.shareapp));
        shareItem.setTitle(FontUtils.applyFont(this,
                getString(R.string.shareapp), "Roboto_Regular.ttf"));
        if (SdkVersionChecks.isIcsOrLater()) {
            // Check if device has necessary hardware
            if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
                shareItem.setVisible(true);
            } else {
                shareItem.setVisible(false);
            }
        }
        MenuItem addArticle = menu.findItem(R.id.menuitem_add_article);
        addArticle.setTitleCondensed(getString(R.string.addarticle));
        addArticle.setTitle(FontUtils.applyFont(this,
                getString(R.string.addarticle), "Roboto_Regular.ttf"));
        MenuItem myArticle = menu.findItem(R.id.menuitem_myarticle);
        myArticle.setTitleCondensed(getString(R.string.myposts));
        myArticle.setTitle(FontUtils.applyFont(this,
                getString(R.string.myposts), "Roboto_Regular.ttf"));

        MenuItem shareItem2 = menu.findItem(R.id.menuitem_shareapp_extra);
        shareItem2.setTitleCondensed(getString(R.string.shareapp));
        shareItem2.setTitle(FontUtils.applyFont(this,
                getString(R.string.shareapp), "Roboto_Regular.ttf"));
        MenuItem complain = menu.findItem(R.id.menuitem_complain_feedback);
        complain.setTitleCondensed(getString(R.string.complain_feedback));
        complain.setTitle(FontUtils.applyFont(this,
                getString(R.string.complain_feedback), "Roboto_Regular.ttf"));
        // Complain/feedback is shown only when posting is disabled and feedback is enabled; in
        // every other combination it is hidden.
        if (!AppConfig.isPostingEnabled() && AppConfig.isFeedbackEnabled())
            complain.setVisible(true);
        else
            complain.setVisible(false);
        MenuItem tutorial = menu.findItem(R.id.menuitem_tutorial);
        tutorial.setTitleCondensed(getString(R.string.tutorial));
        tutorial.setTitle(FontUtils.applyFont(this,
                getString(R.string.tutorial), "Roboto_Regular.ttf"));
        MenuItem settings = menu.findItem(R.id.menuitem_settings);
        settings.setTitleCondensed(getString(R.string.settings));
        settings.setTitle(FontUtils.applyFont(this,
                getString(R.string.settings), "Roboto_Regular.ttf"));
        return true;
    }

    @Override
    protected void onDestroy() {
        // Order of teardown: reset the gate state, cancel both tasks and the gate and launcher
        // work, then unregister the receiver. Because everything is in one try, an exception in an
        // early step skips the later ones.
        super.onDestroy();
        try {
            permissionGate.setState(PermissionState.STATE_UNCHECKED);
            clearNothing();
            cancelVersionCheck();
            cancelUserLogin();
            permissionGate.cancelTask();
            postLauncher.cancelFetch();
            unregisterTabReceiver();
            // With these nulled, selectTab, loadTabData, pauseTab and resumeTab turn into no-ops
            // if they are called after destruction.
            pager = null;
            pagerAdapter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back returns to the first tab before leaving the screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pager != null && pager.getCurrentItem() != 0) {
                handled = true;
                if (pager.getAdapter().getCount() > 0)
                    pager.setCurrentItem(0);
            } else
                handled = super.onKeyDown(keyCode, event);
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * For an already running instance, a new "TabNotification..." intent switches tabs without
     * recreating the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every listed item counts as handled, including the article items, which do nothing. Only
        // unknown ids fall through to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menuitem_member_registration:
                // Logged out: open registration; otherwise log in again with the stored credentials.
                String token = this.prefs.getString("sp_token", "0");
                String username = this.prefs.getString("sp_loginid", "");
                String password = this.prefs.getString("sp_password", "");
                // The user counts as logged out only when all three values are at their defaults:
                // token "0", empty login id and empty password. For example, token "0" with a
                // stored login id still leads to startUserLogin.
                if (token.equalsIgnoreCase("0") && TextUtils.isEmpty(username) && TextUtils.isEmpty(password))
                    openRegistration();
                else
                    startUserLogin();
                break;
            case R.id.menuitem_shareapp:
                //Share App URL
                shareApp();
                break;
            case R.id.menuitem_directory:
                ClubUtils.openDirectoryListing(this);
                break;
            case R.id.menuitem_add_article:
            case R.id.menuitem_myarticle:
                break;
            case R.id.menuitem_shareapp_extra:
                //Share App URL
                shareApp();
                break;
            case R.id.menuitem_complain_feedback:
                showFeedback();
                break;
            case R.id.menuitem_tutorial:
                showTutorial1(true);
                break;
            case R.id.menuitem_settings:
                //Open the Settings screen
                openSettings();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMessageBadge();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "TAB", the key that setupTabs reads back on recreation.
        if (pager != null)
            outState.putInt("TAB", pager.getCurrentItem());
    }

    /**
     * Builds the four create options in a fixed order and shows them through showCreateOptions.
     * The list is never empty here, so the dialog always appears.
     */
    public void showCreateMenu() {
        ArrayList<ResultItem> createOptions = new ArrayList<ResultItem>();
        ResultItem postCreate = new ResultItem();
        postCreate.setIcon(R.drawable.ic_post_update);
        postCreate.setTitle("Create Post");
        // The type values set here are the ones dispatchToPostLauncher switches on.
        postCreate.setType(3001);
        createOptions.add(postCreate);
        ResultItem eventCreate = new ResultItem();
        eventCreate.setIcon(R.drawable.ic_event_audience_invite);
        eventCreate.setTitle("Create Event");
        eventCreate.setType(3002);
        createOptions.add(eventCreate);
        ResultItem achievementCreate = new ResultItem();
        achievementCreate.setIcon(R.drawable.ic_achievements);
        achievementCreate.setTitle("Create Achievements");
        achievementCreate.setType(2);
        createOptions.add(achievementCreate);
        ResultItem obituaryCreate = new ResultItem();
        obituaryCreate.setIcon(R.drawable.ic_obituary);
        obituaryCreate.setTitle("Create Obituary");
        obituaryCreate.setType(3);
        createOptions.add(obituaryCreate);
        showCreateOptions(createOptions);
    }

    /**
     * The null check covers calls made before onCreate has created permissionGate.
     */
    public void refreshAll() {
        if (permissionGate != null)
            permissionGate.clearGroups();
    }

}
