/*
 * Holds one signed-in user's state: a server response object, the list of per-provider info
 * entries with one picked as the main entry, metadata, additional info and multi-factor entries. Y
 * rebuilds the provider lists and picks the main entry, which V and w then read, so Y must run
 * before them; the public constructor calls it. W derives the cached anonymous flag from the
 * provider count and a value parsed from the response's V() string, and writeToParcel stores that
 * result as field 8. FirebaseUserCreator reads the same twelve field ids back into the
 * package-private constructor.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.firebase_auth_api.uj;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Concrete implementation of a Firebase User.
 */
public final class FirebaseUserImpl extends com.google.firebase.auth.f_2
{
    /**
     * Parcel and UserSnapshotCreator rebuild instances through this FirebaseUserCreator.
     */
    public static final Parcelable.Creator<FirebaseUserImpl> CREATOR = new FirebaseUserCreator();

    /**
     * Stays null until e0 sets it; U and W treat null as no response, while b0 and c0 call into it
     * and so need e0 to have run first.
     */
    private uj serverResponse;
    /**
     * Null means not yet computed; W recomputes whenever it is null or true, so only false sticks.
     */
    private Boolean cachedAnonymous;
    private List providers;

    /**
     * Provider ids of every entry except the one whose id is firebase, in input order.
     */
    private List providerIds;
    private final String appName;
    private String version;
    private UserMetadata metadata;
    /**
     * Separate from cachedAnonymous: it is set only through setAnonymous or the parcel constructor
     * and is returned by isAnonymous.
     */
    private boolean anonymous;
    private com.google.firebase.auth.a0_2 additionalInfo;
    private MfaInfoList mfaInfo;
    private String userType;
    private ProviderUserInfo firebaseProvider;

    public FirebaseUserImpl(
         com.google.firebase.FirebaseApp firebaseApp, List providerData) {
        // Rejects a null app; only the app's name is kept, and getFirebaseApp looks the app up
        // again by that name.
        Preconditions.checkNotNull(firebaseApp);
        appName = firebaseApp.getName();

        userType = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        version = "2";
        Y(providerData);
    }

    /** @return the wrapper of this user */
    @Override
    public final com.google.firebase.auth.k_2 S () {
        return new FirebaseUserWrapper(this);
    }

    @NonNull
    @Override
    public List<? extends com.google.firebase.auth.u_2> T() {
        return providers;
    }

    @Nullable
    @Override
    public String U() {
        if (serverResponse == null || serverResponse.V() == null) {
            // There is no API response, return a null tenant ID.
            return null;
        }
        // Parses the response's V() string with TokenResultFactory and takes the claims map from
        // a().
        Map<String, Object> claims = TokenResultFactory.fromToken(serverResponse.V()).a();
        if (claims.get("firebase") == null) {
            // There is no firebase claim, return a null tenant ID.
            return null;
        }
        // The firebase claim must itself be a map, or this cast throws ClassCastException; a
        // missing tenant key returns null.
        Map<String, Object> firebaseClaims = (Map<String, Object>) claims.get("firebase");
        return (String) firebaseClaims.get("tenant");
    }

    @NonNull
    @Override
    public String V() {
        // Needs firebaseProvider to be set, either by Y or through the parcel constructor.
        return firebaseProvider.getUid();
    }

    @Override
    public final boolean W() {
        // Example: three providers give false whatever the token says; one provider with b() equal
        // to custom gives false; one provider and no response gives true. Once the flag is false,
        // this branch is skipped and false is returned.
        if (cachedAnonymous == null || cachedAnonymous) {
            // Starts empty, so without a response the custom check passes and only the provider
            // count decides.
            String anonymousToken = "";
            if ( serverResponse != null) {
                com.google.firebase.auth.h_2 res = TokenResultFactory.fromToken(serverResponse.V());
                anonymousToken = res.b();
            }
            cachedAnonymous =
                    providers.size() <= 1
                            && (anonymousToken == null || !anonymousToken.equals("custom"));
        }
        return cachedAnonymous;
    }

    @Override
    public final com.google.firebase.auth.f_2 X() {
        // Sets the cached flag to false, so later W calls skip the recompute and return false.
        markNotAnonymous();

        return this;
    }

    /**
     * Synchronized so that two callers cannot interleave while the lists are replaced. Both lists
     * are rebuilt from scratch. The entry whose w() is firebase becomes firebaseProvider and is
     * left out of providerIds, though it stays in providers. Example: entries firebase, google.com
     * and password give providerIds [google.com, password] and three providers. Each entry must be
     * a ProviderUserInfo, or the cast throws.
     */
    @NonNull
    @Override
    public synchronized final com.google.firebase.auth.f_2 Y(List providerData) {
        Preconditions.checkNotNull(providerData);
        providers = new ArrayList(providerData.size());
        providerIds = new ArrayList(providerData.size());
        for (int i = 0; i < providerData.size(); ++i) {
            com.google.firebase.auth.u_2 userInfo = (com.google.firebase.auth.u_2) providerData.get(i);
            if (userInfo.w().equals("firebase")) {
                firebaseProvider = (ProviderUserInfo) userInfo;
            } else {
                providerIds.add(userInfo.w());
            }
            providers.add((ProviderUserInfo) userInfo);
        }
        // If no firebase entry is found and none was set earlier, the first entry is used; in that
        // case an empty list throws IndexOutOfBoundsException here.
        if (firebaseProvider == null) {
            firebaseProvider = (ProviderUserInfo) providers.get(0);
        }
        return this;
    }

