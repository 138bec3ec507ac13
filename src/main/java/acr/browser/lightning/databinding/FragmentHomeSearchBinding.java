/*
 * Holds typed references to the views of the fragment_home_search layout so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and a view that is already
 * inflated can go straight to bind. bind searches for seventeen required children by id in a fixed
 * order and calls the private constructor only when all are found, so a built instance has no null
 * view fields. The root must be a NestedScrollView, and that one root object is exposed both by
 * getRoot and by nsvRoot.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHomeSearchBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot(); bind stores the same cast root here and in nsvRoot, so
   * both name one view object.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final ConstraintLayout constraintSearch;

  @NonNull
  public final LinearLayout copiedTextRoot;

  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText etSearchInput;

  @NonNull
  public final FrameLayout flHistory;

  @NonNull
  public final FrameLayout flSuggestion;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivInsertCopied;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivPicture;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivSearchActionIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivSearchEngineIcon;

  /**
   * Not found by a child lookup: bind fills this with the root view itself, so it equals getRoot()
   * rather than some scroll view nested inside the layout.
   */
  @NonNull
  public final androidx.core.widget.NestedScrollView nsvRoot;

  @NonNull
  public final ProgressBar pbHistory;

  @NonNull
  public final ProgressBar pbSuggestion;

  @NonNull
  public final RecyclerView rvPinnedSites;

  @NonNull
  public final RecyclerView rvSuggestion;

  @NonNull
  public final TextView tvCopiedText;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentHomeSearchBinding(@NonNull androidx.core.widget.NestedScrollView rootView,
      @NonNull ConstraintLayout clSearch, @NonNull ConstraintLayout constraintSearch,
      @NonNull LinearLayout copiedTextRoot,
      @NonNull androidx.appcompat.widget.AppCompatEditText etSearchInput,
      @NonNull FrameLayout flHistory, @NonNull FrameLayout flSuggestion,
      @NonNull androidx.appcompat.widget.AppCompatImageView ivInsertCopied,
      @NonNull androidx.appcompat.widget.AppCompatImageView ivPicture,
      @NonNull androidx.appcompat.widget.AppCompatImageView ivSearchActionIcon,
      @NonNull androidx.appcompat.widget.AppCompatImageView ivSearchEngineIcon,
      @NonNull androidx.core.widget.NestedScrollView nsvRoot, @NonNull ProgressBar pbHistory,
      @NonNull ProgressBar pbSuggestion, @NonNull RecyclerView rvPinnedSites,
      @NonNull RecyclerView rvSuggestion, @NonNull TextView tvCopiedText,
      @NonNull TextView tvHistoryTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clSearch = clSearch;
    this.constraintSearch = constraintSearch;
    this.copiedTextRoot = copiedTextRoot;
    this.etSearchInput = etSearchInput;
    this.flHistory = flHistory;
    this.flSuggestion = flSuggestion;
    this.ivInsertCopied = ivInsertCopied;
    this.ivPicture = ivPicture;
    this.ivSearchActionIcon = ivSearchActionIcon;
    this.ivSearchEngineIcon = ivSearchEngineIcon;
    this.nsvRoot = nsvRoot;
    this.pbHistory = pbHistory;
    this.pbSuggestion = pbSuggestion;
    this.rvPinnedSites = rvPinnedSites;
    this.rvSuggestion = rvSuggestion;
    this.tvCopiedText = tvCopiedText;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params for; use the
    // three-argument overload when the parent's type matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the inflater can build layout params for the
    // parent without attaching, and attaching is then done by hand. Passing true with a null
    // parent reaches parent.addView and throws a NullPointerException, so a parent is required in
    // that case.
    View root = inflater.inflate(R.layout.fragment_home_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a layout missing a required id still
    // fails here after being added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before searching, so when a break leaves this block, id still holds the
    // id of the first missing view. Lookups run in the order written: with both cl_search and
    // tv_title absent, the error names cl_search.
    missingId: {
      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.constraint_search;
      ConstraintLayout constraintSearch = ViewBindings.findChildViewById(rootView, id);
      if (constraintSearch == null) {
        break missingId;
      }

      id = R.id.copied_text_root;
      LinearLayout copiedTextRoot = ViewBindings.findChildViewById(rootView, id);
      if (copiedTextRoot == null) {
        break missingId;
      }

      id = R.id.et_search_input;
      androidx.appcompat.widget.AppCompatEditText etSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (etSearchInput == null) {
        break missingId;
      }

      id = R.id.fl_history;
      FrameLayout flHistory = ViewBindings.findChildViewById(rootView, id);
      if (flHistory == null) {
        break missingId;
      }

      id = R.id.fl_suggestion;
      FrameLayout flSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (flSuggestion == null) {
        break missingId;
      }

      id = R.id.iv_insert_copied;
      androidx.appcompat.widget.AppCompatImageView ivInsertCopied = ViewBindings.findChildViewById(rootView, id);
      if (ivInsertCopied == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      androidx.appcompat.widget.AppCompatImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_search_action_icon;
      androidx.appcompat.widget.AppCompatImageView ivSearchActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchActionIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_engine_icon;
      androidx.appcompat.widget.AppCompatImageView ivSearchEngineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchEngineIcon == null) {
        break missingId;
      }

      // This is a plain cast, not a lookup. A root that is not a NestedScrollView throws
      // ClassCastException here, but only after the ten lookups above have passed, so a missing
      // child among those is reported first.
      androidx.core.widget.NestedScrollView nsvRoot = (androidx.core.widget.NestedScrollView) rootView;

      id = R.id.pb_history;
      ProgressBar pbHistory = ViewBindings.findChildViewById(rootView, id);
      if (pbHistory == null) {
        break missingId;
      }

      id = R.id.pb_suggestion;
      ProgressBar pbSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (pbSuggestion == null) {
        break missingId;
      }

      id = R.id.rv_pinned_sites;
      RecyclerView rvPinnedSites = ViewBindings.findChildViewById(rootView, id);
      if (rvPinnedSites == null) {
        break missingId;
      }

      id = R.id.rv_suggestion;
      RecyclerView rvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_copied_text;
      TextView tvCopiedText = ViewBindings.findChildViewById(rootView, id);
      if (tvCopiedText == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentHomeSearchBinding((androidx.core.widget.NestedScrollView) rootView, clSearch,
          constraintSearch, copiedTextRoot, etSearchInput, flHistory, flSuggestion, ivInsertCopied,
          ivPicture, ivSearchActionIcon, ivSearchEngineIcon, nsvRoot, pbHistory, pbSuggestion,
          rvPinnedSites, rvSuggestion, tvCopiedText, tvHistoryTitle, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // so a missing tv_title is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means nothing is returned, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
