/*
 * Gives typed access to the views of the dialog_clear_privacy layout. Callers either inflate the
 * layout through one of the two inflate overloads, which both end in bind, or pass an already
 * inflated root straight to bind. bind looks up each required child by its resource ID and builds
 * the holder only when every lookup succeeds. The fields are final, so they keep the same views
 * for the life of the object, and getRoot returns the same FrameLayout that defaultRoot holds.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogClearPrivacyBinding implements ViewBinding {
    /**
     * Top-level view of the layout; it has to be a FrameLayout because bind casts the root to that
     * type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView buttonCancel;

    @NonNull
    public final TextView continueButton;

    @NonNull
    public final CardView cvDialog;

    /**
     * Not found by a child lookup: bind assigns the root view itself here, so this is the same
     * object getRoot returns.
     */
    @NonNull
    public final FrameLayout defaultRoot;

    @NonNull
    public final View fadeBackground;

    @NonNull
    public final AppCompatImageView ivCloseButton;

    @NonNull
    public final AppCompatImageView ivCountry;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView tvTitle;

    private DialogClearPrivacyBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView buttonCancel,
            @NonNull TextView continueButton,
            @NonNull CardView cvDialog,
            @NonNull FrameLayout defaultRoot,
            @NonNull View fadeBackground,
            @NonNull AppCompatImageView ivCloseButton,
            @NonNull AppCompatImageView ivCountry,
            @NonNull ProgressBar pbLoading,
            @NonNull TextView tvTitle) {
        // The constructor is private, so instances come only from bind, which has already rejected
        // every null view before calling here.
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.continueButton = continueButton;
        this.cvDialog = cvDialog;
        this.defaultRoot = defaultRoot;
        this.fadeBackground = fadeBackground;
        this.ivCloseButton = ivCloseButton;
        this.ivCountry = ivCountry;
        this.pbLoading = pbLoading;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClearPrivacyBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters from the XML are not resolved
        // against any container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogClearPrivacyBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout parameters.
        // Attachment is left false and done by hand below, so that bind receives the layout's own
        // root and not the parent. Passing true together with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_clear_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogClearPrivacyBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the ID of the view that was
        // absent.
        int id;
        // Every lookup breaks out of this block on the first missing view. Success returns from
        // inside the block, so falling past it leads only to the exception below.
        missingId: {
            id = R.id.button_cancel;
            TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.continue_button;
            TextView continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.cv_dialog;
            CardView cvDialog = ViewBindings.findChildViewById(rootView, id);
            if (cvDialog == null) {
                break missingId;
            }

            // Reuses the root instead of searching for it. If the root is not a FrameLayout, this
            // cast throws ClassCastException before the remaining lookups run.
            FrameLayout defaultRoot = (FrameLayout) rootView;

            id = R.id.fadeBackground;
            View fadeBackground = ViewBindings.findChildViewById(rootView, id);
            if (fadeBackground == null) {
                break missingId;
            }

            id = R.id.iv_close_button;
            AppCompatImageView ivCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseButton == null) {
                break missingId;
            }

            id = R.id.iv_country;
            AppCompatImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
            if (ivCountry == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogClearPrivacyBinding((FrameLayout) rootView, buttonCancel,
                    continueButton, cvDialog, defaultRoot, fadeBackground, ivCloseButton,
                    ivCountry, pbLoading, tvTitle);
        }
        // Example: if button_cancel and continue_button are found but cv_dialog is not, id still
        // equals R.id.cv_dialog here, so the message carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
