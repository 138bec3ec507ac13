/*
 * Holds typed references to the views of the proxy_menu_view layout, including three included
 * sub-layouts that are wrapped in their own binding classes. The inflate overloads create the tree
 * and pass it to bind. bind walks the required IDs in a fixed order, wraps each included layout as
 * soon as it is found, and constructs the holder only once all sixteen children are present. The
 * first absent ID aborts with a NullPointerException carrying the resource name. Every field is
 * final and set once in the private constructor, so a holder never changes which views it points
 * to.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ProxyMenuViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout connectedRoot;

  /**
   * Holds the binding object for the view found under dialog_proxy rather than the raw view, so
   * its inner views are reached through this object.
   */
  @NonNull
  public final DialogProxyConnectionBinding dialogProxy;

  @NonNull
  public final ErrorInternetBinding errorInternet;

  @NonNull
  public final ErrorSomethingWrongBinding errorSomethingWrong;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final NestedScrollView nsvRoot;

  @NonNull
  public final ProgressBar pbConnection;

  @NonNull
  public final LottieAnimationView premiumLottieAnimation;

  @NonNull
  public final RecyclerView rvProxy;

  @NonNull
  public final SwitchMaterial switchProxy;

  @NonNull
  public final LinearLayoutCompat toolbar;

  @NonNull
  public final TextView tvConnected;

  @NonNull
  public final TextView tvConnection;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that each view argument
   * was found.
   */
  private ProxyMenuViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout connectedRoot,
      @NonNull DialogProxyConnectionBinding dialogProxy,
      @NonNull ErrorInternetBinding errorInternet,
      @NonNull ErrorSomethingWrongBinding errorSomethingWrong, @NonNull ImageView ivCountryFlag,
      @NonNull LinearLayout llProgress, @NonNull NestedScrollView nsvRoot,
      @NonNull ProgressBar pbConnection, @NonNull LottieAnimationView premiumLottieAnimation,
      @NonNull RecyclerView rvProxy, @NonNull SwitchMaterial switchProxy,
      @NonNull LinearLayoutCompat toolbar, @NonNull TextView tvConnected,
      @NonNull TextView tvConnection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.connectedRoot = connectedRoot;
    this.dialogProxy = dialogProxy;
    this.errorInternet = errorInternet;
    this.errorSomethingWrong = errorSomethingWrong;
    this.ivCountryFlag = ivCountryFlag;
    this.llProgress = llProgress;
    this.nsvRoot = nsvRoot;
    this.pbConnection = pbConnection;
    this.premiumLottieAnimation = premiumLottieAnimation;
    this.rvProxy = rvProxy;
    this.switchProxy = switchProxy;
    this.toolbar = toolbar;
    this.tvConnected = tvConnected;
    this.tvConnection = tvConnection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens separately. With
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.proxy_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyMenuViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID in id.
    int id;
    // Lookups run top to bottom, and the labelled block is left with break at the first null.
    // Reaching the return inside the block means every required child was found.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.connected_root;
      ConstraintLayout connectedRoot = ViewBindings.findChildViewById(rootView, id);
      if (connectedRoot == null) {
        break missingId;
      }

      id = R.id.dialog_proxy;
      View dialogProxy = ViewBindings.findChildViewById(rootView, id);
      if (dialogProxy == null) {
        break missingId;
      }
      // The included view is wrapped right away, so whatever DialogProxyConnectionBinding.bind
      // does with it happens before the later IDs here are looked up.
      DialogProxyConnectionBinding binding_dialogProxy = DialogProxyConnectionBinding.bind(dialogProxy);

      id = R.id.error_internet;
      View errorInternet = ViewBindings.findChildViewById(rootView, id);
      if (errorInternet == null) {
        break missingId;
      }
      // Same pattern as dialog_proxy: the raw included view is replaced by its own binding before
      // the search continues.
      ErrorInternetBinding binding_errorInternet = ErrorInternetBinding.bind(errorInternet);

      id = R.id.error_something_wrong;
      View errorSomethingWrong = ViewBindings.findChildViewById(rootView, id);
      if (errorSomethingWrong == null) {
        break missingId;
      }
      // The third and last included layout. Like the other two, it is handed to its binding class
      // immediately after the null check.
      ErrorSomethingWrongBinding binding_errorSomethingWrong = ErrorSomethingWrongBinding.bind(errorSomethingWrong);

      id = R.id.ivCountryFlag;
      ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.nsv_root;
      NestedScrollView nsvRoot = ViewBindings.findChildViewById(rootView, id);
      if (nsvRoot == null) {
        break missingId;
      }

      id = R.id.pbConnection;
      ProgressBar pbConnection = ViewBindings.findChildViewById(rootView, id);
      if (pbConnection == null) {
        break missingId;
      }

      id = R.id.premium_lottie_animation;
      // The field is typed as LottieAnimationView, so the view under this ID must be of that type
      // to be assigned.
      LottieAnimationView premiumLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (premiumLottieAnimation == null) {
        break missingId;
      }

      id = R.id.rvProxy;
      RecyclerView rvProxy = ViewBindings.findChildViewById(rootView, id);
      if (rvProxy == null) {
        break missingId;
      }

      id = R.id.switch_proxy;
      SwitchMaterial switchProxy = ViewBindings.findChildViewById(rootView, id);
      if (switchProxy == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvConnected;
      TextView tvConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvConnected == null) {
        break missingId;
      }

      id = R.id.tvConnection;
      TextView tvConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvConnection == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The top view is cast to ConstraintLayout only here, after all lookups succeed. A top view
      // of another type throws ClassCastException at this point instead of the missing-view error.
      return new ProxyMenuViewBinding((ConstraintLayout) rootView, backButton, connectedRoot,
          binding_dialogProxy, binding_errorInternet, binding_errorSomethingWrong, ivCountryFlag,
          llProgress, nsvRoot, pbConnection, premiumLottieAnimation, rvProxy, switchProxy, toolbar,
          tvConnected, tvConnection, tvTitle);
    }
    // For example, if the ten views before rvProxy are found but rvProxy is not, id is
    // R.id.rvProxy. getResourceName then turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
