/*
 * Creates and binds feed rows for advertisement items, each with a title, an expandable
 * description and an add button that opens an enquiry dialog. A list adapter calls
 * createViewHolder and then bindItem. bindItem stores the AdItem as the tag of each clickable view
 * and registers this object as their click listener, so onClick gets the item back from the tag.
 * Expanding or collapsing a description writes the new state into the AdItem and posts a full
 * refresh of the owning list adapter through AdvertiseNotifyRunnable.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.feed.AdEnquiryDialogFragment;
import com.lorsato.club.model.AdItem;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.jito.R;

public final class AdvertiseAdapter implements View.OnClickListener {

    /**
     * AdvertiseViewHolder reads this to load fonts, and onClick casts it to Activity to post the
     * refresh, so it must be an Activity whenever adapter is non-null.
     */
    Context context = null;
    private LayoutInflater inflater = null;

    RecyclerView.Adapter adapter = null;

    private MediaPagerAdapter mediaAdapter = null;
    private Fragment fragment = null;


    public AdvertiseAdapter(Context ctx, LayoutInflater inflater, Fragment fragment, RecyclerView.Adapter adapter) {
        this.context = ctx;
        this.inflater = inflater;
        this.fragment = fragment;
        this.adapter = adapter;
    }


    /**
     * Any fragment already tagged AdEnquiry is removed in the same transaction that shows the new
     * dialog, so only one enquiry dialog stays attached under that tag. Any exception is printed
     * and swallowed. The method locks on this adapter, as bindItem does.
     */
    private synchronized void showEnquiryDialog() {
        try {
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager()
                    .beginTransaction();
            Fragment prev = fragment.getFragmentManager()
                    .findFragmentByTag("AdEnquiry");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }

            DialogFragment adEnquiry = new AdEnquiryDialogFragment();
            if (!adEnquiry.isAdded())
                adEnquiry.show(fragmentTransaction, "AdEnquiry");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public AdvertiseViewHolder createViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.xadvertiseitem_row, parent, false);

        AdvertiseViewHolder holder = new AdvertiseViewHolder(this, view);
        return holder;
    }

    /**
     * holder must be an AdvertiseViewHolder and the item's data an AdItem, or the casts throw. A
     * null item or null data returns and leaves the holder unchanged.
     */
    public synchronized void bindItem(RecyclerView.ViewHolder holder, final int position, FeedItem item) {

        AdvertiseViewHolder itemHolder = (AdvertiseViewHolder) holder;
        if (item == null || itemHolder == null) {
            return;
        }
        AdItem adItem = (AdItem) item.getData();
        if (adItem == null) {
            return;
        }
        // An empty title stays visible but blank, so a recycled holder never shows the previous
        // row's title.
        if (TextUtils.isEmpty(adItem.getTitle())) {
            itemHolder.titleView.setVisibility(View.VISIBLE);
            itemHolder.titleView.setText("");

        } else {
            itemHolder.titleView.setVisibility(View.VISIBLE);
            itemHolder.titleView.setText(adItem.getTitle());
        }

        String detailtext = adItem.getDescription();

        if (!TextUtils.isEmpty(detailtext)) {


            itemHolder.descriptionView.setVisibility(View.VISIBLE);

            // A description over 80 characters gets a trim length of 80, the class's ellipsis span
            // and spannable mode. A 120-character text is trimmed, while an 80-character one has
            // trimming turned off.
            if (detailtext.length() > 80) {
                itemHolder.descriptionView.setTrimLength(80);
                itemHolder.descriptionView.setSpanLength(ExpandableTextView.ellipsisLength);
                itemHolder.descriptionView.setSpannable(true);
            } else {
                itemHolder.descriptionView.setTrimLength(0);
                itemHolder.descriptionView.setSpanLength(0);
                itemHolder.descriptionView.setSpannable(false);
            }


            itemHolder.descriptionView.setTag(adItem);
            itemHolder.descriptionView.setOnClickListener(this);

            // The expansion state comes from the model because the recycled view may still hold
            // another row's state.
            itemHolder.descriptionView.setExpanded(adItem.isExpanded());


            itemHolder.descriptionView.setText(detailtext);
        } else {
            itemHolder.descriptionView.setVisibility(View.GONE);
        }


        // The AdItem tag is needed because onClick ignores views without a tag, even though the
        // enquiry dialog does not use the item.
        itemHolder.addButton.setTag(adItem);
        itemHolder.addButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        AdItem adItem = (AdItem) view.getTag();
        if (adItem != null) {
            // The view toggles itself first. Its new state is then saved to the AdItem so later
            // binds keep it, and the whole list is refreshed on the UI thread.
            if (view.getId() == R.id.extxt_Description) {
                if (view instanceof ExpandableTextView) {
                    ((ExpandableTextView) view).onClick(view);
                }

                adItem.setExpanded(((ExpandableTextView) view).isExpanded());
                if (adapter != null) {
                    ((Activity) context).runOnUiThread(new AdvertiseNotifyRunnable(this));
                }
            } else if (view.getId() == R.id.img_add_advertise) {
                showEnquiryDialog();
            }
        }
    }

}
