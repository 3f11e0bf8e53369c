package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.g_2;

/** Stand-in for Firebase Auth's internal user metadata (not served): last sign-in and creation times. */
public class UserMetadata implements g_2, Parcelable {
    public static final Parcelable.Creator<UserMetadata> CREATOR = new Parcelable.Creator<UserMetadata>() {
        @Override
        public UserMetadata createFromParcel(Parcel in) {
            return new UserMetadata(in.readLong(), in.readLong());
        }

        @Override
        public UserMetadata[] newArray(int size) {
            return new UserMetadata[size];
        }
    };

    final long lastSignInTimestamp;
    final long creationTimestamp;

    public UserMetadata(long lastSignInTimestamp, long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lastSignInTimestamp);
        dest.writeLong(creationTimestamp);
    }
}
