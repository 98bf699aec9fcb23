/*
 * Static helpers shared by the app's screens: they launch screens with their extras wrapped in one
 * "extra_Bundle", build share, email, dial and media-playback intents, check network and storage,
 * copy cached image bytes to files or URIs, and read device and package facts. The three editor
 * openers copy a cached image out of the Volley DiskBasedCache through writeBytesToUri and hand
 * the resulting URI to the matching launch method; shareMedia does the same through writeFile.
 * Login state lives in the "ClubSharedpreferences" store. logout clears it, and getLoginIdHash
 * turns its login id into the key for the unread counts that both badge methods read. Most methods
 * are static synchronized and so serialize on the class lock, while postRequest is an instance
 * method and locks on its instance instead.
 */
package com.lorsato.club.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.lorsato.club.feed.ArticleWriteFragment;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.AppVersion;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.jito.ArticleWriteScreen;
import com.lorsato.jito.ClubApp;
import com.lorsato.jito.DirectoryListingScreen;
import com.lorsato.jito.EventWriteScreen;
import com.lorsato.jito.MediaGalleryScreen;
import com.lorsato.jito.MyArticlesScreen;
import com.lorsato.jito.MyPostsScreen;
import com.lorsato.jito.PostWriteScreen;
import com.lorsato.jito.R;
import com.lorsato.jito.RegistrationScreen;
import com.lorsato.jito.SeeAllPostScreen;
import com.lorsato.jito.ZoomScreen;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

/**
 * Declared final with no explicit constructor, so the implicit public one is how callers get an
 * instance for postRequest; every other member is static and is called through the class name.
 */
public final class ClubUtils {

    /**
     * Reads "sp_loginid" and returns its String.hashCode, or 0 when the id is missing or empty,
     * which is also the state logout leaves behind. The hash can be negative, and it is the value
     * the unread-count queries receive instead of the id itself.
     */
    public static final synchronized int getLoginIdHash(final SharedPreferences sp) {
        int hash = 0;
        final String loginId = sp.getString("sp_loginid", "");
        if (!TextUtils.isEmpty(loginId)) {
            hash = loginId.hashCode();
        }
        return hash;
    }

