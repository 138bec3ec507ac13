package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_tabs: the root FrameLayout with the tab grid, the new-tab row, the close-all
 * button and a progress bar, all required.
 */
public final class FragmentTabsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvCloseAllTabs;

  @NonNull
  public final LinearLayout llTabAddNew;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvTabs;

  private FragmentTabsBinding(@NonNull FrameLayout rootView, @NonNull CardView cvCloseAllTabs,
      @NonNull LinearLayout llTabAddNew, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvTabs) {
    this.rootView = rootView;
    this.cvCloseAllTabs = cvCloseAllTabs;
    this.llTabAddNew = llTabAddNew;
    this.pbLoading = pbLoading;
    this.rvTabs = rvTabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so bind always gets the inflated root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_tabs, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cv_close_all_tabs;
      CardView cvCloseAllTabs = ViewBindings.findChildViewById(rootView, id);
      if (cvCloseAllTabs == null) {
        break missingId;
      }

      id = R.id.ll_tab_add_new;
      LinearLayout llTabAddNew = ViewBindings.findChildViewById(rootView, id);
      if (llTabAddNew == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_tabs;
      RecyclerView rvTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvTabs == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentTabsBinding((FrameLayout) rootView,
          cvCloseAllTabs, llTabAddNew, pbLoading, rvTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
