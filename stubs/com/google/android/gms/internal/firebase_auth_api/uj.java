package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Stand-in for Firebase Auth's token response (R8 name uj, not served): V() = the access token
 * (an id-token JWT), Y() = the refresh token.
 */
public class uj extends AbstractSafeParcelable {
    public static final Parcelable.Creator<uj> CREATOR = new Parcelable.Creator<uj>() {
        @Override
        public uj createFromParcel(Parcel in) {
            return new uj(in.readString(), in.readString());
        }

        @Override
        public uj[] newArray(int size) {
            return new uj[size];
        }
    };

    private final String accessToken;
    private final String refreshToken;

    public uj(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String V() {
        return accessToken;
    }

    public String Y() {
        return refreshToken;
    }

    /**
     * Writes the two strings bare, in the order createFromParcel reads them, not in the
     * SafeParcelWriter layout with field ids that the library's safe-parcelables use.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
    }
}
