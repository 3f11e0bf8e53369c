package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Firebase Auth's PhoneMultiFactorInfo (R8 name r): a phone second factor. */
public class r_2 extends l_2 {
    public static final Parcelable.Creator<r_2> CREATOR = new Parcelable.Creator<r_2>() {
        @Override
        public r_2 createFromParcel(Parcel in) {
            return new r_2(in.readString(), in.readString(), in.readLong(), in.readString());
        }

        @Override
        public r_2[] newArray(int size) {
            return new r_2[size];
        }
    };

    private final String uid;
    private final String displayName;
    private final long enrollmentTimestamp;
    private final String phoneNumber;

    public r_2(String uid, String displayName, long enrollmentTimestamp, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Writes the four fields bare, in the order createFromParcel reads them, not in the
     * SafeParcelWriter layout with field ids that the library's safe-parcelables use.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(displayName);
        dest.writeLong(enrollmentTimestamp);
        dest.writeString(phoneNumber);
    }
}
