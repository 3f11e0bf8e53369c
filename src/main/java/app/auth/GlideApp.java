package app.auth;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point for accessing generated APIs for Glide, i.e.
 * {@link app.auth.GlideRequests} and
 * {@link app.auth.GlideRequest}.
 */
public final class GlideApp {

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
