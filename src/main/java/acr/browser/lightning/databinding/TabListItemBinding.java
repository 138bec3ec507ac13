/*
 * Binds the tab_list_item layout, whose top LinearLayout also serves as the tab background, to
 * typed fields for its delete icon, favicon, preview image and text. inflate builds the tree and
 * hands it to bind. bind finds each required child in order and throws with the missing resource
 * name on the first absent one. The holder exists only when all views are set.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteAction;

  @NonNull
  public final ImageView faviconTab;

  @NonNull
  public final ImageView previewTab;

  /**
   * Same object as rootView, because bind casts the top view instead of searching for a child.
   */
  @NonNull
  public final LinearLayout tabItemBackground;

  @NonNull
  public final TextView textTab;

  private TabListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteAction,
      @NonNull ImageView faviconTab, @NonNull ImageView previewTab,
      @NonNull LinearLayout tabItemBackground, @NonNull TextView textTab) {
    this.rootView = rootView;
    this.deleteAction = deleteAction;
    this.faviconTab = faviconTab;
    this.previewTab = previewTab;
    this.tabItemBackground = tabItemBackground;
    this.textTab = textTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout parameters here. attachToParent true needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.tab_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID in id.
    int id;
    missingId: {
      id = R.id.deleteAction;
      ImageView deleteAction = ViewBindings.findChildViewById(rootView, id);
      if (deleteAction == null) {
        break missingId;
      }

      id = R.id.faviconTab;
      ImageView faviconTab = ViewBindings.findChildViewById(rootView, id);
      if (faviconTab == null) {
        break missingId;
      }

      id = R.id.previewTab;
      ImageView previewTab = ViewBindings.findChildViewById(rootView, id);
      if (previewTab == null) {
        break missingId;
      }

      // This cast runs before textTab is looked up, so a top view that is not a LinearLayout
      // throws ClassCastException even if textTab is also missing.
      LinearLayout tabItemBackground = (LinearLayout) rootView;

      id = R.id.textTab;
      TextView textTab = ViewBindings.findChildViewById(rootView, id);
      if (textTab == null) {
        break missingId;
      }

      return new TabListItemBinding((LinearLayout) rootView, deleteAction, faviconTab, previewTab,
          tabItemBackground, textTab);
    }
    // For example, if the three image views are found but textTab is not, id is R.id.textTab and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
