package com.google.firebase.auth;

/** Stand-in for Firebase Auth's FirebaseUserMetadata (R8 name g). */
public interface g_2 {
}
