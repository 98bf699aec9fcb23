/*
 * Creates and binds feed rows for listing items (BannerData): a title, an expandable description,
 * a swipeable media pager, and location, contact and share buttons. bindItem stores the BannerData
 * as each view's tag, or a list of ResultItem actions for the contact button, and registers this
 * object as the listener. onClick then dispatches by view id and reads its data from the tag. The
 * contact button runs its only action at once, or opens a chooser whose ItemOptionListener calls
 * back into performAction. Description toggles are saved into the BannerData and followed by a
 * refresh through ItemNotifyRunnable, and MediaPageListener keeps the model's selected media index
 * in step with the pager.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.model.BannerData;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;

public final class ItemAdapter implements View.OnClickListener {

    private LayoutInflater inflater = null;
    Context context = null;
    RecyclerView.Adapter adapter = null;

    private MediaPagerAdapter mediaAdapter = null;
    private Fragment fragment = null;

    /**
     * adapter is the list adapter refreshed after a description expands or collapses. If it is
     * null, the row's state still changes but no refresh is posted.
     */
    public ItemAdapter(Context ctx, LayoutInflater inflater, Fragment fragment, RecyclerView.Adapter adapter) {
        this.context = ctx;
        this.inflater = inflater;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * Does nothing when the item has no title. The shared media is the entry at the model's
     * selected index, which MediaPageListener updates as the user swipes. With no media, null is
     * passed. The detail text and the Volley disk cache go to ClubUtils.shareMedia.
     */
    private void shareListing(View view, BannerData item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            String subject = item.getTitle() + "";
            String detailtext = buildDetailText(item);
            Subscription media = null;
            if (item.getMediaList() != null && item.getMediaList().size() > 0) {

                media = item.getMediaList().get(item.getSelectedMediaIndex());

            }
            DiskBasedCache diskCache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
            ClubUtils.shareMedia(context, diskCache, subject, detailtext, media);

        }
    }

    /**
     * Runs only when both coordinates are set, since -1 marks a missing value. For coordinates
     * 12.5 and 77.6 and the label Cafe newline Main St, the URI becomes geo:0,0?q=12.5,77.6(Cafe,
     * newline, Main St).
     */
    private void openLocation(BannerData item) {
        if (item.getLatitude() != -1 && item.getLongitude() != -1) {

            String coordinates = item.getLatitude() + "," + item.getLongitude();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:0,0?q=%s(%s)", coordinates, "" + buildLocationText(item))));
            Intent chooser = (Intent) intent.clone();
            ClubUtils.singleIntentChooser(context, intent, chooser, "Do Action");


        }

    }

    /**
     * The contact button is shown only when count is above 0. With one channel, bindActionButtons
     * sets that channel's own icon. With more, the generic contact icon is set here and the
     * specific icons are skipped. A phone plus a website gives count 2, the generic icon and a
     * list of Phone then Website.
     */
    private final void bindActionIcon(BannerData item, ImageView imageView, int count, boolean phoneno, boolean mailid, boolean url) {
        if (count > 0) {
            imageView.setVisibility(View.VISIBLE);
            if (count == 1) {
                bindActionButtons(item, imageView, true, phoneno, mailid, url);
            } else {
                imageView.setImageResource(R.drawable.ic_contact_action);
                bindActionButtons(item, imageView, false, phoneno, mailid, url);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the action list in the fixed order phone, email, website, with action types 1, 2 and
     * 3, which performAction switches on. Each entry carries the BannerData. The list replaces any
     * earlier tag on a recycled view, and onClick reads it back.
     */
    private void bindActionButtons(BannerData item, ImageView imageView, boolean bsingle, boolean phoneno, boolean mailid, boolean url) {
        ArrayList<ResultItem> actions = new ArrayList<>();
        if (phoneno) {
            ResultItem phone = new ResultItem();
            phone.setIconResource(R.drawable.ic_phonecall_normal);
            phone.setTitle("Phone");
            phone.setActionType(1);
            phone.setData(item);
            actions.add(phone);
            if (bsingle) {
                imageView.setImageResource(R.drawable.ic_phonecall);
            }
        }
        if (mailid) {
            ResultItem email = new ResultItem();
            email.setIconResource(R.drawable.ic_email_normal);
            email.setTitle("Email");
            email.setActionType(2);
            email.setData(item);
            actions.add(email);
            if (bsingle) {
                imageView.setImageResource(R.drawable.ic_email);
            }
        }
        if (url) {
            ResultItem website = new ResultItem();
            website.setIconResource(R.drawable.ic_url_normal);
            website.setTitle("Website");
            website.setActionType(3);
            website.setData(item);
            actions.add(website);
            if (bsingle) {
                imageView.setImageResource(R.drawable.ic_url);
            }

        }

        imageView.setOnClickListener(this);
        imageView.setTag(actions);

    }

    /**
     * Reads the BannerData carried by the action and runs the matching contact action. Null input,
     * null data or an unknown type does nothing.
     */
    void performAction(ResultItem result) {
        if (result != null) {
            BannerData item = (BannerData) result.getData();
            if (item != null) {
                // 1 = call, 2 = e-mail, 3 = open website
                switch (result.getActionType()) {

                    case 1:

                            ClubUtils.dialPhone(context, item.getPhone());

                        break;

                    case 2:

                        ClubUtils.sendEmail(context, "" + item.getEmail(), "Regarding " + item.getTitle(), "Hi,", null);

                        break;

                    case 3:

                        // An empty website does nothing. The phone and e-mail cases are not
                        // checked here.
                        if (!TextUtils.isEmpty(item.getWebsite())) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + item.getWebsite()));
                            Intent chooser = (Intent) intent.clone();
                            ClubUtils.singleIntentChooser(context, intent, chooser, "Do Action");

                        }

                        break;


                }

            }
        }
    }

    /**
     * Builds the map query label: the title and a newline, then the location, each added only if
     * non-empty. Title Cafe and location Main St give Cafe, a newline, then Main St; with neither,
     * the label is empty.
     */
    private String buildLocationText(BannerData item) {
        String locstr = "";
        if (!TextUtils.isEmpty(item.getTitle())) {
            locstr = locstr + item.getTitle() + "\n";
        }
        if (!TextUtils.isEmpty(item.getLocation())) {
            locstr = locstr + item.getLocation();
        }

        return locstr;
    }

    /**
     * Builds the shared message body from each non-empty field in a fixed order, each after a
     * blank line, and adds a map link when both coordinates differ from -1. The title is preceded
     * by a single newline, so title Cafe and description Open daily give a newline, Cafe, a blank
     * line, then Open daily.
     */
    private String buildDetailText(BannerData item) {
        String detail = "";
        if (!TextUtils.isEmpty(item.getTitle())) {
            detail = detail + "" + "\n" + item.getTitle();
        }
        if (!TextUtils.isEmpty(item.getDescription())) {
            detail = detail + "\n\n" + item.getDescription();
        }
        if (!TextUtils.isEmpty(item.getAdditionalInfo())) {
            detail = detail + "\n\n" + item.getAdditionalInfo();
        }
        if (!TextUtils.isEmpty(item.getLocation())) {
            detail = detail + "\n\nLocation : " + item.getLocation();
        }
        if (item.getLatitude() != -1 && item.getLongitude() != -1) {
            detail = detail + String.format("\n\nhttp://maps.google.com/?q=%s,%s", item.getLatitude(), item.getLongitude());
        }
        if (!TextUtils.isEmpty(item.getEmail())) {
            detail = detail + "\n\nEmailId : " + item.getEmail();
        }
        if (!TextUtils.isEmpty(item.getPhone())) {
            detail = detail + "\n\nPhoneNo : " + item.getPhone();
        }
        if (!TextUtils.isEmpty(item.getWebsite())) {
            detail = detail + "\n\nWebSite : " + item.getWebsite();
        }
        return detail;
    }

    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.xaditem_row, parent,false);

        ItemViewHolder holder = new ItemViewHolder(this, view);
        return holder;
    }

    /**
     * holder must be an ItemViewHolder and the item data a BannerData, or the casts throw. A null
     * item or null data returns with the holder unchanged. Every view is set on each call because
     * holders are reused across rows.
     */
    public synchronized void bindItem(RecyclerView.ViewHolder holder, final int position, FeedItem item) {

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (item == null || itemHolder == null) {
            return;
        }
        BannerData bannerData = (BannerData) item.getData();
        if (bannerData == null) {
            return;
        }
        if (TextUtils.isEmpty(bannerData.getTitle())) {
            itemHolder.titleView.setVisibility(View.VISIBLE);
            itemHolder.titleView.setText("");

        } else {
            itemHolder.titleView.setVisibility(View.VISIBLE);
            itemHolder.titleView.setText(bannerData.getTitle());
        }

        String detailtext = bannerData.getDescription();

        if (!TextUtils.isEmpty(detailtext)) {


            itemHolder.descriptionView.setVisibility(View.VISIBLE);

            // Above 80 characters the description is trimmed at 80 with the ellipsis span. At 80
            // or fewer, trimming is off, so a 120-character text is trimmed and an 80-character
            // one is not.
            if (detailtext.length() > 80) {
                itemHolder.descriptionView.setTrimLength(80);
                itemHolder.descriptionView.setSpanLength(ExpandableTextView.ellipsisLength);
                itemHolder.descriptionView.setSpannable(true);
            } else {
                itemHolder.descriptionView.setTrimLength(0);
                itemHolder.descriptionView.setSpanLength(0);
                itemHolder.descriptionView.setSpannable(false);
            }


            itemHolder.descriptionView.setTag(bannerData);
            itemHolder.descriptionView.setOnClickListener(this);

            itemHolder.descriptionView.setExpanded(bannerData.isExpanded());


            itemHolder.descriptionView.setText(detailtext);
        } else {
            itemHolder.descriptionView.setVisibility(View.GONE);
        }

        if (bannerData.getMediaList() != null) {
            if (bannerData.getMediaList().size() > 0) {
                itemHolder.mediaPager.setVisibility(View.VISIBLE);

                // A new pager adapter is built on each bind over this item's media list, using the
                // shared Volley image loader and request queue.
                mediaAdapter = new MediaPagerAdapter(context, VolleySingletonCacheDir.getInstance(context).getImageLoader(),
                        VolleySingletonCacheDir.getInstance(context).getRequestQueue(), 1, inflater, bannerData.getMediaList());

                // Listeners from the previous row are removed first. Otherwise they would keep
                // writing page changes into another row's BannerData.
                itemHolder.mediaPager.clearOnPageChangeListeners();
                itemHolder.mediaPager.setAdapter(mediaAdapter);


                // The saved index is restored only when it is below the page count. With 3 pages,
                // index 2 is restored and index 3 is skipped. The jump is not animated.
                if (itemHolder.mediaPager.getAdapter().getCount() > bannerData.getSelectedMediaIndex()) {
                    itemHolder.mediaPager.setCurrentItem(bannerData.getSelectedMediaIndex(), false);

                }
                // The listener is added after the restore, so the restoring jump is not reported
                // to it. From then on, each selected page is saved into bannerData.
                itemHolder.mediaPager.addOnPageChangeListener(new MediaPageListener(this, itemHolder.mediaPager, bannerData));
            } else {
                itemHolder.mediaPager.setVisibility(View.GONE);

            }
        } else {
            itemHolder.mediaPager.setVisibility(View.GONE);
        }

        // A -1 in either coordinate hides the location button. Otherwise the button gets the item
        // as its tag for openLocation.
        if (bannerData.getLatitude() == -1 || bannerData.getLongitude() == -1) {
            itemHolder.locationButton.setVisibility(View.GONE);

        } else {
            itemHolder.locationButton.setVisibility(View.VISIBLE);

            itemHolder.locationButton.setTag(bannerData);
            itemHolder.locationButton.setOnClickListener(this);

        }
        // Counts the non-empty contact fields. For example, a phone and an email with no website
        // give count 2, which shows a chooser dialog on tap.
        int count = 0;
        boolean phoneno = false;
        boolean mailid = false;
        boolean url = false;
        if (!TextUtils.isEmpty(bannerData.getPhone())) {
            phoneno = true;
            count++;
        }
        if (!TextUtils.isEmpty(bannerData.getEmail())) {
            mailid = true;
            count++;
        }
        if (!TextUtils.isEmpty(bannerData.getWebsite())) {
            url = true;
            count++;
        }
        bindActionIcon(bannerData, itemHolder.bookingButton, count, phoneno, mailid, url);


        itemHolder.shareButton.setTag(bannerData);
        itemHolder.shareButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // The contact button's tag is an action list, not a BannerData, so it is handled first and
        // returns before the BannerData cast below.
        if (view.getId() == R.id.img_bookingticket) {
            ArrayList<ResultItem> actions = (ArrayList<ResultItem>) view.getTag();
            if(actions != null) {

                IconItemAdapter actionAdapter = new IconItemAdapter(context, actions);

                // A single action runs directly. Otherwise the dialog lists the actions through
                // IconItemAdapter, and ItemOptionListener maps the tapped position back to the
                // same list.
                if(actions.size() > 0 && actions.size() == 1){
                    performAction(actions.get(0));
                }
                else {
                    new AlertDialog.Builder(context, R.style.Theme_MyAlertDialog)
                                .setTitle(FontUtils.getStyledText(context, "Select Option", "Roboto_Medium.ttf"))
                                .setAdapter(actionAdapter, new ItemOptionListener(this, actions))
                                .show();
                }
            }

            return;
        }

        // Location, share and description views carry a BannerData tag, and a view without a tag
        // is ignored.
        BannerData bannerData = (BannerData) view.getTag();
        if (bannerData != null) {

            if (view.getId() == R.id.img_Location) {
                openLocation(bannerData);
            } else if (view.getId() == R.id.img_Share) {
                shareListing(view, bannerData);
            }
            else if(view.getId() == R.id.extxt_Description){

                // The view toggles itself and its new state is saved in the model, so rebinding
                // keeps it. A full list refresh is then posted to the UI thread.
                if (view instanceof ExpandableTextView) {
                    ((ExpandableTextView)view).onClick(view);
                }

                bannerData.setExpanded(((ExpandableTextView) view).isExpanded());
                if(adapter != null) {
                    ((Activity) context).runOnUiThread(new ItemNotifyRunnable(this));
                }
            }

        }
    }
}
