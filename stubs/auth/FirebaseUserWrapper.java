package auth;

import com.google.firebase.auth.k_2;

/** Stand-in for Firebase Auth's internal MultiFactor of a user (not served). */
public class FirebaseUserWrapper extends k_2 {
    final FirebaseUserImpl user;

    public FirebaseUserWrapper(FirebaseUserImpl user) {
        this.user = user;
    }
}
