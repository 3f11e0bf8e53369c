/*
 * Rebuilds a ProviderUserInfo from a safe-parcel stream. It walks the tagged fields up to the end
 * position given by the header and stores each recognized value in a local. It then calls the
 * ProviderUserInfo constructor once.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ProviderUserInfoCreator implements Parcelable.Creator<ProviderUserInfo> {

  @Override
  public final ProviderUserInfo createFromParcel(Parcel parcel) {
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    String uid = null;
    String dName = null;
    String email = null;
    String url = null;
    String pId = null;
    String pNumber = null;
    String tId = null;
    // Defaults to false when field 7 is absent; every string field defaults to null.
    boolean isVerified = false;
    while (parcel.dataPosition() < validateObjectHeader) {
      int pValue = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(pValue)) {
        case 1:
          uid = SafeParcelReader.createString(parcel, pValue);
          break;
        case 2:
          dName = SafeParcelReader.createString(parcel, pValue);
          break;
        case 3:
          // Fields are matched by id, so the constructor order differs from the wire order. Field
          // 3 holds the provider id, which is the fifth constructor argument, and field 5, email,
          // is passed third.
          pId = SafeParcelReader.createString(parcel, pValue);
          break;
        case 4:
          url = SafeParcelReader.createString(parcel, pValue);
          break;
        case 5:
          email = SafeParcelReader.createString(parcel, pValue);
          break;
        case 6:
          pNumber = SafeParcelReader.createString(parcel, pValue);
          break;
        case 7:
          isVerified = SafeParcelReader.readBoolean(parcel, pValue);
          break;
        case 8:
          tId = SafeParcelReader.createString(parcel, pValue);
          break;
        default:
          // Unknown ids are skipped, so extra fields do not break reading.
          SafeParcelReader.skipUnknownField(parcel, pValue);
          break;
      }
    }
    // Throws a parse error if reading did not stop exactly at the end position.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new ProviderUserInfo(
        uid, dName, email, url, pId, pNumber, isVerified, tId);
  }

  @Override
  public final ProviderUserInfo[] newArray(int i) {
    return new ProviderUserInfo[i];
  }

}
