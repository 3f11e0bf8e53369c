package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Stand-in for Firebase Auth's parcelable credential kept with a user (R8 name a0). Nothing in the
 * tree creates one, so it carries no fields.
 */
public class a0_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<a0_2> CREATOR = new Parcelable.Creator<a0_2>() {
        @Override
        public a0_2 createFromParcel(Parcel in) {
            return new a0_2();
        }

        @Override
        public a0_2[] newArray(int size) {
            return new a0_2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
