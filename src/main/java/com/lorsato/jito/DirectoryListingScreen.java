/*
 * Shows a directory list fragment beside a start-edge navigation drawer that holds a fixed list of
 * five names. onCreate wires up the toolbar, the drawer listener and the list, then puts a new
 * DirectoryListFragment, built from the Intent's "extra_Bundle", into the container. The toolbar
 * Up button and the hardware back key both go through handleBackPress. It closes a visible drawer
 * first and finishes the screen only when the drawer is hidden. toggleDrawer lets other code open
 * or close the drawer.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.DirectoryListFragment;
import com.lorsato.club.utility.ClubUtils;

public class DirectoryListingScreen extends AppCompatActivity implements DrawerLayout.DrawerListener {

    private DrawerLayout drawerLayout;
    private ListView listView;
    private ArrayAdapter adapter;

    DirectoryListFragment contentFragment = null;

    Toolbar toolbar = null;

    private void setupToolbar(Bundle bundle){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.getViewTreeObserver().addOnPreDrawListener(new DirectoryTitleDrawListener(this));
        getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The same array goes to both the adapter and the click listener, so a clicked position
     * indexes the label shown in that row.
     */
    private void populateList(){

        String[] osArray = { "Android", "iOS", "Windows", "OS X", "Linux" };
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, osArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DirectoryItemClickListener(this, osArray));
    }

    /**
     * isDrawerVisible is true even while the drawer is only partly on screen, so a back press
     * during a slide closes the drawer instead of leaving the screen.
     */
    private void handleBackPress(){
        if (drawerLayout.isDrawerVisible(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else{
            finish();
        }
    }

    private void updateDrawerState(){

        drawerLayout.isDrawerVisible(GravityCompat.START);
    }

    /**
     * Flips the start drawer based on its current visibility: visible, even partly, means close,
     * and otherwise open.
     */
    public void toggleDrawer(){
        boolean drawerShown = drawerLayout.isDrawerVisible(GravityCompat.START);
        if(drawerShown){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else{
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("Directory Listing Screen");
        setContentView(R.layout.activity_directory_list);

        if(getIntent() != null){

            Bundle bundle = getIntent().getBundleExtra("extra_Bundle");
            setupToolbar(bundle);
            // drawerLayout and listView are looked up before populateList and the listener
            // registration, because both of those use them.
            drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
            listView = (ListView)findViewById(R.id.list_drawer);
            drawerLayout.setDrawerListener(this);
            populateList();
            contentFragment = DirectoryListFragment.newInstance(bundle);
            // Unlike add, replace drops any fragment already in the container, so a recreated
            // activity ends up with only the newly built fragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, contentFragment)
                    .commit();
        }else{
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                handleBackPress();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDrawerSlide(View view, float v) {}

    @Override
    public void onDrawerOpened(View view) {
        updateDrawerState();
    }

    @Override
    public void onDrawerClosed(View view) {
        updateDrawerState();
    }

    @Override
    public void onDrawerStateChanged(int i) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here, before the default handling, so the drawer check in
        // handleBackPress runs first.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
