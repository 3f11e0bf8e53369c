package com.google.firebase.auth;

/** Stand-in for Firebase Auth's MultiFactor (R8 name k), the second-factor view of a user. */
public abstract class k_2 {
}
