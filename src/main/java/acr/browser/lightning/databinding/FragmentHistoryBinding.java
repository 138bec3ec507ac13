/*
 * Holds typed references to the views of the history screen layout. That layout has a FrameLayout
 * root holding a toolbar, a clear-history card, today and earlier lists with their titles, a
 * progress bar, an animation view and an included no-data section. Callers either use inflate,
 * which inflates the layout and passes its root to bind, or call bind on a view inflated
 * elsewhere. bind resolves each required child by id and returns a binding only when all are
 * present; otherwise it throws, naming the first id it could not find. Every field is final and
 * assigned once in the private constructor.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvClearHistory;

  /**
   * A nested binding for the included no-data layout rather than a raw View, so that layout's own
   * children are reached through this field.
   */
  @NonNull
  public final ErrorNoDataFoundBinding errorData;

  @NonNull
  public final AppCompatImageView ivBackButton;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final LottieAnimationView premiumLottieAnimation;

  @NonNull
  public final RecyclerView rvEarlierHistory;

  @NonNull
  public final RecyclerView rvTodayHistory;

  @NonNull
  public final AppCompatTextView tvEarlierTitle;

  @NonNull
  public final AppCompatTextView tvTodayTitle;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; the argument
   * order must match the order bind passes them in.
   */
  private FragmentHistoryBinding(@NonNull FrameLayout rootView, @NonNull CardView cvClearHistory,
      @NonNull ErrorNoDataFoundBinding errorData, @NonNull AppCompatImageView ivBackButton,
      @NonNull LinearLayoutCompat llToolbar, @NonNull ProgressBar pbLoading,
      @NonNull LottieAnimationView premiumLottieAnimation, @NonNull RecyclerView rvEarlierHistory,
      @NonNull RecyclerView rvTodayHistory, @NonNull AppCompatTextView tvEarlierTitle,
      @NonNull AppCompatTextView tvTodayTitle) {
    this.rootView = rootView;
    this.cvClearHistory = cvClearHistory;
    this.errorData = errorData;
    this.ivBackButton = ivBackButton;
    this.llToolbar = llToolbar;
    this.pbLoading = pbLoading;
    this.premiumLottieAnimation = premiumLottieAnimation;
    this.rvEarlierHistory = rvEarlierHistory;
    this.rvTodayHistory = rvTodayHistory;
    this.tvEarlierTitle = tvEarlierTitle;
    this.tvTodayTitle = tvTodayTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent still lets it build layout params for
    // the root. Attaching happens through addView below, so attachToParent set to true needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores id before its lookup, so breaking out leaves id naming the view that was
    // missing. Lookups run in this fixed order and stop at the first gap: if rv_today_history and
    // tv_today_title are both absent, only rv_today_history is reported.
    missingId: {
      id = R.id.cv_clear_history;
      CardView cvClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (cvClearHistory == null) {
        break missingId;
      }

      id = R.id.error_data;
      View errorData = ViewBindings.findChildViewById(rootView, id);
      if (errorData == null) {
        break missingId;
      }
      // The included layout is found as a plain View by its include id and then wrapped, so its
      // children are resolved by the nested binding rather than here.
      ErrorNoDataFoundBinding binding_errorData = ErrorNoDataFoundBinding.bind(errorData);

      id = R.id.iv_back_button;
      AppCompatImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.ll_toolbar;
      LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.premium_lottie_animation;
      LottieAnimationView premiumLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (premiumLottieAnimation == null) {
        break missingId;
      }

      id = R.id.rv_earlier_history;
      RecyclerView rvEarlierHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvEarlierHistory == null) {
        break missingId;
      }

      id = R.id.rv_today_history;
      RecyclerView rvTodayHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvTodayHistory == null) {
        break missingId;
      }

      id = R.id.tv_earlier_title;
      AppCompatTextView tvEarlierTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEarlierTitle == null) {
        break missingId;
      }

      id = R.id.tv_today_title;
      AppCompatTextView tvTodayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's FrameLayout root; any other view type throws
      // ClassCastException.
      return new FragmentHistoryBinding((FrameLayout) rootView, cvClearHistory, binding_errorData,
          ivBackButton, llToolbar, pbLoading, premiumLottieAnimation, rvEarlierHistory,
          rvTodayHistory, tvEarlierTitle, tvTodayTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
