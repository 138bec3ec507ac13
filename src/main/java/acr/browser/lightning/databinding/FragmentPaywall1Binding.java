/*
 * Binds the fragment_paywall_1 layout to twelve required child views under a ConstraintLayout
 * root: three image views, a close image, one button and seven text views. The inflate overloads
 * inflate the layout and hand its root to bind, which looks up each child by id in the order
 * written. A binding is built only when every lookup succeeds; otherwise bind throws, naming the
 * first missing id. The root, kept privately, is reachable through getRoot.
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

public final class FragmentPaywall1Binding implements ViewBinding {
  /**
   * Private root view; callers reach it only through getRoot(), which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView appCompatImageView3;

  @NonNull
  public final Button button;

  /**
   * Typed as TextView, not Button, so bind expects the cancel view to be a TextView or a subclass
   * of it.
   */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvFreeDays;

  @NonNull
  public final TextView tvGiftForYou;

  @NonNull
  public final TextView tvTermsConditions;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called in this class only from bind, with every argument already checked to be non-null.
   */
  private FragmentPaywall1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView3, @NonNull Button button,
      @NonNull TextView cancel, @NonNull AppCompatImageView ivClose, @NonNull TextView offerText,
      @NonNull TextView textView, @NonNull TextView tvFreeDays, @NonNull TextView tvGiftForYou,
      @NonNull TextView tvTermsConditions, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView3 = appCompatImageView3;
    this.button = button;
    this.cancel = cancel;
    this.ivClose = ivClose;
    this.offerText = offerText;
    this.textView = textView;
    this.tvFreeDays = tvFreeDays;
    this.tvGiftForYou = tvGiftForYou;
    this.tvTermsConditions = tvTermsConditions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywall1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root's layout params are not matched to
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywall1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given; the parent only shapes the
    // layout params. Attaching happens by hand below, and asking for it with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_paywall_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws even though the root may already sit
    // in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPaywall1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so after a break id names the first missing view. For
    // example, if only offer_text is absent, the six lookups before it succeed, id is
    // R.id.offer_text, and the lookups after it are never made.
    missingId: {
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

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.offer_text;
      TextView offerText = ViewBindings.findChildViewById(rootView, id);
      if (offerText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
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

      // Only reached when all twelve lookups found a view; the root cast to ConstraintLayout
      // happens here, so a root of another type throws ClassCastException instead of the
      // missing-view error.
      return new FragmentPaywall1Binding((ConstraintLayout) rootView, appCompatImageView,
          appCompatImageView2, appCompatImageView3, button, cancel, ivClose, offerText, textView,
          tvFreeDays, tvGiftForYou, tvTermsConditions, tvTitle);
    }
    // Reached only by a break; the id is turned into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the prefix plus that name, and no binding is returned, so
    // no caller sees a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
