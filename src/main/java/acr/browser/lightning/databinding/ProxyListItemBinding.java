/*
 * Binds the proxy_list_item layout to typed view fields so callers avoid repeated findViewById
 * lookups. Either inflate overload builds the view tree and hands it to bind, which looks up each
 * required child by ID and builds an immutable holder. bind can also be called directly on a view
 * inflated elsewhere. A missing child stops construction with an exception naming the resource, so
 * a holder only exists when every field is filled.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProxyListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonConnectRoot;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final ImageView ivSignal;

  /**
   * Same object as rootView: bind casts the top view instead of searching for a child, so this
   * field needs no ID check.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvConnectionValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view;

  private ProxyListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonConnectRoot, @NonNull ImageView ivCountryFlag,
      @NonNull ImageView ivSignal, @NonNull ConstraintLayout root, @NonNull TextView tvConnect,
      @NonNull TextView tvConnectionValue, @NonNull TextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.buttonConnectRoot = buttonConnectRoot;
    this.ivCountryFlag = ivCountryFlag;
    this.ivSignal = ivSignal;
    this.root = root;
    this.tvConnect = tvConnect;
    this.tvConnectionValue = tvConnectionValue;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters are resolved against it, and attaching is
    // done in the next step. With attachToParent true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.proxy_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID in id.
    int id;
    missingId: {
      id = R.id.button_connect_root;
      ConstraintLayout buttonConnectRoot = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnectRoot == null) {
        break missingId;
      }

      id = R.id.ivCountryFlag;
      ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = R.id.ivSignal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so a top view that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvConnectionValue;
      TextView tvConnectionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ProxyListItemBinding((ConstraintLayout) rootView, buttonConnectRoot, ivCountryFlag,
          ivSignal, root, tvConnect, tvConnectionValue, tvTitle, view);
    }
    // Reached only through a break. id still holds the first ID whose lookup returned null, for
    // example R.id.tvConnect when the three views checked before it were found, so the message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
