/*
 * Full-screen, zoomable viewer for the image of a Subscription passed in the intent. onCreate
 * shows a loading placeholder with gestures off. Loading starts only when the model's
 * getPlanName() is non-empty, through a ZoomImageLoader registered on the image view's pre-draw
 * pass. ZoomBitmapListener and ZoomErrorListener receive the load results. showBitmap displays the
 * bitmap and turns gestures on, or falls back to the placeholder on null. Sharing is reachable
 * from both the options menu and an on-screen button; the button is hidden on devices with a
 * hardware menu key.
 */
package com.lorsato.jito;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.VolleySingletonCacheDir;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.SdkVersionChecks;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

public class ZoomScreen extends FragmentActivity implements View.OnClickListener
{
    ImageViewTouch zoomImageView = null;

    private Matrix matrix = null;

    Subscription imageModel = null;

    private ImageView shareButton = null;

    /**
     * Both listeners hold this activity from construction. They need no state set in onCreate
     * before a load is started.
     */
    Response.Listener<Bitmap> imageListener = new ZoomBitmapListener(this);

    Response.ErrorListener errorListener = new ZoomErrorListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("Media Zoom Screen");
        setContentView(R.layout.activity_zoom_image);
        zoomImageView = (ImageViewTouch)findViewById(R.id.img_zoom);
        zoomImageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        shareButton = (ImageView)findViewById(R.id.img_Share);
        shareButton.setOnClickListener(this);
        // Only on ICS and later: a device with a permanent menu key shares through the options
        // menu, so the on-screen button is hidden. Below ICS the button keeps its layout
        // visibility.
        if (SdkVersionChecks.isIcsOrLater())
        {
            if (ViewConfiguration.get(ZoomScreen.this).hasPermanentMenuKey())
            {
                shareButton.setVisibility(View.GONE);
            }
            else
            {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent() != null)
        {
            imageModel = (Subscription)getIntent().getSerializableExtra("extra_Model");
            if (imageModel != null)
            {
                // A non-empty getPlanName() is the condition for starting a load. An empty value,
                // or a missing model, leaves the placeholder in place.
                if (!TextUtils.isEmpty(imageModel.getPlanName()))
                {
                    showPlaceholder(false);
                    ViewTreeObserver observer = zoomImageView.getViewTreeObserver();
                    // The loader is attached to the image view's pre-draw pass rather than called
                    // directly here.
                    observer.addOnPreDrawListener(new ZoomImageLoader(this));
                }
                else
                {
                    showPlaceholder(true);
                }
            }
            else
            {
                showPlaceholder(true);
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu items
        getMenuInflater().inflate(R.menu.menu_share, menu);
        MenuItem share = menu.findItem(R.id.menuitem_share);
        share.setTitleCondensed(getString(R.string.share));
        share.setTitle(FontUtils.applyFont(ZoomScreen.this, getString(R.string.share), "Roboto_Regular.ttf"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handled items return true. Only the default case asks the superclass.
        boolean result = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.menuitem_share:
                shareImage();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.img_Share)
        {
            if (shareButton != null)
            {
                shareImage();
            }
        }
    }

    /**
     * Shares the model together with Volley's disk cache. Any exception is caught and printed, and
     * nothing is shared without a model.
     */
    private void shareImage()
    {
        try
        {
            if (imageModel != null)
            {
                ClubUtils.shareMedia(ZoomScreen.this, VolleySingletonCacheDir.getInstance(ZoomScreen.this).getDiskBasedCache(), null, null, imageModel);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null bitmap falls back to the placeholder. The matrix is created once and reused. An
     * identity matrix is passed as null, so the view uses its own default fit.
     */
    void showBitmap(Bitmap loadedImage)
    {
        if (loadedImage != null)
        {
            if (matrix == null)
            {
                matrix = new Matrix();
            }
            // Re-enables the gestures that showPlaceholder turned off.
            zoomImageView.setDoubleTapEnabled(true);
            zoomImageView.setScaleEnabled(true);
            zoomImageView.setScrollEnabled(true);

            zoomImageView.setImageBitmap(loadedImage, matrix.isIdentity() ? null : matrix, -1, -1);
        }
        else
        {
            showPlaceholder(true);
        }
    }

    /**
     * Shows the loading image and turns off double tap, scaling and scrolling.
     *
     * @param show : true when there is no image to load.
     */
    void showPlaceholder(boolean show)
    {
        // Both branches set the same loading drawable.
        if (show)
        {
            zoomImageView.setImageResource(R.drawable.ic_imageloading_white);
        }
        else
        {
            zoomImageView.setImageResource(R.drawable.ic_imageloading_white);
        }
        // Gestures stay off until showBitmap receives a real image.
        zoomImageView.setDoubleTapEnabled(false);
        zoomImageView.setScaleEnabled(false);
        zoomImageView.setScrollEnabled(false);
    }
}
