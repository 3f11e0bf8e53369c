package com.google.firebase;

/** Stand-in for Firebase's FirebaseNetworkException (Firebase is not served): a network error. */
public class FirebaseNetworkException extends Exception {
    /**
     * This stub extends Exception directly, while Firebase's own class extends FirebaseException,
     * so a catch of FirebaseException misses it here.
     */
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
