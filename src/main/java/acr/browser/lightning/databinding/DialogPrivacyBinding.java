/*
 * Gives typed access to the views of the dialog_privacy layout, with the same field set as the
 * clear-privacy binding: title, cancel and continue texts, a card, two images, a progress bar and
 * a fade background under a FrameLayout root. Both inflate overloads end in bind, which can also
 * be used on a root inflated elsewhere. bind resolves eight child IDs in a fixed order and builds
 * the holder only if all are present. Otherwise it throws NullPointerException naming the first
 * one missing.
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

public final class DialogPrivacyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView buttonCancel;

    @NonNull
    public final TextView continueButton;

    @NonNull
    public final CardView cvDialog;

    /**
     * Filled with the root itself by bind, so it and getRoot return one view.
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

    /**
     * Private, so only bind creates instances, and it does so after every lookup has returned a
     * non-null view.
     */
    private DialogPrivacyBinding(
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
    public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attachment, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrivacyBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is deferred so the inflater returns the layout root rather than the parent;
        // the manual addView that follows needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrivacyBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so the error path knows which view it failed to find.
        int id;
        // A missing view breaks out of this labeled block; only a full set of views returns from
        // inside it.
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

            // No lookup here: the root is reused. If it is not a FrameLayout, ClassCastException
            // is thrown before fadeBackground and the later IDs are checked.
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

            return new DialogPrivacyBinding((FrameLayout) rootView, buttonCancel, continueButton,
                    cvDialog, defaultRoot, fadeBackground, ivCloseButton, ivCountry, pbLoading,
                    tvTitle);
        }
        // Example: if every view up to iv_country is found but pb_loading is not, id equals
        // R.id.pb_loading and the message reports that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
