/*
 * Holds the views of the dialog_exit layout: a title, cancel and close-browser text views, two
 * image views and a fade background, all under a FrameLayout root. inflate creates the layout and
 * passes its root to bind, and bind can also be called on a root inflated elsewhere. bind checks
 * six child IDs in a fixed order and stops at the first one missing, throwing NullPointerException
 * with its resource name. Compared with the privacy dialog bindings, it looks up no card or
 * progress bar.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogExitBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView buttonCancel;

    @NonNull
    public final TextView closeBrowserButton;

    /**
     * Set by bind to the root view itself, so it and getRoot refer to one object.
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
    public final TextView tvTitle;

    /**
     * Arguments must arrive in the same order bind passes them; several share a type, so a swapped
     * pair would still compile.
     */
    private DialogExitBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView buttonCancel,
            @NonNull TextView closeBrowserButton,
            @NonNull FrameLayout defaultRoot,
            @NonNull View fadeBackground,
            @NonNull AppCompatImageView ivCloseButton,
            @NonNull AppCompatImageView ivCountry,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.closeBrowserButton = closeBrowserButton;
        this.defaultRoot = defaultRoot;
        this.fadeBackground = fadeBackground;
        this.ivCloseButton = ivCloseButton;
        this.ivCountry = ivCountry;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExitBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root; the optional attach
        // happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExitBinding bind(@NonNull View rootView) {
        // Tracks the ID being resolved, so the code after the labeled block knows which view was
        // absent.
        int id;
        missingId: {
            id = R.id.button_cancel;
            TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.close_browser_button;
            TextView closeBrowserButton = ViewBindings.findChildViewById(rootView, id);
            if (closeBrowserButton == null) {
                break missingId;
            }

            // The root is cast before the fadeBackground lookup; a root that is not a FrameLayout
            // throws ClassCastException here, ahead of the later checks.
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

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogExitBinding((FrameLayout) rootView, buttonCancel, closeBrowserButton,
                    defaultRoot, fadeBackground, ivCloseButton, ivCountry, tvTitle);
        }
        // Example: with button_cancel present and close_browser_button absent, the second check
        // breaks out while id equals R.id.close_browser_button, and that name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
