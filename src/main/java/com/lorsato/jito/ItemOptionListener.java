package com.lorsato.jito;

import android.content.DialogInterface;

import com.lorsato.club.model.ResultItem;

import java.util.ArrayList;

class ItemOptionListener implements DialogInterface.OnClickListener {
    final HomeScreen screen;

    private final ArrayList items;

    ItemOptionListener(HomeScreen paramHomeScreen, ArrayList paramArrayList) {
        this.screen = paramHomeScreen;
        this.items = paramArrayList;
    }

    /**
     * The clicked index selects an item. The item's own position, not the index, is passed to the
     * post launcher.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.screen.dispatchToPostLauncher(((ResultItem) this.items.get(paramInt)).getPosition());
    }
}
