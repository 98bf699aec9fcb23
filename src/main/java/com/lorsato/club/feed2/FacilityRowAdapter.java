/*
 * Builds and fills the rows of an expandable facility list and handles taps on them. getView
 * inflates a row only when no recycled view is passed in, keeps the row's child views in a
 * FacilityRowHolder stored as a view tag, and on every call rebinds the name, image and click
 * target from the given Facility. A tap on a row reads that Facility back from the row layout's
 * tag. When the network check passes, it opens the facility detail screen with the id and name
 * packed into a nested bundle.
 */
package com.lorsato.club.feed2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.model.Facility;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.FacilityDetailScreen;
import com.lorsato.jito.R;

public final class FacilityRowAdapter implements View.OnClickListener{

    private Context                     context         = null;
    private BaseExpandableListAdapter   listAdapter     = null;
    private ImageLoader                 imageLoader     = null;
    private Fragment                    fragment        = null;

    public FacilityRowAdapter(Context context,Fragment fragment, BaseExpandableListAdapter listAdapter) {
        this.context        = context;
        this.fragment       = fragment;
        this.listAdapter    = listAdapter;
        // The loader comes from the shared Volley singleton, so all rows bound by this instance
        // use one loader.
        imageLoader         = VolleySingletonCacheDir.getInstance(context).getImageLoader();
    }

    private void openFacilityDetail(Facility facility)
    {
        final Bundle bundle = new Bundle();
        bundle.putInt   ("extra_FacilityId",facility.getFacilityId());
        bundle.putString("extra_FacilityName",facility.getName());

        // The id and name sit inside the nested bundle stored under "extra_Bundle", not as
        // top-level intent extras, so the detail screen has to unpack that bundle first.
        Intent intent = new Intent(context,FacilityDetailScreen.class);
        intent.putExtra("extra_Bundle",bundle);
        context.startActivity(intent);
    }
    
    public synchronized View getView(LayoutInflater layoutInflater, View view, ViewGroup parent, Facility facility) {
        FacilityRowHolder holder = null;
        
        if (view == null) {
            view = layoutInflater.inflate(R.layout.xfacilitylist_small_row, parent, false);

            holder                          = new FacilityRowHolder(this);
            holder.rowLayout                = (RelativeLayout) view.findViewById(R.id.rlay_facility_row);
            holder.image                    = (NetworkImageView) view.findViewById(R.id.networkImageView);
            holder.nameView                 = (TextView)view.findViewById(R.id.txt_FacilityName);
            holder.nameView.setTypeface     (FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));

            // A keyed tag lives apart from the plain tag that later carries the Facility on the
            // row layout, so the holder and the Facility never overwrite each other.
            view.setTag(R.id.rlay_facility_row,holder);

        } else {
            // Precondition: a recycled view must have been built by this method; a view without
            // this keyed tag yields a null holder.
            holder = (FacilityRowHolder) view.getTag(R.id.rlay_facility_row);
        }
        
        // With a null facility the view comes back unbound, still showing whatever it last
        // displayed.
        if (facility != null)
        {
            // onClick reads this tag back, so it is reset on every bind to point at the current
            // facility rather than the one the recycled row first showed.
            holder.rowLayout.setTag(facility);
            holder.rowLayout.setOnClickListener(this);
            
            // An empty or null name skips setText, so a recycled row keeps its earlier text.
            if (!TextUtils.isEmpty(facility.getName()))
                holder.nameView.setText(facility.getName());

            holder.image.setDefaultImageResId(R.drawable.ic_imageloading);
            holder.image.setErrorImageResId(R.drawable.ic_imagecancel_error);

            if (!TextUtils.isEmpty(facility.getImageUrl()))
            {
                holder.image.setImageUrl(facility.getImageUrl(), imageLoader);
            }
            else
            {
                // Passing null replaces the earlier row's URL, so a recycled image view does not
                // keep the previous facility's picture.
                holder.image.setImageUrl(null, imageLoader);
            }
        }
        
        return view;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.rlay_facility_row:

                // A row bound with a null facility gets no tag from getView, which is why the tag
                // is checked for null.
                final Facility facility = (Facility)view.getTag();

                if (facility!=null)
                {
                    // The detail screen opens only when the network check returns true; the null
                    // second argument is passed to it as is.
                    if (ClubUtils.checkNetworkWithMessage(context,null)) {
                        openFacilityDetail(facility);
                    }
                }
                break;
        }
    }


}
