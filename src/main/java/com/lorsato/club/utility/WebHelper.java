/*
 * Owns one WebView for its whole life. The constructor creates it, wires a LoadProgressClient to
 * the progress bar and adds it to the container. loadHtml fills it, and destroy removes and
 * releases it. pause and resume pass the host's lifecycle on. After destroy, every WebView method
 * here is a no-op because webView is null. The progress bar is optional, and each use checks it
 * for null.
 */
package com.lorsato.club.utility;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Shows an HTML text in a WebView that it places in the given container, with the progress bar
 * visible while the page loads. The owning fragment forwards its pause, resume and destroy.
 * Links keep the WebView default, which hands them to another app.
 */
public class WebHelper {
    private final ProgressBar progressBar;
    private final LinearLayout container;
    private WebView webView;

    public WebHelper(final Activity activity, final ProgressBar progressBar, final LinearLayout container) {
        this.progressBar = progressBar;
        this.container = container;
        webView = new WebView(activity);
        webView.setWebChromeClient(new LoadProgressClient(progressBar));
        // Full width, with the height following the loaded content.
        container.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Tints the progress bar, determinate and indeterminate, with a resolved colour.
     */
    public void setProgressColor(final int color) {
        if (progressBar != null) {
            final Drawable progress = progressBar.getProgressDrawable();
            if (progress != null) {
                // SRC_IN keeps the drawable's shape and alpha but replaces its colours with the
                // given one.
                progress.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            final Drawable indeterminate = progressBar.getIndeterminateDrawable();
            if (indeterminate != null) {
                indeterminate.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Loads the HTML text. javaScriptEnabled lets its scripts run; relative links and images
     * resolve against baseUrl, or against nothing when it is null.
     */
    public void loadHtml(final String html, final boolean javaScriptEnabled, final String baseUrl) {
        if (webView != null) {
            // Set before loading so it applies to this page; the setting stays for later loads
            // until changed.
            webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
            if (progressBar != null) {
                // Reset and shown before the load starts, so a bar left hidden at 100 by the
                // previous page appears again from empty.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }
            webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Takes the WebView out of its container and releases it; later calls do nothing.
     */
    public void destroy() {
        if (webView != null) {
            // Removed from the container first, so the layout never holds a destroyed WebView.
            container.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Moves the progress bar with the page load and hides it once the page is complete.
     */
    private static class LoadProgressClient extends WebChromeClient {
        private final ProgressBar progressBar;

        LoadProgressClient(final ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100. The bar is hidden at 100 and shown again for any
                // lower value.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
