/*
 * Packages a FirebaseUserImpl with one UserProvider and its additional info so they can be sent as
 * a safe parcel. The public constructor derives the provider and the info from the user. The
 * package-private constructor takes all three as given, and UserSnapshotCreator calls it when
 * reading back fields 1 to 3 written by writeToParcel.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public final class UserSnapshot implements SafeParcelable {
  public static final Parcelable.Creator<UserSnapshot> CREATOR = new UserSnapshotCreator();

  @NonNull private FirebaseUserImpl user;

  @Nullable private UserProvider primaryProvider;

  @Nullable private com.google.firebase.auth.a0_2 additionalInfo;

  /**
   * Stores the arguments as given, with no null checks, so a parcel missing field 1 yields a null
   * user.
   */
  UserSnapshot(
      @NonNull FirebaseUserImpl firebaseUser,
      @Nullable UserProvider userProvider,
      @Nullable com.google.firebase.auth.a0_2 additionalUserInfo) {
    user = firebaseUser;
    primaryProvider = userProvider;
    additionalInfo = additionalUserInfo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    int valueExtracted = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeParcelable(dest, 1, user, flags, false);
    SafeParcelWriter.writeParcelable(dest, 2, primaryProvider, flags, false);
    SafeParcelWriter.writeParcelable(dest, 3, additionalInfo, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, valueExtracted);
  }

  public UserSnapshot(FirebaseUserImpl firebaseUser) {
    user = Preconditions.checkNotNull(firebaseUser);
    List<? extends ProviderUserInfo> providerDataList = user.getProviderDataList();
    primaryProvider = null;
    // Scans every provider entry and keeps the last one with non-empty raw user info, since later
    // matches overwrite earlier ones; for example, with raw info on entries 0 and 2, entry 2 wins.
    for (int i = 0; i < providerDataList.size(); i++) {
      if (!TextUtils.isEmpty(((ProviderUserInfo) providerDataList.get(i)).getRawUserInfo())) {
        primaryProvider =
            new UserProvider(
                ((ProviderUserInfo) providerDataList.get(i)).w(),
                ((ProviderUserInfo) providerDataList.get(i)).getRawUserInfo(),
                firebaseUser.isAnonymous());
      }
    }
    // When no entry carries raw info, falls back to a UserProvider built only from the user's
    // anonymous flag.
    if (primaryProvider == null) {
      primaryProvider = new UserProvider(firebaseUser.isAnonymous());
    }

    additionalInfo = firebaseUser.getAdditionalUserInfo();
  }
}
