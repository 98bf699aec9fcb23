/*
 * Holds the views found for one media page: the network image, the zoomable alternative and the
 * play overlay, together with the adapter that built them.
 */
package com.lorsato.club.adapters;

import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class MediaViewHolder {

    final MediaPagerAdapter owner;
    NetworkImageView image = null;
    ImageViewTouch zoomView = null;
    ImageView playButton = null;

    MediaViewHolder(final MediaPagerAdapter owner) {
        this.owner = owner;
    }
}
