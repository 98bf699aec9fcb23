/*
 * Shows the content detail fragment under a toolbar, built from the Bundle stored as
 * "extra_Bundle" in the launching Intent. onCreate sets the layout, configures the toolbar and
 * then adds the fragment once, and the toolbar Up button finishes the activity.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.ContentDetailFragment;
import com.lorsato.club.utility.ClubUtils;

public class ContentDetailScreen extends AppCompatActivity {

    Toolbar toolbar = null;
    private String fragmentTag = "ContentDetailScreenTag";

    /**
     * Runs after setContentView so the toolbar can be found and installed as the support action
     * bar before the action bar calls below.
     */
    private void setupToolbar(Bundle bundle){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The pre-draw listener receives the activity and the Bundle, and it is invoked before the
        // toolbar is next drawn.
        toolbar.getViewTreeObserver().addOnPreDrawListener(
                new ContentTitleDrawListener(this, bundle)
        );
        getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("Information Detail Screen");
        setContentView(R.layout.activity_toolbar_screen);

        if(getIntent() != null){

            Bundle bundle = getIntent().getBundleExtra("extra_Bundle");
            setupToolbar(bundle);
            // The fragment manager re-creates the tagged fragment after a configuration change, so
            // the fragment is added only when the tag is not found, which avoids a duplicate.
            if(getSupportFragmentManager().findFragmentByTag(fragmentTag)==null){
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                ContentDetailFragment contentFragment = ContentDetailFragment.newInstance(bundle);
                fragmentTransaction.add(R.id.fragment_container, contentFragment, fragmentTag);
                fragmentTransaction.commit();
            }
        }else{
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
