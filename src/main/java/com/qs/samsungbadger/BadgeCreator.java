/*
 * Rebuilds Badge objects from a Parcel through Badge's Parcel constructor and sizes Badge arrays,
 * as Android's Parcelable unmarshalling requires.
 */
package com.qs.samsungbadger;

import android.os.Parcel;
import android.os.Parcelable;

class BadgeCreator implements Parcelable.Creator<Badge> {
    BadgeCreator() {
    }

    @Override
    public Badge createFromParcel(Parcel in) {
        return new Badge(in);
    }

    @Override
    public Badge[] newArray(int size) {
        return new Badge[size];
    }
}
