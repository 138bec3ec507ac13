/*
 * Inflates or wraps the error_something_wrong layout and exposes its root ConstraintLayout, a
 * button, a Lottie animation and two text views as final fields. Both inflate overloads end in
 * bind. bind checks each required child by ID in a fixed order. It either returns a fully
 * populated binding or throws a NullPointerException naming the first ID it could not find.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

/**
 * classe generee par le ViewBinding afin d'acceder aux vues du fichier error_something_wrong.xml.
 * Ce binding verifie que toutes les vues requises sont presentes et non nulles.
 */

public final class ErrorSomethingWrongBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout errorSomethingWrongRoot;

    @NonNull
    public final LottieAnimationView lottieAnimationClearScreen;

    @NonNull
    public final MaterialTextView materialTextView;

    @NonNull
    public final MaterialTextView subTitleTxtView;

    private ErrorSomethingWrongBinding(
            @NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull ConstraintLayout errorSomethingWrongRoot,
            @NonNull LottieAnimationView lottieAnimationClearScreen,
            @NonNull MaterialTextView materialTextView, @NonNull MaterialTextView subTitleTxtView) {
        this.rootView = rootView;
        this.button = button;
        this.errorSomethingWrongRoot = errorSomethingWrongRoot;
        this.lottieAnimationClearScreen = lottieAnimationClearScreen;
        this.materialTextView = materialTextView;
        this.subTitleTxtView = subTitleTxtView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;/*retourner la vue racine*/
    }

    /**
     * Inflate la hierarchie de mise en page
     */
    @NonNull
    public static ErrorSomethingWrongBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate la hierarchie de mise en page du fichier error_something_wrong.xml.
     **/
    @NonNull
    public static ErrorSomethingWrongBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the inflated root itself rather than the parent, so bind
        // always receives the layout's own root; attaching is done separately below.
        View root = inflater.inflate(R.layout.error_something_wrong, parent, false);/*inflate le layout error_something_wrong xml*/
        // When true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);/*ajouter la vue au parent*/
        }
        return bind(root);
    }

    /**
     * Bind une hierarchie de vue existante.
     */
    @NonNull
    public static ErrorSomethingWrongBinding bind(@NonNull View rootView) {
        // After a break from the labelled block, this holds the ID of the view that was not found.
        int id;/*l'id de la vue recherchee*/
        missingId:{
            // The button is checked before the root is cast, so a missing button gives a
            // NullPointerException even when the root is not a ConstraintLayout.
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, skipping the
            // remaining lookups.
            ConstraintLayout errorSomethingWrongRoot = (ConstraintLayout) rootView;

            id = R.id.lottie_animation_clear_screen;
            LottieAnimationView lottieAnimationClearScreen = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimationClearScreen == null) {
                break missingId;
            }

            id = R.id.materialTextView;
            MaterialTextView materialTextView = ViewBindings.findChildViewById(rootView, id);
            if (materialTextView == null) {
                break missingId;
            }

            id = R.id.subTitleTxtView;
            MaterialTextView subTitleTxtView = ViewBindings.findChildViewById(rootView, id);
            if (subTitleTxtView == null) {
                break missingId;
            }

            /*retourner l'instance liee aux vues trouvees*/
            return new ErrorSomethingWrongBinding((ConstraintLayout) rootView, button, errorSomethingWrongRoot,
                    lottieAnimationClearScreen, materialTextView, subTitleTxtView);
        }
        // Example: with the button and Lottie view present but materialTextView absent, id equals
        // R.id.materialTextView, and the message is Missing required view with ID: followed by its
        // full resource name ending in id/materialTextView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
