/*
 * Rebuilds a FirebaseUserImpl from a safe-parcel stream in the layout that
 * FirebaseUserImpl.writeToParcel writes. createFromParcel reads the object header to learn where
 * this object ends. It then loops over tagged fields, using each field id to pick the matching
 * reader and storing the value in a local. After the loop, the twelve locals are passed in one
 * call to the package-private FirebaseUserImpl constructor.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth_api.uj;

import java.util.ArrayList;

public final class FirebaseUserCreator implements Parcelable.Creator<FirebaseUserImpl> {
  @Override
  public final FirebaseUserImpl createFromParcel(Parcel parcel) {
    // The returned value is this object's end position in the parcel, and the loop below stops
    // there.
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    // Every local starts at null or false, so a field absent from the parcel reaches the user as
    // null or false.
    uj response = null;
    ProviderUserInfo firebaseProvider = null;
    String appName = null;
    String userType = null;
    ArrayList providers = null;
    ArrayList<String> providerIds = null;
    String version = null;
    Boolean cachedAnonymous = null;
    UserMetadata metadata = null;
    boolean anonymous = false;
    com.google.firebase.auth.a0_2 additionalInfo = null;
    MfaInfoList mfaInfo = null;
    while (parcel.dataPosition() < validateObjectHeader) {
      int recRID = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(recRID)) {
        case 1:
          response = SafeParcelReader.createParcelable(parcel, recRID, uj.CREATOR);
          break;
        case 2:
          firebaseProvider = SafeParcelReader.createParcelable(parcel, recRID, ProviderUserInfo.CREATOR);
          break;
        case 3:
          appName = SafeParcelReader.createString(parcel, recRID);
          break;
        case 4:
          userType = SafeParcelReader.createString(parcel, recRID);
          break;
        case 5:
          providers = SafeParcelReader.createTypedList(parcel, recRID, ProviderUserInfo.CREATOR);
          break;
        case 6:
          providerIds = SafeParcelReader.createStringList(parcel, recRID);
          break;
        case 7:
          version = SafeParcelReader.createString(parcel, recRID);
          break;
        case 8:
          // Read as a Boolean object, so a null cached anonymous flag comes through as null.
          cachedAnonymous = SafeParcelReader.readBooleanObject(parcel, recRID);
          break;
        case 9:
          metadata = SafeParcelReader.createParcelable(parcel, recRID, UserMetadata.CREATOR);
          break;
        case 10:
          anonymous = SafeParcelReader.readBoolean(parcel, recRID);
          break;
        case 11:
          additionalInfo = SafeParcelReader.createParcelable(parcel, recRID, com.google.firebase.auth.a0_2.CREATOR);
          break;
        case 12:
          mfaInfo = SafeParcelReader.createParcelable(parcel, recRID, MfaInfoList.CREATOR);
          break;
        default:
          // Field ids not listed above are skipped instead of failing, so a parcel with extra
          // fields can still be read.
          SafeParcelReader.skipUnknownField(parcel, recRID);
          break;
      }
    }
    // Throws a parse error when the read position does not land exactly on the object's end
    // position.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new FirebaseUserImpl(response, firebaseProvider, appName, userType, providers, providerIds, version, cachedAnonymous, metadata, anonymous, additionalInfo, mfaInfo);
  }

  @Override
  public final FirebaseUserImpl[] newArray(int size) {
    return new FirebaseUserImpl[size];
  }
}
