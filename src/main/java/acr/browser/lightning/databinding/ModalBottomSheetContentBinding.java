/*
 * Gives typed access to every required view in the modal_bottom_sheet_content layout. That is a
 * ConstraintLayout root plus 25 children: eleven ConstraintLayouts, eleven ImageViews, a
 * HorizontalScrollView, a LinearLayout and a LottieAnimationView. inflate builds the view tree,
 * and bind resolves every child in a fixed order. bind stops at the first missing child with a
 * NullPointerException that names it. The object is built only once all 25 children are found, and
 * its final fields never change after that.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class ModalBottomSheetContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The eleven ConstraintLayout fields from here through buttonShare are looked up by id like any
   * other child. Nothing in this class sets listeners or state on them.
   */
  @NonNull
  public final ConstraintLayout allBookmarks;

  @NonNull
  public final ConstraintLayout buttonAddBookmark;

  @NonNull
  public final ConstraintLayout buttonCopy;

  @NonNull
  public final ConstraintLayout buttonDownload;

  @NonNull
  public final ConstraintLayout buttonFeedback;

  @NonNull
  public final ConstraintLayout buttonHistory;

  /**
   * Unlike the other ConstraintLayout fields, buttonPremium has no image* ImageView field named
   * after it. The class instead holds a LottieAnimationView field, premiumLottieAnimation.
   */
  @NonNull
  public final ConstraintLayout buttonPremium;

  @NonNull
  public final ConstraintLayout buttonPrivacy;

  @NonNull
  public final ConstraintLayout buttonSearch;

  @NonNull
  public final ConstraintLayout buttonSettings;

  @NonNull
  public final ConstraintLayout buttonShare;

  /**
   * The name follows the drug_handle id as written. It is a plain ImageView, resolved like the
   * rest.
   */
  @NonNull
  public final ImageView drugHandle;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  /**
   * Ten image* ImageView fields follow, each resolved on its own. The binding records no relation
   * between an image and any ConstraintLayout field.
   */
  @NonNull
  public final ImageView imageAllBookmarks;

  @NonNull
  public final ImageView imageBookmark;

  @NonNull
  public final ImageView imageCopy;

  @NonNull
  public final ImageView imageDownload;

  @NonNull
  public final ImageView imageFeedback;

  @NonNull
  public final ImageView imageHistory;

  @NonNull
  public final ImageView imagePrivacy;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ImageView imageSettings;

  @NonNull
  public final ImageView imageShare;

  /**
   * Resolved from R.id.ll and required like every other field, so a layout without that id cannot
   * be bound.
   */
  @NonNull
  public final LinearLayout ll;

  /**
   * The only field whose type comes from the Lottie library. bind needs the layout's
   * premium_lottie_animation view to be a LottieAnimationView; otherwise the assignment from
   * findChildViewById fails with a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView premiumLottieAnimation;

  /**
   * Takes all 26 views by position. The argument order in bind's call must match this parameter
   * list exactly, because many parameters share a type, and a swap would still compile but put the
   * wrong view in a field.
   */
  private ModalBottomSheetContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout allBookmarks, @NonNull ConstraintLayout buttonAddBookmark,
      @NonNull ConstraintLayout buttonCopy, @NonNull ConstraintLayout buttonDownload,
      @NonNull ConstraintLayout buttonFeedback, @NonNull ConstraintLayout buttonHistory,
      @NonNull ConstraintLayout buttonPremium, @NonNull ConstraintLayout buttonPrivacy,
      @NonNull ConstraintLayout buttonSearch, @NonNull ConstraintLayout buttonSettings,
      @NonNull ConstraintLayout buttonShare, @NonNull ImageView drugHandle,
      @NonNull HorizontalScrollView horizontalScroll, @NonNull ImageView imageAllBookmarks,
      @NonNull ImageView imageBookmark, @NonNull ImageView imageCopy, @NonNull ImageView imageDownload,
      @NonNull ImageView imageFeedback, @NonNull ImageView imageHistory, @NonNull ImageView imagePrivacy,
      @NonNull ImageView imageSearch, @NonNull ImageView imageSettings, @NonNull ImageView imageShare,
      @NonNull LinearLayout ll, @NonNull LottieAnimationView premiumLottieAnimation) {
    this.rootView = rootView;
    this.allBookmarks = allBookmarks;
    this.buttonAddBookmark = buttonAddBookmark;
    this.buttonCopy = buttonCopy;
    this.buttonDownload = buttonDownload;
    this.buttonFeedback = buttonFeedback;
    this.buttonHistory = buttonHistory;
    this.buttonPremium = buttonPremium;
    this.buttonPrivacy = buttonPrivacy;
    this.buttonSearch = buttonSearch;
    this.buttonSettings = buttonSettings;
    this.buttonShare = buttonShare;
    this.drugHandle = drugHandle;
    this.horizontalScroll = horizontalScroll;
    this.imageAllBookmarks = imageAllBookmarks;
    this.imageBookmark = imageBookmark;
    this.imageCopy = imageCopy;
    this.imageDownload = imageDownload;
    this.imageFeedback = imageFeedback;
    this.imageHistory = imageHistory;
    this.imagePrivacy = imagePrivacy;
    this.imageSearch = imageSearch;
    this.imageSettings = imageSettings;
    this.imageShare = imageShare;
    this.ll = ll;
    this.premiumLottieAnimation = premiumLottieAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root's layout params from
    // the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the inflated root rather than the
    // parent. When attachToParent is true, addView attaches the view instead, and it requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a break leaves id pointing at the view
      // that was not found. The ids are checked in the order written below.
      id = R.id.all_bookmarks;
      ConstraintLayout allBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (allBookmarks == null) {
        break missingId;
      }

      id = R.id.button_add_bookmark;
      ConstraintLayout buttonAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddBookmark == null) {
        break missingId;
      }

      id = R.id.button_copy;
      ConstraintLayout buttonCopy = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.button_download;
      ConstraintLayout buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_feedback;
      ConstraintLayout buttonFeedback = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedback == null) {
        break missingId;
      }

      id = R.id.button_history;
      ConstraintLayout buttonHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonHistory == null) {
        break missingId;
      }

      id = R.id.button_premium;
      ConstraintLayout buttonPremium = ViewBindings.findChildViewById(rootView, id);
      if (buttonPremium == null) {
        break missingId;
      }

      id = R.id.button_privacy;
      ConstraintLayout buttonPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacy == null) {
        break missingId;
      }

      id = R.id.button_search;
      ConstraintLayout buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.button_settings;
      ConstraintLayout buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.button_share;
      ConstraintLayout buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.drug_handle;
      ImageView drugHandle = ViewBindings.findChildViewById(rootView, id);
      if (drugHandle == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll;
      // Each typed local relies on the generic return type of findChildViewById. A view with the
      // right id but a different class therefore fails with a ClassCastException rather than the
      // missing-view message.
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.image_all_bookmarks;
      ImageView imageAllBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (imageAllBookmarks == null) {
        break missingId;
      }

      id = R.id.image_bookmark;
      ImageView imageBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imageBookmark == null) {
        break missingId;
      }

      id = R.id.image_copy;
      ImageView imageCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageCopy == null) {
        break missingId;
      }

      id = R.id.image_download;
      ImageView imageDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageDownload == null) {
        break missingId;
      }

      id = R.id.image_feedback;
      ImageView imageFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedback == null) {
        break missingId;
      }

      id = R.id.image_history;
      ImageView imageHistory = ViewBindings.findChildViewById(rootView, id);
      if (imageHistory == null) {
        break missingId;
      }

      id = R.id.image_privacy;
      ImageView imagePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (imagePrivacy == null) {
        break missingId;
      }

      id = R.id.image_search;
      ImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.image_settings;
      ImageView imageSettings = ViewBindings.findChildViewById(rootView, id);
      if (imageSettings == null) {
        break missingId;
      }

      id = R.id.image_share;
      ImageView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.premium_lottie_animation;
      LottieAnimationView premiumLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (premiumLottieAnimation == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null. The root cast to ConstraintLayout
      // happens here, after every child check.
      return new ModalBottomSheetContentBinding((ConstraintLayout) rootView, allBookmarks,
          buttonAddBookmark, buttonCopy, buttonDownload, buttonFeedback, buttonHistory, buttonPremium,
          buttonPrivacy, buttonSearch, buttonSettings, buttonShare, drugHandle, horizontalScroll,
          imageAllBookmarks, imageBookmark, imageCopy, imageDownload, imageFeedback, imageHistory,
          imagePrivacy, imageSearch, imageSettings, imageShare, ll, premiumLottieAnimation);
    }
    // This local String missingId does not clash with the block label of the same name, because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the layout lacks button_share but has every earlier id, the lookups succeed
    // through button_settings. id is then R.id.button_share at the break, and the message ends
    // with the resource name for id/button_share.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
