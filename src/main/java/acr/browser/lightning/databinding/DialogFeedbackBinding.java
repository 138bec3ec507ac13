/*
 * Exposes the views of the dialog_feedback layout: a FrameLayout root holding views for a feedback
 * form and for a thank-you message, including two FrameLayout containers, an edit field, buttons,
 * icons and texts. Creation goes through inflate, whose two overloads both end in bind, or through
 * bind on an existing root. bind resolves fourteen child IDs in the order of the fields and fails
 * on the first one absent. Views for the form and for the thank-you message are bound together, so
 * the layout must contain all of them. Which view sits inside which container is set by the
 * layout, not by this code.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogFeedbackBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button buttonCloseThankYou;

    @NonNull
    public final Button buttonSendFeedback;

    /**
     * Not searched for: bind stores the root view here, the same object getRoot returns.
     */
    @NonNull
    public final FrameLayout defaultRoot;

    @NonNull
    public final EditText etFeedback;

    @NonNull
    public final View fadeBackground;

    /**
     * Both containers, this one and flThankYou, are looked up like any other child; nothing in
     * this code changes their visibility.
     */
    @NonNull
    public final FrameLayout flFeedback;

    @NonNull
    public final FrameLayout flThankYou;

    @NonNull
    public final AppCompatImageView iconThankYou;

    @NonNull
    public final AppCompatImageView ivCloseFeedback;

    @NonNull
    public final AppCompatImageView ivCloseThankYou;

    @NonNull
    public final AppCompatImageView ivFeedback;

    @NonNull
    public final TextView tvFeedback;

    @NonNull
    public final TextView tvFeedbackDescription;

    @NonNull
    public final TextView tvThankYou;

    @NonNull
    public final TextView tvThankYouDescription;

    /**
     * Receives the root plus fourteen children in the order bind passes them. Four parameters are
     * AppCompatImageView and four are TextView, so swapping two of the same type would compile
     * silently, and the argument order must match the field assignments.
     */
    private DialogFeedbackBinding(
            @NonNull FrameLayout rootView,
            @NonNull Button buttonCloseThankYou,
            @NonNull Button buttonSendFeedback,
            @NonNull FrameLayout defaultRoot,
            @NonNull EditText etFeedback,
            @NonNull View fadeBackground,
            @NonNull FrameLayout flFeedback,
            @NonNull FrameLayout flThankYou,
            @NonNull AppCompatImageView iconThankYou,
            @NonNull AppCompatImageView ivCloseFeedback,
            @NonNull AppCompatImageView ivCloseThankYou,
            @NonNull AppCompatImageView ivFeedback,
            @NonNull TextView tvFeedback,
            @NonNull TextView tvFeedbackDescription,
            @NonNull TextView tvThankYou,
            @NonNull TextView tvThankYouDescription) {
        this.rootView = rootView;
        this.buttonCloseThankYou = buttonCloseThankYou;
        this.buttonSendFeedback = buttonSendFeedback;
        this.defaultRoot = defaultRoot;
        this.etFeedback = etFeedback;
        this.fadeBackground = fadeBackground;
        this.flFeedback = flFeedback;
        this.flThankYou = flThankYou;
        this.iconThankYou = iconThankYou;
        this.ivCloseFeedback = ivCloseFeedback;
        this.ivCloseThankYou = ivCloseThankYou;
        this.ivFeedback = ivFeedback;
        this.tvFeedback = tvFeedback;
        this.tvFeedbackDescription = tvFeedbackDescription;
        this.tvThankYou = tvThankYou;
        this.tvThankYouDescription = tvThankYouDescription;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container supplies layout parameters and the view is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFeedbackBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only guides layout parameters here; attaching is done by hand afterwards so
        // that bind gets the layout's own root. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFeedbackBinding bind(@NonNull View rootView) {
        // Overwritten before each lookup, so when a lookup breaks out it names the view that is
        // missing.
        int id;
        // Any failed lookup breaks out of this block. Reaching its end without a break means every
        // view was found, and the method returns from inside.
        missingId: {
            id = R.id.buttonCloseThankYou;
            Button buttonCloseThankYou = ViewBindings.findChildViewById(rootView, id);
            if (buttonCloseThankYou == null) {
                break missingId;
            }

            id = R.id.buttonSendFeedback;
            Button buttonSendFeedback = ViewBindings.findChildViewById(rootView, id);
            if (buttonSendFeedback == null) {
                break missingId;
            }

            // Taken from the root without a lookup. The cast throws ClassCastException if the
            // layout root is not a FrameLayout, and it runs before etFeedback and the later IDs
            // are checked.
            FrameLayout defaultRoot = (FrameLayout) rootView;

            id = R.id.etFeedback;
            EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
            if (etFeedback == null) {
                break missingId;
            }

            id = R.id.fadeBackground;
            View fadeBackground = ViewBindings.findChildViewById(rootView, id);
            if (fadeBackground == null) {
                break missingId;
            }

            id = R.id.flFeedback;
            FrameLayout flFeedback = ViewBindings.findChildViewById(rootView, id);
            if (flFeedback == null) {
                break missingId;
            }

            id = R.id.flThankYou;
            FrameLayout flThankYou = ViewBindings.findChildViewById(rootView, id);
            if (flThankYou == null) {
                break missingId;
            }

            id = R.id.iconThankYou;
            AppCompatImageView iconThankYou = ViewBindings.findChildViewById(rootView, id);
            if (iconThankYou == null) {
                break missingId;
            }

            id = R.id.ivCloseFeedback;
            AppCompatImageView ivCloseFeedback = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseFeedback == null) {
                break missingId;
            }

            id = R.id.ivCloseThankYou;
            AppCompatImageView ivCloseThankYou = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseThankYou == null) {
                break missingId;
            }

            id = R.id.ivFeedback;
            AppCompatImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
            if (ivFeedback == null) {
                break missingId;
            }

            id = R.id.tvFeedback;
            TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedback == null) {
                break missingId;
            }

            id = R.id.tvFeedbackDescription;
            TextView tvFeedbackDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackDescription == null) {
                break missingId;
            }

            id = R.id.tvThankYou;
            TextView tvThankYou = ViewBindings.findChildViewById(rootView, id);
            if (tvThankYou == null) {
                break missingId;
            }

            id = R.id.tvThankYouDescription;
            TextView tvThankYouDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvThankYouDescription == null) {
                break missingId;
            }

            return new DialogFeedbackBinding((FrameLayout) rootView, buttonCloseThankYou,
                    buttonSendFeedback, defaultRoot, etFeedback, fadeBackground, flFeedback,
                    flThankYou, iconThankYou, ivCloseFeedback, ivCloseThankYou, ivFeedback,
                    tvFeedback, tvFeedbackDescription, tvThankYou, tvThankYouDescription);
        }
        // Example: if everything up to ivCloseThankYou resolves but ivFeedback does not, id is
        // R.id.ivFeedback here and the thrown message contains that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
