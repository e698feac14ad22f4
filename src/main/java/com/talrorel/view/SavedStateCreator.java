/*
 * Supplies LimitViewPager.SavedState instances for parceling. createFromParcel rebuilds one from a
 * parcel and class loader, and newArray allocates an empty array. The two a methods only delegate
 * to them.
 */
package com.talrorel.view;

import android.os.Parcel;

final class SavedStateCreator implements android.support.v4.os.ParcelableCompatCreatorCallbacks<LimitViewPager.SavedState> {

    public LimitViewPager.SavedState a(Parcel parcel, ClassLoader classLoader) {
        return this.createFromParcel(parcel, classLoader);
    }

    public LimitViewPager.SavedState[] a(int size) {
        return this.newArray(size);
    }

    SavedStateCreator() {
    }

    public LimitViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new LimitViewPager.SavedState(parcel, loader);
    }

    public LimitViewPager.SavedState[] newArray(int size) {
        return new LimitViewPager.SavedState[size];
    }

}
