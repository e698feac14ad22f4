/*
 * The page index is written after the ViewPager's own state when saving, and on restore the parent
 * state is handed back first and the page is then selected.
 */
package com.talrorel.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager that keeps its current page through a saved instance state of its own. */
public class LimitViewPager extends ViewPager {

    /** A page by its position, as ItemComparator orders pages. */
    static class ItemInfo {
        int position;
    }

    public static class SavedState extends AbsSavedState {
        /**
         * The creator is given the class loader and calls the two-argument constructor, which
         * reads the fields in the same order writeToParcel writes them.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the parent's data, matching the read order in the Parcel constructor.
            out.writeInt(position);
        }
    }

    public LimitViewPager(Context context) {
        super(context);
    }

    public LimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = getCurrentItem();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state of another class holds no page index, so it goes to ViewPager unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
        // Passing false jumps straight to the page with no scrolling animation; it runs after the
        // parent restore so that restore cannot override the page.
        setCurrentItem(((SavedState) state).position, false);
    }
}
