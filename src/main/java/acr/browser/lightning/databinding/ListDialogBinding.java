/*
 * Gives typed access to the list_dialog layout: a LinearLayout root holding a RecyclerView and a
 * TextView, both required. Either inflate overload builds the tree and passes it to bind. bind
 * checks dialog_list, then dialog_title, and throws a NullPointerException with the resource name
 * of the first one it does not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dialogList;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Private, so instances come only from bind, directly or through inflate, and both fields are
   * always non-null views from the same tree.
   */
  private ListDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView dialogList,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogList = dialogList;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_dialog, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_list;
      RecyclerView dialogList = ViewBindings.findChildViewById(rootView, id);
      if (dialogList == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new ListDialogBinding((LinearLayout) rootView, dialogList, dialogTitle);
    }
    // Control reaches here only through a break, so id is the first absent view. getResourceName
    // turns that int into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
