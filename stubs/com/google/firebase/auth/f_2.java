package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.firebase_auth_api.uj;

import java.util.List;

/** Stand-in for Firebase Auth's FirebaseUser (R8 name f) with the members auth.FirebaseUserImpl implements. */
public abstract class f_2 extends AbstractSafeParcelable implements u_2 {
    /** getMultiFactor */
    public abstract k_2 S();

    /** getProviderData */
    public abstract List<? extends u_2> T();

    /** getTenantId */
    public abstract String U();

    /** getUid */
    public abstract String V();

    /** isAnonymous */
    public abstract boolean W();

    /** marks the user as not anonymous */
    public abstract f_2 X();

    /** sets the provider data */
    public abstract f_2 Y(List providerData);

    /** the token response */
    public abstract uj a0();

    /** the access token */
    public abstract String b0();

    /** the refresh token */
    public abstract String c0();

    /** the provider ids */
    public abstract List d0();

    /** sets the token response */
    public abstract void e0(uj response);

    /** sets the second factors */
    public abstract void f0(List factorInfos);
}
