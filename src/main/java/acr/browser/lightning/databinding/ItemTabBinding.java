/*
 * Turns an inflated item_tab layout into an object that holds its ConstraintLayout root and five
 * required children as typed fields. inflate creates the view tree and hands it to bind. bind
 * finds each child by id in a fixed order and throws on the first one that is absent, naming it.
 * The root is stored twice: as the private rootView returned by getRoot and as the public field
 * root, and both refer to the same object.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvFavicon;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivFavicon;

  @NonNull
  public final AppCompatImageView ivPreviewTab;

  /**
   * Same object as rootView, set from the cast in bind. It is the layout root itself, not a child
   * looked up by id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemTabBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvFavicon,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivFavicon,
      @NonNull AppCompatImageView ivPreviewTab, @NonNull ConstraintLayout root,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cvFavicon = cvFavicon;
    this.ivClose = ivClose;
    this.ivFavicon = ivFavicon;
    this.ivPreviewTab = ivPreviewTab;
    this.root = root;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. attachToRoot false makes
    // the call return the inflated root itself, and the addView below does the attaching, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cv_favicon;
      CardView cvFavicon = ViewBindings.findChildViewById(rootView, id);
      if (cvFavicon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_favicon;
      AppCompatImageView ivFavicon = ViewBindings.findChildViewById(rootView, id);
      if (ivFavicon == null) {
        break missingId;
      }

      id = R.id.iv_preview_tab;
      AppCompatImageView ivPreviewTab = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewTab == null) {
        break missingId;
      }

      // This cast runs before the tv_title lookup. If the root is not a ConstraintLayout, it
      // throws a ClassCastException first, even when tv_title is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemTabBinding((ConstraintLayout) rootView, cvFavicon, ivClose, ivFavicon,
          ivPreviewTab, root, tvTitle);
    }
    // Example: if iv_preview_tab is absent, id still holds R.id.iv_preview_tab when the block is
    // left. The message then ends with that entry's full resource name as returned by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
