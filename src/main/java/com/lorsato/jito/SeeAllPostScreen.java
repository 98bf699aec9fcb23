/*
 * Hosts the "see all" post list for one category. The intent's "extra_Bundle" supplies the
 * category id, which setupToolbar turns into the toolbar title, icon and logo. The same bundle is
 * handed to SeeAllListFragment. The fragment is added only when none with this tag exists, so a
 * recreated activity reuses the one the fragment manager restored. Without an intent the screen
 * finishes at once.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorsato.club.feed.SeeAllListFragment;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;

public class SeeAllPostScreen extends AppCompatActivity
{
    private String fragmentTag = "SeeAllPostScreenTag";

    Toolbar toolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("See All Post Screen");
        setContentView(R.layout.activity_toolbarscroll_screen);

        if (getIntent() != null)
        {
            Bundle bundle = getIntent().getBundleExtra("extra_Bundle");
            setupToolbar(bundle);

            // After a configuration change the fragment manager re-attaches the old fragment, so
            // adding another would stack a duplicate.
            Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (existingFragment == null)
            {
                // Add the see-all list fragment.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container, SeeAllListFragment.newInstance(bundle), fragmentTag);
                transaction.commit();
            }
        }
        else
        {
            finish();
        }
    }

    /**
     * The category id read here picks both the title text and the white icon, applied as icon and
     * logo alike.
     */
    private void setupToolbar(Bundle bundle)
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Falls back to category 2 when the bundle has no "extra_CategoryId".
        int categoryId = bundle.getInt("extra_CategoryId", 2);
        String title = ArticleResponseParser.getTypeLabel(categoryId);
        // The title is set later, on the toolbar's pre-draw pass, through SeeAllPostTitleUpdater.
        toolbar.getViewTreeObserver().addOnPreDrawListener(new SeeAllPostTitleUpdater(this, title));
        getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(ArticleResponseParser.getTypeWhiteIconRes(categoryId));
        getSupportActionBar().setLogo(ArticleResponseParser.getTypeWhiteIconRes(categoryId));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
