/*
 * Styles the device-group toolbar title once, just before the toolbar is first drawn, giving it
 * white text and a Roboto caption.
 */
package com.lorsato.club.feed;

import android.view.ViewTreeObserver;

import com.lorsato.jito.R;

class TitlePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DeviceGroupDialogFragment owner;

    TitlePreDrawListener(DeviceGroupDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so it runs on the first pre-draw only; returning true lets that frame
        // draw.
        owner.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.toolbarTitle.setTextColor(owner.getResources().getColor(R.color.white));
        owner.toolbarTitle.setText(com.lorsato.club.utility.FontUtils.getStyledText(owner.getActivity(), "My Group",
                "Roboto_Regular.ttf"));
        return true;
    }
}
