/*
 * Wraps the simple_list_item layout, whose top view is itself the single TextView. bind therefore
 * makes no child lookups, and rootView and titleText point to the same object.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SimpleListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleText;

  private SimpleListItemBinding(@NonNull TextView rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleListItemBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null argument. Without this check, the cast below would
    // pass null into the holder.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A top view of any other type throws ClassCastException here.
    TextView titleText = (TextView) rootView;

    return new SimpleListItemBinding((TextView) rootView, titleText);
  }
}
