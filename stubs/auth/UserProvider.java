package auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Auth's internal additional user info (not served): the provider that
 * signed the user in, its raw user info JSON parsed into a profile map, and whether the user is new.
 */
public class UserProvider implements Parcelable {
    public static final Parcelable.Creator<UserProvider> CREATOR = new Parcelable.Creator<UserProvider>() {
        @Override
        public UserProvider createFromParcel(Parcel in) {
            return new UserProvider(in.readString(), in.readString(), in.readInt() != 0);
        }

        @Override
        public UserProvider[] newArray(int size) {
            return new UserProvider[size];
        }
    };

    final String providerId;
    final String rawUserInfo;
    final Map<String, Object> profile;
    final boolean isNewUser;

    public UserProvider(String providerId, String rawUserInfo, boolean isNewUser) {
        this.providerId = providerId;
        this.rawUserInfo = rawUserInfo;
        this.profile = rawUserInfo == null ? new HashMap<>() : JwtParser.parseJson(rawUserInfo);
        this.isNewUser = isNewUser;
    }

    public UserProvider(boolean isNewUser) {
        this(null, null, isNewUser);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerId);
        dest.writeString(rawUserInfo);
        dest.writeInt(isNewUser ? 1 : 0);
    }
}
