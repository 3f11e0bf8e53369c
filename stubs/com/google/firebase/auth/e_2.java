package com.google.firebase.auth;

/** Stand-in for Firebase Auth's internal state base class (R8 name e), extended by auth.AuthStateFlags. */
public abstract class e_2 {
}
