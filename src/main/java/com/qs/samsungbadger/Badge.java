/*
 * Describes one app icon's badge as a value that can be passed between components in a Parcel or
 * written to a content provider. The provider address is built from the same authority string that
 * AUTHORITY exposes. The Parcel constructor and writeToParcel must read and write the same three
 * fields in the same order. toContentValues maps the fields onto the provider's column names for
 * an insert or an update.
 */
package com.qs.samsungbadger;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the launcher's badge provider: the app's package, its launcher activity and the count
 * the launcher draws on that icon.
 */
public class Badge implements Parcelable {
    /**
     * The content URI is the authority plus the "apps" path. If one of them changes, the other
     * must change with it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.sec.badge/apps");
    public static final String AUTHORITY = "com.sec.badge";

    /**
     * Android uses this creator to rebuild a Badge from a Parcel.
     */
    public static final Parcelable.Creator<Badge> CREATOR = new BadgeCreator();

    public final String packageName;
    public final String className;
    public final int badgeCount;

    public Badge(String packageName, String className, int badgeCount) {
        this.packageName = packageName;
        this.className = className;
        this.badgeCount = badgeCount;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: two strings, then an int.
     * Reordering either side would shift every later value.
     */
    Badge(Parcel in) {
        this.packageName = in.readString();
        this.className = in.readString();
        this.badgeCount = in.readInt();
    }

    /**
     * The provider's columns for this row.
     */
    public ContentValues toContentValues() {
        // The keys "package", "class" and "badgecount" are the provider's column names and are not
        // the Java field names.
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("class", className);
        values.put("badgecount", badgeCount);
        return values;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds no file descriptors, only two strings and an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor above.
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeInt(badgeCount);
    }
}
