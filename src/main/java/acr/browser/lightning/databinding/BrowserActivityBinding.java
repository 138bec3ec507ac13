/*
 * Holds direct references to the views of the browser_activity layout, found once so callers avoid
 * repeated ID searches. inflate creates the view tree from R.layout.browser_activity and hands its
 * root to bind; bind looks up each required ID beneath that root in a fixed order, wraps the
 * included sub-layouts in their own binding objects, and only then calls the private constructor.
 * If any lookup returns null, bind stops at that ID and throws a NullPointerException naming it,
 * so an instance exists only when every view was found. All fields are final and set once.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;
import acr.browser.lightning.search.SearchView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.anthonycr.progress.AnimatedProgressBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * UI binding for layout file.
 */
public final class BrowserActivityBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; kept private so callers reach it only
     * through that method, which types it as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Each public field below holds the view found under its matching R.id in bind; none can be
     * null, since bind throws before construction when any lookup fails.
     */
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final BottomNavigationView bottomNavigationBrowsing;
    @NonNull
    public final FrameLayout bottomNavigationFrame;
    /**
     * Binding for the view found at R.id.bottom_sheet, built by BookmarkListItemBinding.bind, so
     * its children are reached through this object rather than as fields here.
     */
    @NonNull
    public final BookmarkListItemBinding bottomSheet;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RecyclerView desktopTabsList;
    /**
     * Like the other two dialog fields, this is a nested binding built from the view found at its
     * ID by that binding's own bind method.
     */
    @NonNull
    public final DialogClearPrivacyBinding dialogClearPrivacy;
    @NonNull
    public final DialogFeedbackBinding dialogFeedback;
    @NonNull
    public final DialogPrivacyBinding dialogPrivacy;
    @NonNull
    public final LinearLayout findBar;
    @NonNull
    public final ImageButton findNext;
    @NonNull
    public final ImageButton findPrevious;
    @NonNull
    public final TextView findQuery;
    @NonNull
    public final ImageButton findQuit;
    @NonNull
    public final AppCompatImageView ivSearchActionIcon;
    @NonNull
    public final FragmentContainerView navHostFragment;
    @NonNull
    public final FragmentContainerView navSplashFragment;
    @NonNull
    public final LottieAnimationView premiumLottieAnimation;
    @NonNull
    public final AnimatedProgressBar progressView;
    @NonNull
    public final AppCompatImageView proxyFlag;
    @NonNull
    public final RelativeLayout rlAdsLabel;
    /**
     * Typed as the app's own SearchView class, not the platform one; the generic lookup casts to
     * it, so a view of another class at R.id.search fails with ClassCastException.
     */
    @NonNull
    public final SearchView search;
    @NonNull
    public final ConstraintLayout searchContainer;
    @NonNull
    public final ImageView searchRefresh;
    @NonNull
    public final ImageView searchSslStatus;
    @NonNull
    public final FrameLayout standardBottomSheetRoot;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final TextView tvAdsCount;
    @NonNull
    public final LinearLayout uiLayout;

    /**
     * Private so instances come only from bind, which has already checked every argument; it
     * stores the references and does no lookup or validation itself.
     */
    private BrowserActivityBinding(@NonNull FrameLayout rootView,
                                   @NonNull BottomNavigationView bottomNavigation,
                                   @NonNull BottomNavigationView bottomNavigationBrowsing,
                                   @NonNull FrameLayout bottomNavigationFrame,
                                   @NonNull BookmarkListItemBinding bottomSheet,
                                   @NonNull FrameLayout contentFrame,
                                   @NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull RecyclerView desktopTabsList,
                                   @NonNull DialogClearPrivacyBinding dialogClearPrivacy,
                                   @NonNull DialogFeedbackBinding dialogFeedback,
                                   @NonNull DialogPrivacyBinding dialogPrivacy,
                                   @NonNull LinearLayout findBar,
                                   @NonNull ImageButton findNext,
                                   @NonNull ImageButton findPrevious,
                                   @NonNull TextView findQuery,
                                   @NonNull ImageButton findQuit,
                                   @NonNull AppCompatImageView ivSearchActionIcon,
                                   @NonNull FragmentContainerView navHostFragment,
                                   @NonNull FragmentContainerView navSplashFragment,
                                   @NonNull LottieAnimationView premiumLottieAnimation,
                                   @NonNull AnimatedProgressBar progressView,
                                   @NonNull AppCompatImageView proxyFlag,
                                   @NonNull RelativeLayout rlAdsLabel,
                                   @NonNull SearchView search,
                                   @NonNull ConstraintLayout searchContainer,
                                   @NonNull ImageView searchRefresh,
                                   @NonNull ImageView searchSslStatus,
                                   @NonNull FrameLayout standardBottomSheetRoot,
                                   @NonNull Toolbar toolbar,
                                   @NonNull ConstraintLayout toolbarLayout,
                                   @NonNull TextView tvAdsCount,
                                   @NonNull LinearLayout uiLayout) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.bottomNavigationBrowsing = bottomNavigationBrowsing;
        this.bottomNavigationFrame = bottomNavigationFrame;
        this.bottomSheet = bottomSheet;
        this.contentFrame = contentFrame;
        this.coordinatorLayout = coordinatorLayout;
        this.desktopTabsList = desktopTabsList;
        this.dialogClearPrivacy = dialogClearPrivacy;
        this.dialogFeedback = dialogFeedback;
        this.dialogPrivacy = dialogPrivacy;
        this.findBar = findBar;
        this.findNext = findNext;
        this.findPrevious = findPrevious;
        this.findQuery = findQuery;
        this.findQuit = findQuit;
        this.ivSearchActionIcon = ivSearchActionIcon;
        this.navHostFragment = navHostFragment;
        this.navSplashFragment = navSplashFragment;
        this.premiumLottieAnimation = premiumLottieAnimation;
        this.progressView = progressView;
        this.proxyFlag = proxyFlag;
        this.rlAdsLabel = rlAdsLabel;
        this.search = search;
        this.searchContainer = searchContainer;
        this.searchRefresh = searchRefresh;
        this.searchSslStatus = searchSslStatus;
        this.standardBottomSheetRoot = standardBottomSheetRoot;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.tvAdsCount = tvAdsCount;
        this.uiLayout = uiLayout;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, matching the cast made in bind.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
     * or set it as content itself.
     */
    @NonNull
    public static BrowserActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, addView
     * below throws NullPointerException.
     */
    @NonNull
    public static BrowserActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Always inflates with attachToRoot false, because LayoutInflater.inflate returns the
        // parent instead of the new view when attaching; inflating detached keeps root pointing at
        // the layout's own root so bind gets the right view, while a non-null parent still
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.browser_activity, parent, false);
        // Attachment is done by hand afterwards, giving the same end result as attaching during
        // inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // If a view is missing, bind throws here, after the root has already been added to parent
        // when attachToParent is true.
        return bind(root);
    }

    /**
     * Works on any view tree whose root is a FrameLayout holding all the IDs below, not only one
     * made by inflate; a view inflated elsewhere can be passed in directly.
     */
    @NonNull
    public static BrowserActivityBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID of the
        // lookup that failed and can be turned into the error message.
        int id;
        // Each failed lookup leaves this block with break, skipping the constructor call and
        // falling through to the throw below; a full successful pass returns from inside the
        // block.
        missingId:
        {
            // Lookups run in a fixed order and stop at the first missing view, so only that one ID
            // is reported even if several are absent.
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.bottom_navigation_browsing;
            BottomNavigationView bottomNavigationBrowsing = ViewBindings.findChildViewById(rootView,
                    id);
            if (bottomNavigationBrowsing == null) {
                break missingId;
            }

            id = R.id.bottom_navigation_frame;
            FrameLayout bottomNavigationFrame =
                    ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationFrame == null) {
                break missingId;
            }

            // Fetched as a plain View because it is wrapped by a nested binding; that binding is
            // made right after the null check, so its bind never receives null.
            id = R.id.bottom_sheet;
            View bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }
            BookmarkListItemBinding bottomSheetBinding = BookmarkListItemBinding.bind(bottomSheet);

            id = R.id.content_frame;
            FrameLayout contentFrame =
                    ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.desktop_tabs_list;
            RecyclerView desktopTabsList = ViewBindings.findChildViewById(rootView, id);
            if (desktopTabsList == null) {
                break missingId;
            }

            // The three dialog views follow the same pattern as bottom_sheet: find the view, check
            // it, then wrap it in its own binding before moving to the next ID.
            id = R.id.dialog_clear_privacy;
            View dialogClearPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (dialogClearPrivacy == null) {
                break missingId;
            }
            DialogClearPrivacyBinding dialogClearPrivacyBinding =
                    DialogClearPrivacyBinding.bind(dialogClearPrivacy);

            id = R.id.dialog_feedback;
            View dialogFeedback = ViewBindings.findChildViewById(rootView, id);
            if (dialogFeedback == null) {
                break missingId;
            }
            DialogFeedbackBinding dialogFeedbackBinding = DialogFeedbackBinding.bind(dialogFeedback);

            id = R.id.dialog_privacy;
            View dialogPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (dialogPrivacy == null) {
                break missingId;
            }
            DialogPrivacyBinding dialogPrivacyBinding = DialogPrivacyBinding.bind(dialogPrivacy);

            // Every lookup, including these find bar controls, searches from rootView, so a view's
            // place in the hierarchy does not change how it is found.
            id = R.id.find_bar;
            LinearLayout findBar = ViewBindings.findChildViewById(rootView, id);
            if (findBar == null) {
                break missingId;
            }

            id = R.id.find_next;
            ImageButton findNext = ViewBindings.findChildViewById(rootView, id);
            if (findNext == null) {
                break missingId;
            }

            id = R.id.find_previous;
            ImageButton findPrevious = ViewBindings.findChildViewById(rootView, id);
            if (findPrevious == null) {
                break missingId;
            }

            id = R.id.find_query;
            TextView findQuery = ViewBindings.findChildViewById(rootView, id);
            if (findQuery == null) {
                break missingId;
            }

            id = R.id.find_quit;
            ImageButton findQuit = ViewBindings.findChildViewById(rootView, id);
            if (findQuit == null) {
                break missingId;
            }

            id = R.id.iv_search_action_icon;
            AppCompatImageView ivSearchActionIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchActionIcon == null) {
                break missingId;
            }

            // Both fragment containers must exist at bind time; the binding holds only the
            // container views, not any fragment inside them.
            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment =
                    ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            id = R.id.nav_splash_fragment;
            FragmentContainerView navSplashFragment =
                    ViewBindings.findChildViewById(rootView, id);
            if (navSplashFragment == null) {
                break missingId;
            }

            id = R.id.premium_lottie_animation;
            LottieAnimationView premiumLottieAnimation =
                    ViewBindings.findChildViewById(rootView, id);
            if (premiumLottieAnimation == null) {
                break missingId;
            }

            id = R.id.progress_view;
            AnimatedProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.proxy_flag;
            AppCompatImageView proxyFlag = ViewBindings.findChildViewById(rootView, id);
            if (proxyFlag == null) {
                break missingId;
            }

            id = R.id.rl_ads_label;
            RelativeLayout rlAdsLabel =
                    ViewBindings.findChildViewById(rootView, id);
            if (rlAdsLabel == null) {
                break missingId;
            }

            id = R.id.search;
            SearchView search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.search_container;
            ConstraintLayout searchContainer =
                    ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.id.search_refresh;
            ImageView searchRefresh = ViewBindings.findChildViewById(rootView, id);
            if (searchRefresh == null) {
                break missingId;
            }

            id = R.id.search_ssl_status;
            ImageView searchSslStatus = ViewBindings.findChildViewById(rootView, id);
            if (searchSslStatus == null) {
                break missingId;
            }

            id = R.id.standard_bottom_sheet_root;
            FrameLayout standardBottomSheetRoot =
                    ViewBindings.findChildViewById(rootView, id);
            if (standardBottomSheetRoot == null) {
                break missingId;
            }

            // Typed as the AndroidX Toolbar; a platform Toolbar at this ID would fail the cast.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            ConstraintLayout toolbarLayout =
                    ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.tv_ads_count;
            TextView tvAdsCount = ViewBindings.findChildViewById(rootView, id);
            if (tvAdsCount == null) {
                break missingId;
            }

            // Last check; reaching the return below means all thirty-one lookups succeeded.
            id = R.id.ui_layout;
            LinearLayout uiLayout =
                    ViewBindings.findChildViewById(rootView, id);
            if (uiLayout == null) {
                break missingId;
            }

            // The FrameLayout cast happens only here, so a root of another type throws
            // ClassCastException even after every ID was found; the included layouts are passed as
            // their bindings, not raw views.
            return new BrowserActivityBinding((FrameLayout) rootView, bottomNavigation,
                    bottomNavigationBrowsing, bottomNavigationFrame, bottomSheetBinding,
                    contentFrame, coordinatorLayout, desktopTabsList, dialogClearPrivacyBinding,
                    dialogFeedbackBinding, dialogPrivacyBinding, findBar, findNext, findPrevious,
                    findQuery, findQuit, ivSearchActionIcon, navHostFragment, navSplashFragment,
                    premiumLottieAnimation, progressView, proxyFlag, rlAdsLabel, search,
                    searchContainer, searchRefresh, searchSslStatus, standardBottomSheetRoot,
                    toolbar, toolbarLayout, tvAdsCount, uiLayout);
        }
        // Turns the numeric ID into its resource name so the message names the view; for example,
        // a missing find bar yields text ending in find_bar.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown for the first missing ID only; no partial binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
