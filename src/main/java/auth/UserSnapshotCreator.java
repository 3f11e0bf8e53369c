/*
 * Reads a UserSnapshot back from a safe parcel by walking the tagged fields to the end position
 * given by the header. Field 1 is read with FirebaseUserImpl.CREATOR, field 2 with
 * UserProvider.CREATOR and field 3 with the a0_2 creator. The three values are then passed to the
 * package-private constructor.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserSnapshotCreator implements Parcelable.Creator<UserSnapshot> {
  @Override
  public final UserSnapshot createFromParcel(Parcel parcel) {
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    FirebaseUserImpl user = null;
    UserProvider up = null;
    com.google.firebase.auth.a0_2 info = null;
    while (parcel.dataPosition() < validateObjectHeader) {
      int propertyData = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(propertyData)) {
        case 1:
          user = SafeParcelReader.createParcelable(parcel, propertyData, FirebaseUserImpl.CREATOR);
          break;
        case 2:
          up = SafeParcelReader.createParcelable(parcel, propertyData, UserProvider.CREATOR);
          break;
        case 3:
          info = SafeParcelReader.createParcelable(parcel, propertyData, com.google.firebase.auth.a0_2.CREATOR);
          break;
        default:
          // Unknown field ids are skipped; an absent field leaves its local null.
          SafeParcelReader.skipUnknownField(parcel, propertyData);
          break;
      }
    }
    // Throws a parse error unless reading ended exactly at the object's end position.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new UserSnapshot(user, up, info);
  }

  @Override
  public final UserSnapshot[] newArray(int size) {
    return new UserSnapshot[size];
  }
}
