package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Stand-in for Firebase Auth's MultiFactorInfo (R8 name l). */
public abstract class l_2 extends AbstractSafeParcelable {
}
