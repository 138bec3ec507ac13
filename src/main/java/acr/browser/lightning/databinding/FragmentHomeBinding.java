/*
 * Holds typed references to the views of the home screen layout. These include a search bar with
 * engine and action icons, a privacy-settings panel with ad-block, history and proxy rows (each
 * with a switch and a state label), a proxy server label, a pinned-sites list, a native ad block,
 * a premium timer and animation, a progress bar and two included dialog layouts. inflate inflates
 * the layout and passes its root to bind, and bind can also be called on a view inflated
 * elsewhere. bind resolves every required child by id in a fixed sequence and builds the binding
 * only when all are found; otherwise it throws with the resource name of the first missing id.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clPrivacySettings;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final CardView cvNative;

  /**
   * The binding for the included exit dialog layout. It is found as a plain View with id
   * dialog_exit and wrapped by DialogExitBinding.bind, so the dialog's children are reached
   * through this field.
   */
  @NonNull
  public final DialogExitBinding dialogExit;

  /**
   * The binding for the included proxy dialog layout, built the same way from the view with id
   * dialog_proxy.
   */
  @NonNull
  public final DialogProxyConnectionBinding dialogProxy;

  /**
   * Held as an AppCompatTextView, so code using this field gets TextView methods, not EditText
   * ones.
   */
  @NonNull
  public final AppCompatTextView etSearchInput;

  @NonNull
  public final ImageView ivNativeIcon;

  @NonNull
  public final AppCompatImageView ivPrivacySettingsClose;

  @NonNull
  public final AppCompatImageView ivPrivacySettingsIcon;

  @NonNull
  public final AppCompatImageView ivSearchActionIcon;

  @NonNull
  public final AppCompatImageView ivSearchEngineIcon;

  @NonNull
  public final LinearLayoutCompat llAdblock;

  @NonNull
  public final LinearLayoutCompat llHistory;

  @NonNull
  public final LinearLayout llNativeAd;

  @NonNull
  public final LinearLayoutCompat llProxy;

  @NonNull
  public final LinearLayoutCompat llToolbar;

  @NonNull
  public final MediaView mvNativeBanner;

  @NonNull
  public final Button nativeActionButton;

  /**
   * The Google Mobile Ads container view. The native icon, banner, title, description and action
   * button fields are separate lookups made from the same root, not from this view.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final LottieAnimationView premiumLottieAnimation;

  @NonNull
  public final AppCompatTextView premiumTimer;

  @NonNull
  public final MaterialTextView proxyServer;

  @NonNull
  public final RecyclerView rvPinnedSites;

  /**
   * The three switches pair with the state labels tvAdblockState, tvHistoryState and tvProxyState,
   * and with the row layouts llAdblock, llHistory and llProxy. Each of these is a separate field
   * with its own required lookup.
   */
  @NonNull
  public final SwitchMaterial switchAdblock;

  @NonNull
  public final SwitchMaterial switchHistory;

  @NonNull
  public final SwitchMaterial switchProxy;

  @NonNull
  public final MaterialTextView tvAdblockState;

  @NonNull
  public final MaterialTextView tvHistoryState;

  @NonNull
  public final TextView tvNativeDescription;

  @NonNull
  public final TextView tvNativeTitle;

  @NonNull
  public final AppCompatTextView tvPrivacySettingsTitle;

  @NonNull
  public final MaterialTextView tvProxyState;

  /**
   * Private so that instances come only from bind, after every one of the 34 lookups has
   * succeeded. The argument order must match exactly the order bind passes them in, because
   * several neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clPrivacySettings, @NonNull ConstraintLayout clSearch,
      @NonNull CardView cvNative, @NonNull DialogExitBinding dialogExit,
      @NonNull DialogProxyConnectionBinding dialogProxy, @NonNull AppCompatTextView etSearchInput,
      @NonNull ImageView ivNativeIcon, @NonNull AppCompatImageView ivPrivacySettingsClose,
      @NonNull AppCompatImageView ivPrivacySettingsIcon,
      @NonNull AppCompatImageView ivSearchActionIcon,
      @NonNull AppCompatImageView ivSearchEngineIcon, @NonNull LinearLayoutCompat llAdblock,
      @NonNull LinearLayoutCompat llHistory, @NonNull LinearLayout llNativeAd,
      @NonNull LinearLayoutCompat llProxy, @NonNull LinearLayoutCompat llToolbar,
      @NonNull MediaView mvNativeBanner, @NonNull Button nativeActionButton,
      @NonNull NativeAdView nativeAdView, @NonNull ProgressBar pbLoading,
      @NonNull LottieAnimationView premiumLottieAnimation, @NonNull AppCompatTextView premiumTimer,
      @NonNull MaterialTextView proxyServer, @NonNull RecyclerView rvPinnedSites,
      @NonNull SwitchMaterial switchAdblock, @NonNull SwitchMaterial switchHistory,
      @NonNull SwitchMaterial switchProxy, @NonNull MaterialTextView tvAdblockState,
      @NonNull MaterialTextView tvHistoryState, @NonNull TextView tvNativeDescription,
      @NonNull TextView tvNativeTitle, @NonNull AppCompatTextView tvPrivacySettingsTitle,
      @NonNull MaterialTextView tvProxyState) {
    this.rootView = rootView;
    this.clPrivacySettings = clPrivacySettings;
    this.clSearch = clSearch;
    this.cvNative = cvNative;
    this.dialogExit = dialogExit;
    this.dialogProxy = dialogProxy;
    this.etSearchInput = etSearchInput;
    this.ivNativeIcon = ivNativeIcon;
    this.ivPrivacySettingsClose = ivPrivacySettingsClose;
    this.ivPrivacySettingsIcon = ivPrivacySettingsIcon;
    this.ivSearchActionIcon = ivSearchActionIcon;
    this.ivSearchEngineIcon = ivSearchEngineIcon;
    this.llAdblock = llAdblock;
    this.llHistory = llHistory;
    this.llNativeAd = llNativeAd;
    this.llProxy = llProxy;
    this.llToolbar = llToolbar;
    this.mvNativeBanner = mvNativeBanner;
    this.nativeActionButton = nativeActionButton;
    this.nativeAdView = nativeAdView;
    this.pbLoading = pbLoading;
    this.premiumLottieAnimation = premiumLottieAnimation;
    this.premiumTimer = premiumTimer;
    this.proxyServer = proxyServer;
    this.rvPinnedSites = rvPinnedSites;
    this.switchAdblock = switchAdblock;
    this.switchHistory = switchHistory;
    this.switchProxy = switchProxy;
    this.tvAdblockState = tvAdblockState;
    this.tvHistoryState = tvHistoryState;
    this.tvNativeDescription = tvNativeDescription;
    this.tvNativeTitle = tvNativeTitle;
    this.tvPrivacySettingsTitle = tvPrivacySettingsTitle;
    this.tvProxyState = tvProxyState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout passed to the constructor; callers add this view to their
    // screen.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent still lets it build layout params for
    // the root from that parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Attaching is done here instead, so attachToParent set to true needs a non-null parent, or
      // addView throws NullPointerException.
      parent.addView(root);
    }
    // Any required view missing from the inflated layout makes bind throw here, after inflation
    // has already happened and, if requested, after the root was added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so breaking out leaves id naming the view that was
    // missing. Lookups run in this fixed order and stop at the first gap: if both switch_proxy and
    // tv_proxy_state are absent, only switch_proxy is reported.
    missingId: {
      id = R.id.cl_privacy_settings;
      // findChildViewById searches the views below rootView, so ids such as ll_toolbar or
      // pb_loading, which also appear in other layouts, resolve only within this layout's tree.
      ConstraintLayout clPrivacySettings = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacySettings == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.cv_native;
      CardView cvNative = ViewBindings.findChildViewById(rootView, id);
      if (cvNative == null) {
        break missingId;
      }

      id = R.id.dialog_exit;
      View dialogExit = ViewBindings.findChildViewById(rootView, id);
      if (dialogExit == null) {
        break missingId;
      }
      // The nested bind runs right after its include view is found, so the exit dialog's children
      // are resolved before the remaining lookups here continue.
      DialogExitBinding binding_dialogExit = DialogExitBinding.bind(dialogExit);

      id = R.id.dialog_proxy;
      View dialogProxy = ViewBindings.findChildViewById(rootView, id);
      if (dialogProxy == null) {
        break missingId;
      }
      // Built the same way as the exit dialog binding; the nested binding resolves the proxy
      // dialog's own children.
      DialogProxyConnectionBinding binding_dialogProxy =
          DialogProxyConnectionBinding.bind(dialogProxy);

      id = R.id.et_search_input;
      AppCompatTextView etSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (etSearchInput == null) {
        break missingId;
      }

      id = R.id.iv_native_icon;
      ImageView ivNativeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNativeIcon == null) {
        break missingId;
      }

      id = R.id.iv_privacy_settings_close;
      AppCompatImageView ivPrivacySettingsClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacySettingsClose == null) {
        break missingId;
      }

      id = R.id.iv_privacy_settings_icon;
      AppCompatImageView ivPrivacySettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacySettingsIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_action_icon;
      AppCompatImageView ivSearchActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchActionIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_engine_icon;
      AppCompatImageView ivSearchEngineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchEngineIcon == null) {
        break missingId;
      }

      id = R.id.ll_adblock;
      LinearLayoutCompat llAdblock = ViewBindings.findChildViewById(rootView, id);
      if (llAdblock == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayoutCompat llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.ll_native_ad;
      LinearLayout llNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (llNativeAd == null) {
        break missingId;
      }

      id = R.id.ll_proxy;
      LinearLayoutCompat llProxy = ViewBindings.findChildViewById(rootView, id);
      if (llProxy == null) {
        break missingId;
      }

      id = R.id.ll_toolbar;
      LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.mv_native_banner;
      MediaView mvNativeBanner = ViewBindings.findChildViewById(rootView, id);
      if (mvNativeBanner == null) {
        break missingId;
      }

      id = R.id.native_action_button;
      Button nativeActionButton = ViewBindings.findChildViewById(rootView, id);
      if (nativeActionButton == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      // The found view is typed as NativeAdView, as is mvNativeBanner as MediaView, so the ad
      // library types reach callers without casts.
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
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

      id = R.id.premium_timer;
      AppCompatTextView premiumTimer = ViewBindings.findChildViewById(rootView, id);
      if (premiumTimer == null) {
        break missingId;
      }

      id = R.id.proxy_server;
      MaterialTextView proxyServer = ViewBindings.findChildViewById(rootView, id);
      if (proxyServer == null) {
        break missingId;
      }

      id = R.id.rv_pinned_sites;
      RecyclerView rvPinnedSites = ViewBindings.findChildViewById(rootView, id);
      if (rvPinnedSites == null) {
        break missingId;
      }

      id = R.id.switch_adblock;
      SwitchMaterial switchAdblock = ViewBindings.findChildViewById(rootView, id);
      if (switchAdblock == null) {
        break missingId;
      }

      id = R.id.switch_history;
      SwitchMaterial switchHistory = ViewBindings.findChildViewById(rootView, id);
      if (switchHistory == null) {
        break missingId;
      }

      id = R.id.switch_proxy;
      SwitchMaterial switchProxy = ViewBindings.findChildViewById(rootView, id);
      if (switchProxy == null) {
        break missingId;
      }

      id = R.id.tv_adblock_state;
      MaterialTextView tvAdblockState = ViewBindings.findChildViewById(rootView, id);
      if (tvAdblockState == null) {
        break missingId;
      }

      id = R.id.tv_history_state;
      MaterialTextView tvHistoryState = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryState == null) {
        break missingId;
      }

      id = R.id.tv_native_description;
      TextView tvNativeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeDescription == null) {
        break missingId;
      }

      id = R.id.tv_native_title;
      TextView tvNativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeTitle == null) {
        break missingId;
      }

      id = R.id.tv_privacy_settings_title;
      AppCompatTextView tvPrivacySettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacySettingsTitle == null) {
        break missingId;
      }

      id = R.id.tv_proxy_state;
      MaterialTextView tvProxyState = ViewBindings.findChildViewById(rootView, id);
      if (tvProxyState == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's FrameLayout root; any other view type throws
      // ClassCastException. The argument list mirrors the constructor's parameter order.
      return new FragmentHomeBinding((FrameLayout) rootView, clPrivacySettings, clSearch, cvNative,
          binding_dialogExit, binding_dialogProxy, etSearchInput, ivNativeIcon,
          ivPrivacySettingsClose, ivPrivacySettingsIcon, ivSearchActionIcon, ivSearchEngineIcon,
          llAdblock, llHistory, llNativeAd, llProxy, llToolbar, mvNativeBanner, nativeActionButton,
          nativeAdView, pbLoading, premiumLottieAnimation, premiumTimer, proxyServer, rvPinnedSites,
          switchAdblock, switchHistory, switchProxy, tvAdblockState, tvHistoryState,
          tvNativeDescription, tvNativeTitle, tvPrivacySettingsTitle, tvProxyState);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the NullPointerException message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
