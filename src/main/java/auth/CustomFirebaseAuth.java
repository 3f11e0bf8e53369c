/*
 * Subclasses FirebaseAuth, passing the app and a ValueSupplier registry straight to the superclass
 * constructor.
 */
package auth;

import app.callback.ValueSupplier;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

public final class CustomFirebaseAuth extends FirebaseAuth {
  public CustomFirebaseAuth(FirebaseApp firebaseApp,
      ValueSupplier registry) {
    super(firebaseApp, registry);
  }
}
