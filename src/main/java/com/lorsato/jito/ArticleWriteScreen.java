/*
 * Hosts the article-writing fragment under a toolbar, passing it the Bundle stored as
 * "extra_Bundle" in the launching Intent. onCreate sets the layout, configures the toolbar from
 * that Bundle and then adds the fragment, and the toolbar Up button finishes the activity. Results
 * from activities started by the screen are passed on to every attached fragment.
 */
package com.lorsato.jito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.ArticleWriteFragment;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.utility.ClubUtils;

import java.util.List;

public class ArticleWriteScreen extends AppCompatActivity {

    Toolbar toolbar = null;
    private String fragmentTag = "ArticleWriteScreenTag";

    /**
     * Must run after setContentView so the toolbar view exists, and the toolbar becomes the
     * support action bar before any getSupportActionBar call here. The icon and logo both come
     * from "extra_CategoryId", which defaults to 2 when the Bundle lacks it.
     */
    private void setupToolbar(Bundle bundle){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The listener receives this activity and the same Bundle, and it runs before the toolbar
        // is next drawn.
        toolbar.getViewTreeObserver().addOnPreDrawListener(
                new ArticleTitlePreDrawListener(this, bundle)
        );
        getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(ArticleResponseParser.getTypeWhiteIconRes(bundle.getInt("extra_CategoryId", 2)));
        getSupportActionBar().setLogo(ArticleResponseParser.getTypeWhiteIconRes(bundle.getInt("extra_CategoryId", 2)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The activity receives results first, so each attached fragment is called here so that
        // the fragment that made the request sees its result.
        List<Fragment>fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("Post Write Screen");
        setContentView(R.layout.activity_toolbar_screen);

        if(getIntent() != null){

            Bundle bundle = getIntent().getBundleExtra("extra_Bundle");
            setupToolbar(bundle);
            // After a configuration change the fragment manager restores the tagged fragment, so
            // adding only when the tag is missing keeps a single copy on screen.
            if(getSupportFragmentManager().findFragmentByTag(fragmentTag)==null){
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                ArticleWriteFragment articleFragment = ArticleWriteFragment.newInstance(bundle);
                fragmentTransaction.add(R.id.fragment_container, articleFragment, fragmentTag);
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