    /**
     * Loads the support library back-arrow drawable, wraps it with DrawableCompat and tints it
     * white, returning null if any step throws. The SuppressLint lets the two-argument getDrawable
     * compile against a lower minimum SDK, and the version check makes sure it only runs on
     * Lollipop or later.
     */
    @SuppressLint("NewApi")
    public static final synchronized Drawable getTintedBackIcon(final Resources res) {
        Drawable drawable = null;
        try {
            final Drawable temp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                temp = res.getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
            } else {
                temp = res.getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            }
            // Wrapping produces a drawable that DrawableCompat.setTint can tint on every API
            // level, including those without native tint support.
            drawable = DrawableCompat.wrap(temp);
            if (temp != null && drawable != null) {
                // mutate() gives temp its own state, so the white tint does not recolor other
                // drawables loaded from the same resource that share its constant state.
                temp.mutate();
                DrawableCompat.setTint(drawable, Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Renders an OkHttp request body as UTF-8 text by writing it into an okio Buffer and reading
     * the buffer back. It is used only to log parameters in postRequest, and on IOException it
     * returns the text "did not work" instead.
     */
    private static final synchronized String readRequestBody(final RequestBody body) {
        String result = "did not work";
        try {
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);
            result = buffer.readUtf8();
        } catch (final IOException e) {
        }

        return result;
    }

    /**
     * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex characters,
     * two per digest byte. If the digest cannot be created, the exception is printed and an empty
     * string comes back.
     */
    public static final synchronized String md5Hex(final String message) {
        final StringBuffer sb = new StringBuffer();
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            final byte[] digest = md.digest();

            final StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }

            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of
                // the sign-extended "ffffffff". Integer.toHexString drops leading zeros, so byte
                // 0x0A gives "a", which the check below writes as "0a".
                final String hex = Integer.toHexString(0xFF & digest[i]);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Parses dateString with the fixed pattern yyyy-MM-dd'T'HH:mm:ss and formats it again with the
     * caller's pattern, both through DateUtils. It returns "" when parsing yields null or when
     * anything throws, so callers should treat an empty result as unparseable input.
     */
    public static final synchronized String formatDate(final String format, final String dateString) {
        String date = "";
        try {
            final Date inputDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", dateString);
            if (inputDate != null) {
                date = DateUtils.formatDate(format, inputDate);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Clears the stored session and sends the user back to registration. The token is reset to
     * "0", the other strings become empty, the int status becomes 0, and the role and group keys
     * are removed outright, so later reads get these defaults rather than stale values.
     */
    public static final synchronized void logout(final Activity activity) {
        final SharedPreferences.Editor editor = activity.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE).edit();
        editor.putString("sp_token", "0");
        editor.putString("sp_loginid", "");
        editor.putString("sp_username", "");
        editor.putString("sp_password", "");
        editor.putString("sp_mobileno", "");
        editor.putString("sp_register_message", "");
        editor.putInt("sp_userstatus", 0);
        editor.remove("sp_AppConfig_UserRole");
        editor.remove("sp_registeredgroupid");
        editor.remove("sp_registeredgroupname");
        // commit writes synchronously, so the cleared values are persisted before
        // RegistrationScreen is started.
        editor.commit();
        activity.startActivity(new Intent(activity, RegistrationScreen.class));
        // finish closes only this activity; other activities already on the back stack are left as
        // they are.
        activity.finish();
    }

    /**
     * Opens SeeAllPostScreen with position, category id and list packed into one Bundle stored
     * under "extra_Bundle", so the receiver must fetch that bundle before it reads the individual
     * keys. Exceptions while starting, such as a missing manifest entry, are printed and
     * swallowed.
     */
    public static final synchronized void openSeeAllPostScreen(final Activity activity, final int position, final ArrayList data, final int categoryId) {
        try {
            final Intent intent = new Intent(activity, SeeAllPostScreen.class);
            final Bundle bundleIn = new Bundle();
            bundleIn.putInt("extra_Position", position);
            bundleIn.putInt("extra_CategoryId", categoryId);
            bundleIn.putSerializable("extra_Data", data);
            intent.putExtra("extra_Bundle", bundleIn);
            activity.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // The cached image is copied to a crop URI first; the editor opens only when that succeeded.
    public static final synchronized void openArticleEditor(final Activity activity, final DiskBasedCache diskBasedCache, final Article2 model) {
        // Nothing happens at all when the cache or the model is null. Otherwise the method ends in
        // exactly one of two outcomes: launching the article editor or showing the wait dialog.
        if (diskBasedCache != null && model != null) {
            boolean isWriteToUri = false;
            Uri imageURI = null;
            // A null or empty media list skips the copy and leaves isWriteToUri false, which leads
            // to the wait dialog.
            if (model.getMediaList() != null && model.getMediaList().size() > 0) {
                // getSelectedPosition must be a valid index into the media list, or this line
                // throws.
                final Subscription sub = model.getMediaList().get(model.getSelectedPosition());
                // Types 2, 3 and 4 are copied from the cache entry of their thumbnail URL, and
                // types 1 and 5 from the entry of their main URL. Any other type value enters this
                // branch, fails the inner type check and ends in the dialog.
                if (sub.getType() != 1 && sub.getType() != 5) {
                    if ((sub.getType() == 2 || sub.getType() == 3 || sub.getType() == 4)
                            && !TextUtils.isEmpty(sub.getThumbnailUrl())) {
                        // The lookup succeeds only if an entry was stored in the disk cache under
                        // exactly this URL string; a miss leaves entry null and nothing is
                        // written.
                        final Cache.Entry entry = diskBasedCache.get(sub.getThumbnailUrl());
                        if (entry != null && sub.getThumbnailUrl().contains(".")) {
                            // The extension keeps its dot and is cut at the last dot in the whole
                            // URL, so ".../a/pic.jpg" yields ".jpg", which is what createCropUri
                            // receives.
                            final String ext = sub.getThumbnailUrl().substring(sub.getThumbnailUrl().lastIndexOf("."));
                            imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                            // entry.data holds the cached bytes, and they are written unchanged to
                            // the crop URI. The boolean result alone decides whether the editor
                            // opens.
                            isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                        }
                    }
                } else if (!TextUtils.isEmpty(sub.getUrl())) {
                    final Cache.Entry entry = diskBasedCache.get(sub.getUrl());
                    // A cache miss, for example while the image has not been downloaded yet,
                    // leaves isWriteToUri false; that is the case the "Please wait until image
                    // load." dialog covers.
                    if (sub.getType() == 1 && entry != null) {
                        if (sub.getUrl().contains(".")) {
                            final String ext = sub.getUrl().substring(sub.getUrl().lastIndexOf("."));
                            imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                            isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                        }
                    } else if (sub.getType() == 5 && entry != null && sub.getUrl().contains(".")) {
                        final String ext = sub.getUrl().substring(sub.getUrl().lastIndexOf("."));
                        imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                        isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                    }
                }
            }

            // Both checks are needed because imageURI can be non-null even when the write into it
            // failed.
            if (isWriteToUri && imageURI != null) {
                // The article's title is passed as articleTitle and lands under extra_ArticleTitle.
                // The "Edit <type>" label goes under extra_ArticleName.
                launchArticleWrite(activity, "edit", model.getCategoryId(),
                        "Edit " + ArticleResponseParser.getTypeLabel(model.getCategoryId()), model.getTitle(),
                        imageURI, model, null);
            } else {
                // Both dialog callbacks are passed as null, so nothing here reopens the editor
                // later; the user has to trigger the edit again once the image is cached.
                final CustomAlertDialog alertDialog = new CustomAlertDialog(activity);

                alertDialog.configure(ArticleResponseParser.getTypeIconRes(model.getCategoryId()),
                        "Edit " + ArticleResponseParser.getTypeLabel(model.getCategoryId()) + "?",
                        "Please wait until image load.", true, "OK", false, "Cancel", false,
                        null, null);
                alertDialog.show();
            }
        }
    }

    /**
     * Follows the same cache-to-URI flow as openArticleEditor, but for an EventItem. On success it
     * launches EventWriteScreen through launchEventWrite with the fixed title "Edit Event";
     * otherwise it shows the wait dialog.
     */
    public static final synchronized void openEventEditor(final Activity activity, final DiskBasedCache diskBasedCache, final EventItem model) {
        if (diskBasedCache != null && model != null) {
            boolean isWriteToUri = false;
            Uri imageURI = null;
            // A null or empty media list skips the copy, and getSelectedPosition is then never
            // read.
            if (model.getMediaList() != null && model.getMediaList().size() > 0) {
                // getSelectedPosition must be a valid index.
                final Subscription sub = model.getMediaList().get(model.getSelectedPosition());
                if (sub.getType() != 1 && sub.getType() != 5) {
                    if ((sub.getType() == 2 || sub.getType() == 3 || sub.getType() == 4)
                            && !TextUtils.isEmpty(sub.getThumbnailUrl())) {
                        final Cache.Entry entry = diskBasedCache.get(sub.getThumbnailUrl());
                        if (entry != null && sub.getThumbnailUrl().contains(".")) {
                            final String ext = sub.getThumbnailUrl().substring(sub.getThumbnailUrl().lastIndexOf("."));
                            imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                            isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                        }
                    }
                } else if (!TextUtils.isEmpty(sub.getUrl())) {
                    // Types 1 and 5 read the main URL's cache entry; a miss or a URL without a dot
                    // leaves imageURI null.
                    final Cache.Entry entry = diskBasedCache.get(sub.getUrl());
                    if (sub.getType() == 1 && entry != null) {
                        if (sub.getUrl().contains(".")) {
                            final String ext = sub.getUrl().substring(sub.getUrl().lastIndexOf("."));
                            imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                            isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                        }
                    } else if (sub.getType() == 5 && entry != null && sub.getUrl().contains(".")) {
                        final String ext = sub.getUrl().substring(sub.getUrl().lastIndexOf("."));
                        imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                        isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                    }
                }
            }

            if (isWriteToUri && imageURI != null) {
                // The event's own id is passed into the eventId parameter and travels under
                // extra_Id.
                launchEventWrite(activity, "edit", model.getId(), "Edit Event", imageURI, model, null);
            } else {
                final CustomAlertDialog alertDialog = new CustomAlertDialog(activity);

                // The icon is a fixed event drawable, whereas the article variant chooses its icon
                // from the category.
                alertDialog.configure(R.drawable.ic_event_audience_invite,
                        "Edit Event?", "Please wait until image load.", true, "OK", false,
                        "Cancel", false, null, null);
                alertDialog.show();
            }
        }
    }

    /**
     * Same cache-to-URI flow as the article and event openers, for a MemberProfile, ending in
     * PostWriteScreen or in the wait dialog.
     */
    public static final synchronized void openPostEditor(final Activity activity, final DiskBasedCache diskBasedCache, final MemberProfile model) {
        if (diskBasedCache != null && model != null) {
            boolean isWriteToUri = false;
            Uri imageURI = null;
            // With no media the write flag stays false, so a post without media always gets the
            // dialog rather than the editor.
            if (model.getMediaList() != null && model.getMediaList().size() > 0) {
                // getSelectedPosition must be a valid index.
                final Subscription sub = model.getMediaList().get(model.getSelectedPosition());
                if (sub.getType() != 1 && sub.getType() != 5) {
                    if ((sub.getType() == 2 || sub.getType() == 3 || sub.getType() == 4)
                            && !TextUtils.isEmpty(sub.getThumbnailUrl())) {
                        final Cache.Entry entry = diskBasedCache.get(sub.getThumbnailUrl());
                        if (entry != null && sub.getThumbnailUrl().contains(".")) {
                            final String ext = sub.getThumbnailUrl().substring(sub.getThumbnailUrl().lastIndexOf("."));
                            imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                            isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                        }
                    }
                } else if (!TextUtils.isEmpty(sub.getUrl())) {
                    final Cache.Entry entry = diskBasedCache.get(sub.getUrl());
                    if (sub.getType() == 1 && entry != null) {
                        if (sub.getUrl().contains(".")) {
                            final String ext = sub.getUrl().substring(sub.getUrl().lastIndexOf("."));
                            imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                            isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                        }
                    } else if (sub.getType() == 5 && entry != null && sub.getUrl().contains(".")) {
                        final String ext = sub.getUrl().substring(sub.getUrl().lastIndexOf("."));
                        imageURI = ArticleWriteFragment.createCropUri(activity, ext);
                        isWriteToUri = writeBytesToUri(activity, imageURI, entry.data);
                    }
                }
            }

            if (isWriteToUri && imageURI != null) {
                // The post's id goes into launchPostWrite's postId and travels under extra_Id; no
                // group list is passed, so extra_GroupList is stored as null.
                launchPostWrite(activity, "edit", model.getId(), "Edit Post", imageURI, model, null);
            } else {
                final CustomAlertDialog alertDialog = new CustomAlertDialog(activity);

                alertDialog.configure(R.drawable.ic_post_update, "Edit Post?",
                        "Please wait until image load.", true, "OK", false, "Cancel", false,
                        null, null);
                alertDialog.show();
            }
        }
    }

    /**
     * A forced update makes the dialog non-cancelable and turns the negative button into "Finish"
     * with a FinishActivityClickListener; otherwise that button is "Cancel". The positive "Google
     * Play" button always gets an OpenPlayStoreClickListener built for the same activity. Each
     * label is styled through FontUtils.getStyledText with a Roboto font file name.
     */
    public static final synchronized void showVersionDialog(final Activity activity, final AppVersion model) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_MyAlertDialog);
        builder.setTitle(FontUtils.getStyledText(activity, model.getTitle(), "Roboto_Medium.ttf"));
        builder.setMessage(FontUtils.getStyledText(activity, model.getMessage(), "Roboto_Regular.ttf"));
        // setCancelable(false) blocks dismissal by back press and by touching outside, so a
        // forced-update dialog can only be left through one of its buttons.
        builder.setCancelable(!model.isForceUpdate());
        builder.setPositiveButton(FontUtils.getStyledText(activity, "Google Play", "Roboto_Regular.ttf"), new OpenPlayStoreClickListener(activity));
        if (model.isForceUpdate()) {
            builder.setNegativeButton(FontUtils.getStyledText(activity, "Finish", "Roboto_Regular.ttf"), new FinishActivityClickListener(activity));
        } else {
            builder.setNegativeButton(FontUtils.getStyledText(activity, "Cancel", "Roboto_Regular.ttf"), new CancelDialogClickListener());
        }
        builder.show();
    }

    /**
     * Packs the action string, id, title, image URI, group list and model into one Bundle under
     * "extra_Bundle" for EventWriteScreen. A null groupsList or model is stored as null.
     * Exceptions from building or starting the intent are printed and swallowed, so the caller
     * gets no sign of failure.
     */
    public static final synchronized void launchEventWrite(final Activity activity, final String action, final int eventId,
                                                           final String eventTitle, final Uri imageURI, final EventItem model, final ArrayList groupsList) {
        try {
            final Intent intent = new Intent(activity, EventWriteScreen.class);
            final Bundle bundleIn = new Bundle();
            bundleIn.putString("extra_Action", action);
            bundleIn.putInt("extra_Id", eventId);
            bundleIn.putString("extra_EventTitle", eventTitle);
            // The URI goes in as a Parcelable, while the list and model go in as Serializable.
            // Their serialization happens when the activity starts, so a list element that cannot
            // be serialized fails there and lands in the catch.
            bundleIn.putParcelable("extra_ImageURI", imageURI);
            bundleIn.putSerializable("extra_GroupList", groupsList);
            bundleIn.putSerializable("extra_Model", model);
            intent.putExtra("extra_Bundle", bundleIn);
            activity.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same bundle layout as launchEventWrite, with the title under extra_PostTitle, a
     * MemberProfile model and PostWriteScreen as the target.
     */
    public static final synchronized void launchPostWrite(final Activity activity, final String action, final int postId,
                                                          final String postTitle, final Uri imageURI, final MemberProfile model, final ArrayList groupsList) {
        try {
            final Intent intent = new Intent(activity, PostWriteScreen.class);
            final Bundle bundleIn = new Bundle();
            bundleIn.putString("extra_Action", action);
            bundleIn.putInt("extra_Id", postId);
            bundleIn.putString("extra_PostTitle", postTitle);
            bundleIn.putParcelable("extra_ImageURI", imageURI);
            bundleIn.putSerializable("extra_GroupList", groupsList);
            bundleIn.putSerializable("extra_Model", model);
            intent.putExtra("extra_Bundle", bundleIn);
            activity.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the event and post launchers, this one keys its integer as extra_CategoryId, has no
     * extra_Id, and carries two separate texts, catTitle and articleTitle.
     */
    public static final synchronized void launchArticleWrite(final Activity activity, final String action, final int catId,
                                                             final String catTitle, final String articleTitle,
                                                             final Uri imageURI, final Article2 model, final ArrayList groupsList) {
        try {
            final Intent intent = new Intent(activity, ArticleWriteScreen.class);
            final Bundle bundleIn = new Bundle();
            bundleIn.putString("extra_Action", action);
            bundleIn.putInt("extra_CategoryId", catId);
            bundleIn.putString("extra_ArticleName", catTitle);
            bundleIn.putString("extra_ArticleTitle", articleTitle);
            bundleIn.putParcelable("extra_ImageURI", imageURI);
            bundleIn.putSerializable("extra_GroupList", groupsList);
            bundleIn.putSerializable("extra_Model", model);
            intent.putExtra("extra_Bundle", bundleIn);
            activity.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts MyArticlesScreen with only the group list inside the wrapper bundle; a null list is
     * stored as null.
     */
    public static final synchronized void openMyArticles(final Activity activity, final ArrayList groupsList) {
        try {
            final Intent intent = new Intent(activity, MyArticlesScreen.class);
            final Bundle bundleIn = new Bundle();
            bundleIn.putSerializable("extra_GroupList", groupsList);
            intent.putExtra("extra_Bundle", bundleIn);
            activity.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the unread count for the current login through the application's database helper
     * and shows it in the badge view, so a count of 3 becomes the text "3". Zero or a negative
     * count empties the badge and hides it with GONE, so it takes no layout space. A null badge
     * skips the lookup entirely. The cast requires the application object to be a ClubApp.
     */
    public static final synchronized void updateBadgeCount(final Context context, final TextView badge) {
        if (badge != null) {
            final SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                    "ClubSharedpreferences", Context.MODE_PRIVATE);
            final int loginIdHash = getLoginIdHash(sp);
            final int count = ((ClubApp) context.getApplicationContext()).getDbHelper(context.getApplicationContext())
                    .getUnreadCount(((ClubApp) context.getApplicationContext()).getDatabase(context.getApplicationContext()), loginIdHash);
            if (count > 0) {
                badge.setVisibility(View.VISIBLE);
                badge.setText(count + "");
            } else {
                badge.setText("");
                badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a share intent for one media item. It copies the cached image to a file named
     * "attachment" plus the URL's extension in the app's external files directory, appends a link
     * for types 2 to 4, and opens a chooser over every app that handles the intent. Without a sub
     * or cache the intent is plain text.
     */
    public static final synchronized void shareMedia(final Context context, final DiskBasedCache diskBasedCache, final String emailSubject, String shareText, final Subscription sub) {
        String mediaURI = null;
        final Intent queryIntent = new Intent(Intent.ACTION_SEND);
        if (sub != null && diskBasedCache != null) {
            queryIntent.setType("image/*");
            if (sub.getType() != 1 && sub.getType() != 5) {
                if ((sub.getType() == 2 || sub.getType() == 3 || sub.getType() == 4)
                        && !TextUtils.isEmpty(sub.getThumbnailUrl())) {
                    final Cache.Entry entry = diskBasedCache.get(sub.getThumbnailUrl());
                    if (entry != null && sub.getThumbnailUrl().contains(".")) {
                        final String ext = sub.getThumbnailUrl().substring(sub.getThumbnailUrl().lastIndexOf("."));
                        final File file = context.getExternalFilesDir(null);
                        if (file != null) {
                            // Because the file name is fixed, each share overwrites the previous
                            // attachment with the same extension; writeFile deletes any existing
                            // file first. For ".../pic.png" the path becomes <external files
                            // dir>/attachment.png.
                            mediaURI = file.getAbsolutePath() + File.separator + "attachment" + ext;
                            writeFile(mediaURI, entry.data);
                        }
                    }
                    // Type 4 keeps a video id in getUrl, which is placed into a watch URL; types 2
                    // and 3 append getUrl as it is. The link is added only when the thumbnail URL
                    // is non-empty, even on a cache miss, and types 1 and 5 never get one.
                    if (sub.getType() == 4) {
                        final String vid = String.format("https://www.youtube.com/watch?v=%s", sub.getUrl());
                        shareText += "\n\n" + vid;
                    } else {
                        shareText += "\n\n" + sub.getUrl();
                    }
                }
            } else if (!TextUtils.isEmpty(sub.getUrl())) {
                final Cache.Entry entry = diskBasedCache.get(sub.getUrl());
                if (sub.getType() == 1 && entry != null) {
                    if (sub.getUrl().contains(".")) {
                        final String ext = sub.getUrl().substring(sub.getUrl().lastIndexOf("."));
                        final File file = context.getExternalFilesDir(null);
                        if (file != null) {
                            mediaURI = file.getAbsolutePath() + File.separator + "attachment" + ext;
                            writeFile(mediaURI, entry.data);
                        }
                    }
                } else if (sub.getType() == 5 && entry != null && sub.getUrl().contains(".")) {
                    final String ext = sub.getUrl().substring(sub.getUrl().lastIndexOf("."));
                    final File file = context.getExternalFilesDir(null);
                    if (file != null) {
                        mediaURI = file.getAbsolutePath() + File.separator + "attachment" + ext;
                        writeFile(mediaURI, entry.data);
                    }
                }
            }
        } else {
            queryIntent.setType("text/plain");
        }

        // queryIntent carries only the MIME type and decides which apps are listed, while this
        // clone receives the extras and is what each listed app is given.
        final Intent shareIntent = (Intent) queryIntent.clone();
        if (!TextUtils.isEmpty(emailSubject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject + "");
        }
        if (!TextUtils.isEmpty(shareText)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "");
        }
        // The stream is attached only after a cache hit with a dotted URL and an available
        // external files directory, the cases in which mediaURI is set.
        if (!TextUtils.isEmpty(mediaURI)) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaURI)));
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        multiIntentChooser(context, queryIntent, shareIntent, "Share");
    }

    public static final synchronized void openAudio(final Context context, final Subscription model) {
        if (model != null && !TextUtils.isEmpty(model.getUrl())) {
            Log.d("Club", "AUDIO = " + model.getUrl());
            final Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
            mediaIntent.setDataAndType(Uri.parse(model.getUrl()), "audio/*");
            // singleIntentChooser returns false both when no app resolves and when starting the
            // chooser throws, and either case leads to the store page.
            if (!singleIntentChooser(context, mediaIntent, (Intent) mediaIntent.clone(), "Do Action")) {
                try {
                    final String appPackage = "com.maxmpz.audioplayer";
                    final Intent appIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format("market://details?id=%s", appPackage)));
                    context.startActivity(appIntent);
                } catch (final ActivityNotFoundException e) {
                    e.printStackTrace();
                    final String appPackage = "com.maxmpz.audioplayer";
                    final Intent appIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s", appPackage)));
                    context.startActivity(appIntent);
                }
            }
        }
    }

    /**
     * yOffset arrives as a float, usually from getDimension, and the int cast truncates it toward
     * zero, so 48.7 px becomes 48. The x offset is always 0, and the message is styled with the
     * regular Roboto font.
     */
    public static final synchronized void showToast(final Context context, final String message, final int lengthType, final int gravity, final float yOffset) {
        final Toast toast = Toast.makeText(context, FontUtils.getStyledText(context, message, "Roboto_Regular.ttf"), lengthType);
        toast.setGravity(gravity, 0, (int) yOffset);
        toast.show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK on the chooser lets this start from a non-activity Context such as
     * the application context; any exception is only printed.
     */
    public static final synchronized void shareText(final Context context, final String text, final String shareTitle) {
        try {
            final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            final Intent chooser = Intent.createChooser(sharingIntent, shareTitle);
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends with ACTION_SEND and type text/html inside a chooser, so any app accepting that type
     * is offered, not only mail apps. A null emailTo leaves the recipient unset, and a null
     * imageURI adds no attachment.
     */
    public static final synchronized void sendEmail(final Context context, final String emailTo, final String subject, final String bodyText, final Uri imageURI) {
        try {
            final Intent email = new Intent(Intent.ACTION_SEND);
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            email.setType("text/html");
            if (emailTo != null) {
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
            }
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, bodyText);
            if (imageURI != null) {
                email.putExtra(Intent.EXTRA_STREAM, imageURI);
            }
            context.startActivity(Intent.createChooser(email, "Send Mail"));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when data is null; otherwise passes list, position and directory type in the
     * wrapper bundle. It starts without FLAG_ACTIVITY_NEW_TASK, so from a non-activity context the
     * start can throw, which is caught and printed.
     */
    public static final synchronized void openMediaGallery(final Context context, final ArrayList data, final int position, final int dirType) {
        if (data != null) {
            try {
                final Bundle bundle = new Bundle();
                bundle.putSerializable("extra_Data", data);
                bundle.putInt("extra_Position", position);
                bundle.putInt("extra_DirType", dirType);
                final Intent intent = new Intent(context, MediaGalleryScreen.class);
                intent.putExtra("extra_Bundle", bundle);
                context.startActivity(intent);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only mounts and every other state count as not mounted.
     */
    public static final synchronized boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the active network reports connected. When offline, it shows error in
     * labelError through showTextDelayed, which posts a HideViewRunnable after delay milliseconds,
     * and returns false.
     */
    public static final synchronized boolean checkNetworkShowError(final Activity activity, final TextView labelError, final String error, final int delay) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = null;
        NetworkInfo networkInfo = null;
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        } else {
            ClubUtils.showTextDelayed(activity, labelError, error, delay);
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Runs the same connectivity check without any UI; no active network at all, as in airplane
     * mode, counts as disconnected.
     */
    public static final synchronized boolean isNetworkConnected(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // Only the first activity that resolves the intent is offered.
    public static final synchronized boolean singleIntentChooser(final Context context, final Intent mediaIntent, final Intent chooserIntent, final String title) {
        try {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(mediaIntent, 0);
            if (!resInfo.isEmpty()) {
                for (final ResolveInfo resolveInfo : resInfo) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    final String className = resolveInfo.activityInfo.name;
                    // Each candidate is a clone of chooserIntent aimed at the resolved package and
                    // component, with NEW_TASK so that a non-activity context can start it.
                    final Intent intent = (Intent) chooserIntent.clone();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(packageName);
                    intent.setComponent(new ComponentName(packageName, className));
                    targetedShareIntents.add(intent);
                    // The break stops after the first ResolveInfo, so the list holds at most one
                    // intent; after remove(0) the EXTRA_INITIAL_INTENTS array is empty and the
                    // chooser has a single target.
                    break;
                }
                if (targetedShareIntents.size() > 0) {
                    final Intent chooserMediaIntent = Intent.createChooser(targetedShareIntents.remove(0), title);
                    chooserMediaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooserMediaIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                    context.startActivity(chooserMediaIntent);
                    Log.d("Club", "SingleIntentFilter Return TRUE");
                    // True is returned only after startActivity returned without throwing; every
                    // other path falls through to false.
                    return true;
                } else {
                    Log.d("Club", "targetedShareIntents Size = " + targetedShareIntents.size());
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        Log.d("Club", "SingleIntentFilter Return FALSE");
        return false;
    }

    /**
     * Unlike multiIntentChooser, this offers each resolving app through its launcher intent from
     * getLaunchIntentForPackage, so picking one opens that app's main screen and the data in
     * mediaIntent is not passed on.
     */
    public static final synchronized boolean openWithMultipleApps(final Context context, final Intent mediaIntent, final String title) {
        try {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            final List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(mediaIntent, 0);
            if (!resInfo.isEmpty()) {
                for (final ResolveInfo resolveInfo : resInfo) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    // A package with no launcher activity gives a null intent here; the resulting
                    // exception is caught below and the method returns false without showing a
                    // chooser.
                    final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targetedShareIntents.add(intent);
                }
                if (targetedShareIntents.size() > 0) {
                    final Intent chooserMediaIntent = Intent.createChooser(targetedShareIntents.remove(0), title);
                    chooserMediaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooserMediaIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                    context.startActivity(chooserMediaIntent);
                    Log.d("Club", "OpenAppWithMultiIntentFilter Return TRUE");
                    return true;
                } else {
                    Log.d("Club", "targetedShareIntents Size = " + targetedShareIntents.size());
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        Log.d("Club", "MultiIntentFilter Return FALSE");
        return false;
    }

    /**
     * Writes the whole array through the ContentResolver's output stream for uri and returns true
     * only after write, flush and close complete. Null data or a null uri returns false without
     * opening anything, and any exception is printed and yields false. The three editor openers
     * use this result to choose between the editor and the wait dialog.
     */
    public static final synchronized boolean writeBytesToUri(final Context context, final Uri uri, final byte[] data) {
        boolean isWriteToUri = false;
        try {
            if (data != null && uri != null) {
                final OutputStream out = context.getContentResolver().openOutputStream(uri);
                out.write(data, 0, data.length);
                out.flush();
                out.close();
                Log.d("Club", "File Store Sucessfully.");
                isWriteToUri = true;
            }
        } catch (final Exception e) {
            isWriteToUri = false;
            e.printStackTrace();
        }
        return isWriteToUri;
    }

    /**
     * Returns true only when the active network reports connected. When offline, it shows a long
     * toast at top center, offset by the yOffset dimension, with message or, when message is null
     * or empty, a default connectivity text.
     */
    public static final synchronized boolean checkNetworkWithMessage(final Context context, final String message) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = null;
        NetworkInfo networkInfo = null;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.
                CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        } else {
            if (TextUtils.isEmpty(message)) {
                ClubUtils.showToast(context, "Internet connectivity not available,\nPlease turn on!",
                        Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        context.getResources().getDimension(R.dimen.yOffset));
            } else {
                ClubUtils.showToast(context, message, Toast.LENGTH_LONG, Gravity.TOP |
                        Gravity.CENTER_HORIZONTAL, context.getResources().
                        getDimension(R.dimen.yOffset));
            }
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Any existing file at the path is deleted before the data is written fresh. The parent
     * directory must already exist, since nothing here creates it and FileOutputStream then fails.
     * Null input returns false, and so does any exception.
     */
    public static final synchronized boolean writeFile(final String mediaFilePath, final byte[] data) {
        boolean isWriteToFile = false;
        try {
            if (data != null && mediaFilePath != null) {
                final File mediaFile = new File(mediaFilePath);
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
                final FileOutputStream out = new FileOutputStream(mediaFile);
                out.write(data, 0, data.length);
                out.flush();
                out.close();
                Log.d("Club", "File Store Sucessfully.");
                isWriteToFile = true;
            }
        } catch (final Exception e) {
            isWriteToFile = false;
            e.printStackTrace();
        }
        return isWriteToFile;
    }

    /**
     * Uses the top edge of the window's visible display frame as the status bar height. If that
     * throws, it falls back to the status_bar_height dimension resource.
     */
    public static final synchronized int getStatusBarHeight(final Activity activity) {
        int result = 0;
        try {
            final Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            result = rect.top;
            Log.d("Club", "StatusBarHeight: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            result = (int) activity.getResources().getDimension(R.dimen.status_bar_height);
        }
        return result;
    }

    /**
     * Avoids repeating the maker when the model string already starts with it: manufacturer "abc"
     * with model "abc X1" gives "Abc X1", and with model "X1" it also gives "Abc X1". The prefix
     * check is case-sensitive.
     */
    public static final synchronized String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Reads versionName from this app's own package info and returns "" if the lookup throws.
     */
    public static final synchronized String getVersionName(final Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Sets the typeface first, then, for a non-empty error and a live activity, shows the text and
     * posts HideViewRunnable after delay milliseconds. If the label is already visible, it only
     * updates the text and returns, so no second runnable is queued. When the activity is
     * finishing, the text is left alone but the runnable is still posted.
     */
    public static final synchronized void showTextDelayed(final Activity activity, final TextView labelError, final String error, final int delay) {
        labelError.setTypeface(FontUtils.getTypeface(activity.getResources(), "Roboto_Regular.ttf"));
        if (!TextUtils.isEmpty(error) && activity != null) {
            if (!activity.isFinishing()) {
                if (labelError != null) {
                    labelError.setText(error + "");
                    if (labelError.getVisibility() == View.VISIBLE)
                        return;
                    labelError.setVisibility(View.VISIBLE);
                }
            }
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread.
            final Handler handler = new Handler();
            final Runnable r = new HideViewRunnable(activity, labelError);
            handler.postDelayed(r, delay);
        }
    }

    /**
     * Starts MyPostsScreen with only the group list in the wrapper bundle, the same layout
     * openMyArticles uses.
     */
    public static final synchronized void openMyPosts(final Activity activity, final ArrayList groupsList) {
        try {
            final Intent intent = new Intent(activity, MyPostsScreen.class);
            final Bundle bundleIn = new Bundle();
            bundleIn.putSerializable("extra_GroupList", groupsList);
            intent.putExtra("extra_Bundle", bundleIn);
            activity.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static final synchronized void openVideo(final Context context, final Subscription model) {
        if (model != null && !TextUtils.isEmpty(model.getUrl())) {
            Log.d("Club", "VIDEO = " + model.getUrl());
            final Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
            mediaIntent.setDataAndType(Uri.parse(model.getUrl()), "video/*");
            if (!singleIntentChooser(context, mediaIntent, (Intent) mediaIntent.clone(), "Do Action")) {
                try {
                    final String appPackage = "com.mxtech.videoplayer.ad";
                    final Intent appIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format("market://details?id=%s", appPackage)));
                    context.startActivity(appIntent);
                } catch (final ActivityNotFoundException e) {
                    e.printStackTrace();
                    final String appPackage = "com.mxtech.videoplayer.ad";
                    final Intent appIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s", appPackage)));
                    context.startActivity(appIntent);
                }
            }
        }
    }

    /**
     * ACTION_DIAL only fills the dialer with the trimmed number and places no call, so no call
     * permission is needed. Only leading and trailing spaces are trimmed, and a null number throws
     * inside the try and is printed.
     */
    public static final synchronized void dialPhone(final Context context, final String phoneNo) {
        try {
            final Intent phone = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneNo.trim()));
            phone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(phone);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers every activity that resolves mediaIntent, and each receives its own clone of
     * chooserIntent pinned to its component. Three matches, for example, give one primary chooser
     * target plus two in EXTRA_INITIAL_INTENTS. It returns false when none resolve or when
     * starting throws.
     */
    public static final synchronized boolean multiIntentChooser(final Context context, final Intent mediaIntent, final Intent chooserIntent, final String title) {
        try {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();
            final List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(mediaIntent, 0);
            if (!resInfo.isEmpty()) {
                for (final ResolveInfo resolveInfo : resInfo) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    final String className = resolveInfo.activityInfo.name;
                    final Intent intent = (Intent) chooserIntent.clone();

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(packageName, className));
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
                if (targetedShareIntents.size() > 0) {
                    // createChooser takes one target intent, so the first is removed and the rest
                    // become initial intents; leaving it in the list would show that app twice.
                    final Intent chooserMediaIntent = Intent.createChooser(targetedShareIntents.remove(0), title);
                    chooserMediaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooserMediaIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                    context.startActivity(chooserMediaIntent);
                    Log.d("Club", "MultiIntentFilter Return TRUE");
                    return true;
                } else {
                    Log.d("Club", "targetedShareIntents Size = " + targetedShareIntents.size());
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        Log.d("Club", "MultiIntentFilter Return FALSE");
        return false;
    }

    public static final boolean isHttpUrl(final String url) {
        boolean isHttpUrl = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                isHttpUrl = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return isHttpUrl;
    }

    /**
     * Prefixes the SDK integer, so a device at level 23 gives "API 23".
     */
    public static final synchronized String getApiLevel() {
        return "API " + Build.VERSION.SDK_INT;
    }

    /**
     * Returns versionCode as a decimal string, so 12 becomes "12", or "" when the lookup throws.
     */
    public static final synchronized String getVersionCode(final Context context) {
        String code = "";
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Blocking HTTP call that POSTs postBody to uri, or sends a GET when postBody is null, since
     * Request.Builder defaults to GET. Each call builds a new OkHttpClient with 90-second connect,
     * read and write timeouts (90 * 1000 ms). It returns the body text only for 2xx responses and
     * null for other statuses or any exception, so a server error and a network failure look the
     * same to callers. Because it blocks, it must run off the Android main thread.
     */
    public synchronized String postRequest(final String uri, final RequestBody postBody) {
        Log.i("Club", "Request URI : " + uri);
        String response = null;
        try {
            final OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(90 * 1000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(90 * 1000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(90 * 1000, TimeUnit.MILLISECONDS);
            final Request.Builder builder = new Request.Builder();
            builder.url(uri);
            if (postBody != null) {
                // The body is rendered for the log before it is attached to the builder, so the
                // same object is written once for logging and again when the request is sent.
                Log.i("Club", "Request Parameters : " + ClubUtils.readRequestBody(postBody));
                builder.post(postBody);
            }

            final Request request = builder.build();
            final Response httpResponse = client.newCall(request).execute();

            if (httpResponse != null) {
                if (httpResponse.isSuccessful()) {
                    response = httpResponse.body().string();
                }
                // The body is closed on both the success and the failure path, which releases the
                // response's resources whether or not string() was read.
                httpResponse.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("Club", "Response : " + response);
        return response;
    }

    /**
     * Builds the absolute path of mediaFileName inside the app's external files directory without
     * creating the file. It returns "" when the directory is unavailable, storage is not mounted,
     * or anything throws, including OutOfMemoryError.
     */
    public static final synchronized String getExternalFilePath(final Context context, final String mediaFileName) {
        try {
            final File appDir = context.getExternalFilesDir(null);
            if (appDir != null && isExternalStorageMounted()) {
                final File mediaFile = new File(appDir, mediaFileName);
                if (mediaFile != null) {
                    return mediaFile.getAbsoluteFile().toString();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Passes an empty wrapper bundle, so the target still finds "extra_Bundle" present, as on the
     * other screens.
     */
    public static final synchronized void openDirectoryListing(final Activity activity) {
        try {
            final Intent intent = new Intent(activity, DirectoryListingScreen.class);
            final Bundle bundleIn = new Bundle();
            intent.putExtra("extra_Bundle", bundleIn);
            activity.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getUrl holds the video id handed to YouTubeStandalonePlayer.createVideoIntent, which starts
     * at 0 ms with autoplay on and lightbox mode off. The Activity cast means a non-activity
     * context throws ClassCastException, which is caught and printed.
     */
    public static final synchronized void playYoutubeVideo(final Context context, final Subscription model) {
        try {
            if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                Log.d("Club", "YOUTUBE_VIDEO ID = " + model.getUrl());
                final Intent mediaIntent = YouTubeStandalonePlayer.createVideoIntent((Activity) context,
                        "YOUR_YOUTUBE_API_KEY", model.getUrl(), 0, true, false);
                mediaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mediaIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires both an http/https prefix and a full match of Patterns.WEB_URL on the lowercased
     * text. A host name with no scheme fails the prefix check, and a URL containing a space fails
     * the pattern.
     */
    public static final synchronized boolean isValidWebUrl(final String url) {
        boolean isValidWebUrl = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                if (isHttpUrl(url) && Patterns.WEB_URL.matcher(url.toLowerCase())
                        .matches()) {
                    isValidWebUrl = true;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return isValidWebUrl;
    }

    /**
     * String concatenation turns a null setting into the text "null" rather than an empty string;
     * "" is returned only when the lookup throws.
     */
    public static final synchronized String getAndroidId(final Context context) {
        String androidId = "";
        try {
            androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Hides the soft keyboard using the focused view's window token, then moves focus to the decor
     * view. If no view has focus, getCurrentFocus returns null and the resulting exception is
     * caught, so the keyboard is left as it was.
     */
    public static final synchronized void hideKeyboard(final Activity activity) {
        try {
            if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                activity.getWindow().getDecorView().requestFocus();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other launchers, this puts the model directly on the intent under "extra_Model"
     * instead of inside "extra_Bundle", so ZoomScreen must read it from the intent's own extras. A
     * null model or empty URL starts nothing.
     */
    public static final synchronized void openZoomImage(final Context context, final Subscription model) {
        try {
            if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                Log.d("Club", "ZOOM IMAGE = " + model.getUrl());
                final Intent intent = new Intent(context, ZoomScreen.class);
                intent.putExtra("extra_Model", model);
                context.startActivity(intent);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the file existed and File.delete succeeded. A missing file, unavailable
     * storage or an exception all return false, and only successful deletes are logged.
     */
    public static final synchronized boolean deleteExternalFile(final Context context, final String mediaFileName) {
        boolean isDelete = false;
        try {
            final File appDir = context.getExternalFilesDir(null);
            if (appDir != null && isExternalStorageMounted()) {
                final File mediaFile = new File(appDir, mediaFileName);
                if (mediaFile != null && mediaFile.exists()) {
                    isDelete = mediaFile.delete();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDelete) {
            Log.d("Club", String.format("Delete %s Successfully.", "" + mediaFileName));
        }
        return isDelete;
    }

    /**
     * Accepts what Patterns.PHONE accepts, which is loose: digits with separators such as spaces,
     * dashes, dots and parentheses. Null or empty input returns false.
     */
    public static final synchronized boolean isPhoneNumber(final String phone) {
        boolean isPhone = false;
        try {
            if (!TextUtils.isEmpty(phone)) {
                if (Patterns.PHONE.matcher(phone.toLowerCase()).matches()) {
                    isPhone = true;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return isPhone;
    }

    /**
     * Updates the launcher icon badge through BadgeHelper from the same unread count that
     * updateBadgeCount shows. The badge is cleared before a new count is set, and a count of zero
     * or less just clears it. Unlike updateBadgeCount, it always queries the database.
     */
    public static final synchronized void refreshBadge(final Context context) {
        final SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                "ClubSharedpreferences", Context.MODE_PRIVATE);
        final int loginIdHash = getLoginIdHash(sp);
        final int count = ((ClubApp) context.getApplicationContext())
                .getDbHelper(context.getApplicationContext())
                .getUnreadCount(((ClubApp) context.getApplicationContext())
                        .getDatabase(context.getApplicationContext()), loginIdHash);
        if (count > 0) {
            BadgeHelper.clearBadge(context);
            BadgeHelper.setBadge(context, count);
        } else {
            BadgeHelper.clearBadge(context);
        }
    }

    /**
     * Compares the fully qualified class name of each running service, for example
     * "com.example.SyncService", with className; Integer.MAX_VALUE asks for every entry. Since API
     * 26 getRunningServices reports only the caller's own services, which is enough to check this
     * app's services. A null className throws.
     */
    public static final synchronized boolean isServiceRunning(final Context context, final String className) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for non-empty input that fully matches Patterns.EMAIL_ADDRESS, a plain
     * local@domain shape with no display name or surrounding spaces.
     */
    public static final synchronized boolean isEmailAddress(final String email) {
        boolean isEmailAddress = false;
        try {
            if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                isEmailAddress = true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return isEmailAddress;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, or 0 when the theme does not define
     * it. recycle returns the TypedArray to the shared pool, so it must come after the last read.
     */
    public static final synchronized int getActionBarSize(final Context context) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        final int actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return actionBarHeight;
    }

    /**
     * Uppercases only the first character and leaves the rest untouched, so "abc x1" becomes "Abc
     * x1". Null or empty input returns "".
     */
    private static final synchronized String capitalize(final String s) {
        String newString = "";
        if (s != null && s.length() != 0) {
            newString = s;
            final char first = s.charAt(0);
            if (!Character.isUpperCase(first)) {
                newString = Character.toUpperCase(first) + s.substring(1);
            }
        }
        return newString;
    }

    /**
     * Returns the tabsHeight dimension in pixels, truncated to an int.
     */
    public static final synchronized int getTabsHeight(final Context context) {
        return (int) context.getResources().getDimension(R.dimen.tabsHeight);
    }
}
