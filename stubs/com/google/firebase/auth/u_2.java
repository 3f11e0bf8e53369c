package com.google.firebase.auth;

/** Stand-in for Firebase Auth's UserInfo (R8 name u): w() = getProviderId. */
public interface u_2 {
    String w();
}
