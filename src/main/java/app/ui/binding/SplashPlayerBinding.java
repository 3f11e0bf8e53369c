/*
 * Binds a splash view with a RelativeLayout root that holds an image and a media3 PlayerView. Only
 * bind exists, so the caller supplies a view it has already built. bind checks both children and
 * builds the binding, or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class SplashPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView splashImage;

  private SplashPlayerBinding(@NonNull RelativeLayout rootView, @NonNull PlayerView playerView,
      @NonNull ImageView splashImage) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.splashImage = splashImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a RelativeLayout containing both iv_splash and playerView; either condition
   * failing throws.
   */
  @NonNull
  public static SplashPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // iv_splash is checked before playerView, so when both are absent the message names
      // iv_splash.
      id = R.id.iv_splash;
      ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, playerView first, which differs from the lookup
      // order.
      return new SplashPlayerBinding((RelativeLayout) rootView, playerView, splashImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
