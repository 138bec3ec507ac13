/*
 * Wraps the fragment_paywall_3 layout in an object whose public fields point at its 21 required
 * views, among them a timer LinearLayout and six TextViews numbered timer_letter_1 to
 * timer_letter_6. The two inflate methods create the hierarchy and pass its root to bind, and bind
 * can also take a root inflated by other code. bind resolves each id in the order the fields are
 * declared, and the first one it cannot find ends the search with a NullPointerException that
 * carries that id's resource name. A constructed binding therefore never has a null field, and it
 * holds no state besides these references.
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
 * As a ViewBinding, the layout can be handled by code that knows only getRoot.
 */
public final class FragmentPaywall3Binding implements ViewBinding {
  /**
   * The ConstraintLayout that bind received; getRoot returns it with that narrower type instead of
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All view fields are public and final and assigned once in the constructor, so callers can read
   * them directly but cannot swap in other views.
   */
  @NonNull
  public final LottieAnimationView adsLottieAnimation;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView appCompatImageView3;

  @NonNull
  public final TextView buttonTry;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LottieAnimationView featuresLottieAnimation;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView offerEnd;

  @NonNull
  public final LottieAnimationView proxyLottieAnimation;

  /**
   * bind only checks that timer and each timer letter exist somewhere below the root; it does not
   * check that the letters are children of timer.
   */
  @NonNull
  public final LinearLayout timer;

  @NonNull
  public final TextView timerLetter1;

  @NonNull
  public final TextView timerLetter2;

  @NonNull
  public final TextView timerLetter3;

  @NonNull
  public final TextView timerLetter4;

  @NonNull
  public final TextView timerLetter5;

  @NonNull
  public final TextView timerLetter6;

  @NonNull
  public final TextView tvFreeDays;

  @NonNull
  public final TextView tvGiftForYou;

  @NonNull
  public final TextView tvPrice;

  /**
   * Private: instances come only from bind, after every argument has been checked against null;
   * the parameter order matches the field order.
   */
  private FragmentPaywall3Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView adsLottieAnimation,
      @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView3, @NonNull TextView buttonTry,
      @NonNull TextView cancel, @NonNull LottieAnimationView featuresLottieAnimation,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout linearLayout,
      @NonNull TextView offerEnd, @NonNull LottieAnimationView proxyLottieAnimation,
      @NonNull LinearLayout timer, @NonNull TextView timerLetter1, @NonNull TextView timerLetter2,
      @NonNull TextView timerLetter3, @NonNull TextView timerLetter4, @NonNull TextView timerLetter5,
      @NonNull TextView timerLetter6, @NonNull TextView tvFreeDays, @NonNull TextView tvGiftForYou,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.adsLottieAnimation = adsLottieAnimation;
    this.appCompatImageView = appCompatImageView;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView3 = appCompatImageView3;
    this.buttonTry = buttonTry;
    this.cancel = cancel;
    this.featuresLottieAnimation = featuresLottieAnimation;
    this.ivClose = ivClose;
    this.linearLayout = linearLayout;
    this.offerEnd = offerEnd;
    this.proxyLottieAnimation = proxyLottieAnimation;
    this.timer = timer;
    this.timerLetter1 = timerLetter1;
    this.timerLetter2 = timerLetter2;
    this.timerLetter3 = timerLetter3;
    this.timerLetter4 = timerLetter4;
    this.timerLetter5 = timerLetter5;
    this.timerLetter6 = timerLetter6;
    this.tvFreeDays = tvFreeDays;
    this.tvGiftForYou = tvGiftForYou;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent: the root is left detached and receives no layout params
   * from a ViewGroup.
   */
  @NonNull
  public static FragmentPaywall3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, or parent.addView throws before bind
   * runs.
   */
  @NonNull
  public static FragmentPaywall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching, because with true inflate would return parent
    // instead of the new root; parent is still used to compute the root's layout params.
    View root = inflater.inflate(R.layout.fragment_paywall_3, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a missing view is reported only after the root has been
      // added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the layout's root itself, not a parent of it, because the lookups search only beneath
   * rootView and the root is cast to ConstraintLayout at the end.
   */
  @NonNull
  public static FragmentPaywall3Binding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this label skips the constructor call and lands on the throw, with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.ads_lottie_animation;
      LottieAnimationView adsLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (adsLottieAnimation == null) {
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

      id = R.id.button_try;
      TextView buttonTry = ViewBindings.findChildViewById(rootView, id);
      if (buttonTry == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.features_lottie_animation;
      LottieAnimationView featuresLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (featuresLottieAnimation == null) {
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

      id = R.id.offer_end;
      TextView offerEnd = ViewBindings.findChildViewById(rootView, id);
      if (offerEnd == null) {
        break missingId;
      }

      id = R.id.proxy_lottie_animation;
      LottieAnimationView proxyLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (proxyLottieAnimation == null) {
        break missingId;
      }

      id = R.id.timer;
      LinearLayout timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The six letters are resolved from 1 to 6, so when several are absent the exception names
      // the lowest-numbered one, for example timer_letter_2 if both 2 and 5 are gone.
      id = R.id.timer_letter_1;
      TextView timerLetter1 = ViewBindings.findChildViewById(rootView, id);
      if (timerLetter1 == null) {
        break missingId;
      }

      id = R.id.timer_letter_2;
      TextView timerLetter2 = ViewBindings.findChildViewById(rootView, id);
      if (timerLetter2 == null) {
        break missingId;
      }

      id = R.id.timer_letter_3;
      TextView timerLetter3 = ViewBindings.findChildViewById(rootView, id);
      if (timerLetter3 == null) {
        break missingId;
      }

      id = R.id.timer_letter_4;
      TextView timerLetter4 = ViewBindings.findChildViewById(rootView, id);
      if (timerLetter4 == null) {
        break missingId;
      }

      id = R.id.timer_letter_5;
      TextView timerLetter5 = ViewBindings.findChildViewById(rootView, id);
      if (timerLetter5 == null) {
        break missingId;
      }

      id = R.id.timer_letter_6;
      TextView timerLetter6 = ViewBindings.findChildViewById(rootView, id);
      if (timerLetter6 == null) {
        break missingId;
      }

      id = R.id.tv_free_days;
      TextView tvFreeDays = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeDays == null) {
        break missingId;
      }

      id = R.id.tv_gift_for_you;
      TextView tvGiftForYou = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftForYou == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only with 21 non-null views; a root that is not a ConstraintLayout makes this cast
      // throw ClassCastException.
      return new FragmentPaywall3Binding((ConstraintLayout) rootView, adsLottieAnimation,
          appCompatImageView, appCompatImageView2, appCompatImageView3, buttonTry, cancel,
          featuresLottieAnimation, ivClose, linearLayout, offerEnd, proxyLottieAnimation, timer,
          timerLetter1, timerLetter2, timerLetter3, timerLetter4, timerLetter5, timerLetter6,
          tvFreeDays, tvGiftForYou, tvPrice);
    }
    // Example: with offer_end absent, the nine lookups before it succeed, and the throw message is
    // the fixed prefix followed by a name of the form package:id/offer_end; the timer lookup and
    // the others after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
