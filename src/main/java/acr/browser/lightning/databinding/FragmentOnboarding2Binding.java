/*
 * Binds the fragment_onboarding_2 layout to nine required child views under a ConstraintLayout
 * root. It follows the same inflate-then-bind path as the first onboarding binding and also
 * requires appCompatImageView3. Callers get either a binding whose fields are all set or an
 * exception naming the first id that could not be found.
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

public final class FragmentOnboarding2Binding implements ViewBinding {
  /**
   * Returned by getRoot() as a ConstraintLayout, so callers can use it without casting; it is the
   * view given to bind.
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
  public final AppCompatImageView appCompatImageView3;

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
   * Private, and called in this class only from bind once all nine views are present.
   */
  private FragmentOnboarding2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView anim,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView3, @NonNull Button button,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView onboardingSlide2,
      @NonNull TextView tvTermsConditions, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.anim = anim;
    this.appCompatImageView = appCompatImageView;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView3 = appCompatImageView3;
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
  public static FragmentOnboarding2Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and not attaching; the root is left for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboarding2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing false lets the layout params fit the parent's type without the
    // inflater attaching the view. If attachToParent is true, parent must not be null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_onboarding_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups still run after attaching, so a failure here leaves the view already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOnboarding2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it holds the first missing id. With
    // appCompatImageView3 and tv_title both absent, the three earlier lookups pass, id becomes
    // R.id.appCompatImageView3, and the error names that view, not tv_title.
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

      id = R.id.appCompatImageView3;
      AppCompatImageView appCompatImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView3 == null) {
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

      // The ConstraintLayout cast is reached only after every lookup, so a root of the wrong type
      // fails here with ClassCastException.
      return new FragmentOnboarding2Binding((ConstraintLayout) rootView, anim, appCompatImageView,
          appCompatImageView2, appCompatImageView3, button, ivClose, onboardingSlide2,
          tvTermsConditions, tvTitle);
    }
    // The message joins the fixed prefix with the resource name of id, e.g. the name of
    // R.id.button when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
