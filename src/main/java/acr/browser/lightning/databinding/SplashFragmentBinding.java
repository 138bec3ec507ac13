/*
 * Binds the splash_fragment layout: an image, a linear progress indicator, a waiting text and an
 * included update-screen layout wrapped in its own binding. inflate builds the tree and passes it
 * to bind. bind checks the four children in order and creates the holder only when all are
 * present; otherwise it throws with the missing resource name. getRoot returns the top
 * RelativeLayout.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class SplashFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds the included layout's binding rather than the raw view, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final UpdateScreenLayoutBinding includedUpdateScreen;

  @NonNull
  public final LinearProgressIndicator linearProgressIndicator;

  @NonNull
  public final TextView tvWait;

  private SplashFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull UpdateScreenLayoutBinding includedUpdateScreen,
      @NonNull LinearProgressIndicator linearProgressIndicator, @NonNull TextView tvWait) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.includedUpdateScreen = includedUpdateScreen;
    this.linearProgressIndicator = linearProgressIndicator;
    this.tvWait = tvWait;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it afterwards.
    View root = inflater.inflate(R.layout.splash_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID in id.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.included_update_screen;
      View includedUpdateScreen = ViewBindings.findChildViewById(rootView, id);
      if (includedUpdateScreen == null) {
        break missingId;
      }
      // Wrapped right after its null check, so whatever UpdateScreenLayoutBinding.bind does with
      // the included view happens before linear_progress_indicator and tv_wait are looked up.
      UpdateScreenLayoutBinding binding_includedUpdateScreen = UpdateScreenLayoutBinding.bind(includedUpdateScreen);

      id = R.id.linear_progress_indicator;
      LinearProgressIndicator linearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressIndicator == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      TextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      // The top view must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new SplashFragmentBinding((RelativeLayout) rootView, imageView,
          binding_includedUpdateScreen, linearProgressIndicator, tvWait);
    }
    // For example, if imageView and the included screen are found but linear_progress_indicator is
    // not, the message names that resource, and tv_wait is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
