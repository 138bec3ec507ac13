/*
 * Binds the eleven required views of the fragment_paywall layout to public fields: three
 * LottieAnimationView views, two image views, a LinearLayout and five text views. Inflation goes
 * through inflate, which passes the new root to bind, or a caller hands an existing root to bind
 * itself. bind finds each view below the root in field order and throws a NullPointerException
 * naming the first id it cannot find, so a returned binding has no null fields.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Being a ViewBinding, it exposes the inflated layout through getRoot to code that handles
 * bindings generically.
 */
public final class FragmentPaywallBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as ConstraintLayout rather than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field is final and assigned once in the constructor from the lookups bind made.
   */
  @NonNull
  public final LottieAnimationView adsLottieAnimation;

  @NonNull
  public final LottieAnimationView featuresLottieAnimation;

  @NonNull
  public final AppCompatImageView imageGift;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LottieAnimationView proxyLottieAnimation;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTermsConditions;

  @NonNull
  public final TextView tvTry;

  /**
   * Only bind calls this, and only after all eleven lookups have returned views.
   */
  private FragmentPaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView adsLottieAnimation,
      @NonNull LottieAnimationView featuresLottieAnimation, @NonNull AppCompatImageView imageGift,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout linearLayout,
      @NonNull LottieAnimationView proxyLottieAnimation, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTerms, @NonNull TextView tvTermsConditions,
      @NonNull TextView tvTry) {
    this.rootView = rootView;
    this.adsLottieAnimation = adsLottieAnimation;
    this.featuresLottieAnimation = featuresLottieAnimation;
    this.imageGift = imageGift;
    this.ivClose = ivClose;
    this.linearLayout = linearLayout;
    this.proxyLottieAnimation = proxyLottieAnimation;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTerms = tvTerms;
    this.tvTermsConditions = tvTermsConditions;
    this.tvTry = tvTry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params; attaching the root is left to the
   * caller.
   */
  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is then called on it.
   */
  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so that inflate returns the new root instead of parent; the optional add
    // below does the attaching, while parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be the layout's ConstraintLayout root, because the lookups cover only views
   * beneath it.
   */
  @NonNull
  public static FragmentPaywallBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any null lookup jumps past the return to the throw, and the ids after it are then never
    // looked up.
    missingId: {
      id = R.id.ads_lottie_animation;
      LottieAnimationView adsLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (adsLottieAnimation == null) {
        break missingId;
      }

      id = R.id.features_lottie_animation;
      LottieAnimationView featuresLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (featuresLottieAnimation == null) {
        break missingId;
      }

      id = R.id.image_gift;
      AppCompatImageView imageGift = ViewBindings.findChildViewById(rootView, id);
      if (imageGift == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.proxy_lottie_animation;
      LottieAnimationView proxyLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (proxyLottieAnimation == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tv_terms_conditions;
      TextView tvTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsConditions == null) {
        break missingId;
      }

      id = R.id.tv_try;
      TextView tvTry = ViewBindings.findChildViewById(rootView, id);
      if (tvTry == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a root of another type is reported with
      // ClassCastException only once all eleven views have been found.
      return new FragmentPaywallBinding((ConstraintLayout) rootView, adsLottieAnimation,
          featuresLottieAnimation, imageGift, ivClose, linearLayout, proxyLottieAnimation,
          tvHeaderTitle, tvSubTitle, tvTerms, tvTermsConditions, tvTry);
    }
    // Example: if image_gift is missing, the two LottieAnimationView lookups before it succeed,
    // and the message reads the fixed prefix plus a name of the form package:id/image_gift.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
