/*
 * Holds the three child views of one facility row so a recycled row can be rebound without
 * repeated findViewById lookups, along with a link to the adapter that built it.
 */
package com.lorsato.club.feed2;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/** Caches references to the views of a facility row */

class FacilityRowHolder
{
    final FacilityRowAdapter owner;

    RelativeLayout rowLayout       = null;
    NetworkImageView image         = null;
    TextView        nameView       = null;


    FacilityRowHolder(FacilityRowAdapter owner)
    {
        this.owner = owner;
        rowLayout  = null;
        image      = null;
        nameView   = null;
    }
}
