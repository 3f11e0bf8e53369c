package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.r_2;

import java.util.List;

/** Stand-in for Firebase Auth's internal list of a user's second factors (not served). */
public class MfaInfoList implements Parcelable {
    public static final Parcelable.Creator<MfaInfoList> CREATOR = new Parcelable.Creator<MfaInfoList>() {
        @Override
        public MfaInfoList createFromParcel(Parcel in) {
            return new MfaInfoList(in.createTypedArrayList(r_2.CREATOR));
        }

        @Override
        public MfaInfoList[] newArray(int size) {
            return new MfaInfoList[size];
        }
    };

    private final List<r_2> infoList;

    public MfaInfoList(List infoList) {
        this.infoList = infoList;
    }

    public List getInfoList() {
        return infoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(infoList);
    }
}