    @NonNull
    @Override
    public final uj a0() {
        return serverResponse;
    }

    @NonNull
    @Override
    public final String b0() {
        return serverResponse.V();
    }

    @NonNull
    @Override
    public final String c0() {
        return serverResponse.Y();
    }

    @Nullable
    @Override
    public final List d0() {
        return providerIds;
    }

    @Override
    public final void e0(@NonNull uj response) {
        // Rejects null, so after this call b0 and c0 can use the response.
        serverResponse = Preconditions.checkNotNull(response);
    }

    /**
     * Keeps only r_2 entries and drops other l_2 types. A null or empty list sets mfaInfo to null,
     * while a list with no r_2 entries still stores an empty MfaInfoList.
     */
    @Override
    public final void f0(List factorInfos) {
        Parcelable.Creator<MfaInfoList> creator = MfaInfoList.CREATOR;
        Object result = null;
        if (factorInfos != null && !factorInfos.isEmpty()) {
            List list = new ArrayList();
            Iterator iterator = factorInfos.iterator();

            while(iterator.hasNext()) {
                com.google.firebase.auth.l_2 userInfo = (com.google.firebase.auth.l_2)iterator.next();
                if (userInfo instanceof com.google.firebase.auth.r_2) {
                    list.add((com.google.firebase.auth.r_2) userInfo);
                }
            }

            result = new MfaInfoList(list);
        }

        this.mfaInfo = (MfaInfoList)result;
    }

    public final com.google.firebase.auth.g_2 getMetadata() {
        return metadata;
    }

    @NonNull
    public final FirebaseApp getFirebaseApp() {
        // Throws IllegalStateException if no FirebaseApp with the stored name exists in this
        // process.
        return FirebaseApp.getInstance(appName);
    }

    @Nullable
    public final com.google.firebase.auth.a0_2 getAdditionalUserInfo() {
        return additionalInfo;
    }

    public final FirebaseUserImpl setVersion(String version) {
        this.version = version;
        return this;
    }

    public final FirebaseUserImpl markNotAnonymous() {
        cachedAnonymous = false;
        return this;
    }

    @Nullable
    public final List getMfaInfos() {
        // Returns a new empty list when mfaInfo is null, so callers get a list either way.
        return mfaInfo != null ? mfaInfo.getInfoList() : new ArrayList();
    }


    public final List getProviderDataList() {
        return providers;
    }

    public final void setAdditionalUserInfo(com.google.firebase.auth.a0_2 additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public final void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }


    public final void setMetadata(UserMetadata metadata) {
        this.metadata = metadata;
    }

    public final boolean isAnonymous() {
        return anonymous;
    }


    @NonNull
    @Override
    public final String w() {
        return firebaseProvider.w();
    }

    /**
     * Field ids here must stay in step with the switch in FirebaseUserCreator. Field 8 is written
     * through W(), which may recompute and store cachedAnonymous, so writing to a parcel can
     * change this object's state.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 1, serverResponse, flag, false);
        SafeParcelWriter.writeParcelable(out, 2, firebaseProvider, flag, false);
        SafeParcelWriter.writeString(out, 3, appName, false);
        SafeParcelWriter.writeString(out, 4, userType, false);
        SafeParcelWriter.writeTypedList(out, 5, providers, false);
        SafeParcelWriter.writeStringList(out, 6, providerIds, false);
        SafeParcelWriter.writeString(out, 7, version, false);
        SafeParcelWriter.writeBooleanObject(out, 8, this.W(), false);
        SafeParcelWriter.writeParcelable(out, 9, metadata, flag, false);
        // Field 10 carries the separate anonymous flag, not the W() result.
        SafeParcelWriter.writeBoolean(out, 10, isAnonymous());
        SafeParcelWriter.writeParcelable(out, 11, this.additionalInfo, flag, false);
        SafeParcelWriter.writeParcelable(out, 12, this.mfaInfo, flag, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    /**
     * Called by FirebaseUserCreator; it assigns every field directly without checks, so any field
     * missing from the parcel arrives as null or false.
     */
    FirebaseUserImpl(uj serverResponse, ProviderUserInfo firebaseProvider, String appName, String userType, List providers, List providerIds, String version, Boolean cachedAnonymous, UserMetadata metadata, boolean anonymous, com.google.firebase.auth.a0_2 additionalInfo, MfaInfoList mfaInfo) {
        this.serverResponse = serverResponse;
        this.firebaseProvider = firebaseProvider;
        this.appName = appName;
        this.userType = userType;
        this.providers = providers;
        this.providerIds = providerIds;
        this.version = version;
        this.cachedAnonymous = cachedAnonymous;
        this.metadata = metadata;
        this.anonymous = anonymous;
        this.additionalInfo = additionalInfo;
        this.mfaInfo = mfaInfo;
    }
}
