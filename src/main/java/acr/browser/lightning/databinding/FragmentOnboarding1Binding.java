/*
 * Binds the fragment_onboarding_1 layout, whose root must be a ConstraintLayout, to eight required
 * child views: an animation view, three image views, a button and two text views. The inflate
 * overloads create the view hierarchy and pass its root to bind. bind finds each child by id in
 * order and builds the binding only if none is missing; otherwise it throws with the missing id's
 * name.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class FragmentOnboarding1Binding implements ViewBinding {
  /**
   * Returned by getRoot(); bind sets it by casting the view it was given, so it is the very view
   * passed to bind or created by inflate.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final Button button;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView onboardingSlide2;

  @NonNull
  public final TextView tvTermsConditions;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, after all eight lookups returned views.
   */
  private FragmentOnboarding1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView anim,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull AppCompatImageView appCompatImageView2, @NonNull Button button,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView onboardingSlide2,
      @NonNull TextView tvTermsConditions, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.anim = anim;
    this.appCompatImageView = appCompatImageView;
    this.appCompatImageView2 = appCompatImageView2;
    this.button = button;
    this.ivClose = ivClose;
    this.onboardingSlide2 = onboardingSlide2;
    this.tvTermsConditions = tvTermsConditions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboarding1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is not yet in any
    // hierarchy and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboarding1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only supplies layout params, and
    // attaching happens below only when asked. attachToParent set to true needs a non-null parent,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboarding1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step sets id before its search, so leaving the block by break leaves id naming the
    // missing view. For example, if only iv_close is absent, the four lookups before it succeed,
    // id equals R.id.iv_close, and the message names iv_close.
    missingId: {
      id = R.id.anim;
      LottieAnimationView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.onboardingSlide2;
      AppCompatImageView onboardingSlide2 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSlide2 == null) {
        break missingId;
      }

      id = R.id.tv_terms_conditions;
      TextView tvTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsConditions == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new FragmentOnboarding1Binding((ConstraintLayout) rootView, anim, appCompatImageView,
          appCompatImageView2, button, ivClose, onboardingSlide2, tvTermsConditions, tvTitle);
    }
    // getResourceName makes the failure readable by name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
