package com.google.firebase.auth;

import app.callback.ValueSupplier;

import auth.TokenResultFactory;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseNetworkException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Auth's FirebaseAuth (Firebase is not served), under the R8 names the tree
 * calls: c() = getCurrentUser, a(boolean) = getAccessToken(forceRefresh). One instance per app.
 * Nothing in the app signs a user in, so there is no current user; a forced refresh needs the token
 * service, which is not reachable from here, and fails with a network error.
 */
public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private final FirebaseApp app;
    private final ValueSupplier registry;
    private f_2 currentUser;

    public FirebaseAuth(FirebaseApp app, ValueSupplier registry) {
        this.app = app;
        this.registry = registry;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app.getName(), name -> new FirebaseAuth(app, null));
    }

    public f_2 c() {
        return currentUser;
    }

    public Task<h_2> a(boolean forceRefresh) {
        f_2 user = c();
        if (user == null) {
            return Tasks.forException(new IllegalStateException("No user is signed in to " + app.getName()));
        }
        if (forceRefresh) {
            return Tasks.forException(new FirebaseNetworkException("The token service is not reachable"));
        }
        return Tasks.forResult(TokenResultFactory.fromToken(user.b0()));
    }
}
