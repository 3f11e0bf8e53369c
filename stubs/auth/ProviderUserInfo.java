package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.u_2;

/**
 * Stand-in for Firebase Auth's internal provider user info (not served): one sign-in provider of a
 * user. Parcelled in the fields ProviderUserInfoCreator reads.
 */
public class ProviderUserInfo extends AbstractSafeParcelable implements u_2 {
    public static final Parcelable.Creator<ProviderUserInfo> CREATOR = new ProviderUserInfoCreator();

    private final String uid;
    private final String displayName;
    private final String email;
    private final String photoUrl;
    private final String providerId;
    private final String phoneNumber;
    private final boolean emailVerified;
    private final String rawUserInfo;

    public ProviderUserInfo(String uid, String displayName, String email, String photoUrl,
            String providerId, String phoneNumber, boolean emailVerified, String rawUserInfo) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.providerId = providerId;
        this.phoneNumber = phoneNumber;
        this.emailVerified = emailVerified;
        this.rawUserInfo = rawUserInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String w() {
        return providerId;
    }

    public String getRawUserInfo() {
        return rawUserInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, uid, false);
        SafeParcelWriter.writeString(dest, 2, displayName, false);
        SafeParcelWriter.writeString(dest, 3, providerId, false);
        SafeParcelWriter.writeString(dest, 4, photoUrl, false);
        SafeParcelWriter.writeString(dest, 5, email, false);
        SafeParcelWriter.writeString(dest, 6, phoneNumber, false);
        SafeParcelWriter.writeBoolean(dest, 7, emailVerified);
        SafeParcelWriter.writeString(dest, 8, rawUserInfo, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
