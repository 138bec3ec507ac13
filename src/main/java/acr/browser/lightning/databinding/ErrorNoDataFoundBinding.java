/*
 * Inflates or wraps the error_no_data_found layout and exposes its root ConstraintLayout plus
 * three required child views as final fields. Both inflate overloads end in bind. bind looks up
 * each child by ID under the root and builds the binding only when every lookup succeeds;
 * otherwise it throws, naming the first missing ID. FragmentBookmarkBinding calls bind on its
 * nested error_data view, so that layout must keep these IDs.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

/*Classe generee par le ViewBinding pour les vues du fichier error_no_data_found.xml*/
public final class ErrorNoDataFoundBinding implements ViewBinding  {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, since bind passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout errorInternetRoot;

    @NonNull
    /*la LottieAnimationView de la layout*/
    public final LottieAnimationView lottieAnimationClearScreen;

    @NonNull
    public final MaterialTextView materialTextView;

    @NonNull
    public final MaterialTextView textViewSubtitle;

    private ErrorNoDataFoundBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout errorInternetRoot,
            @NonNull LottieAnimationView lottieAnimationClearScreen,
            @NonNull MaterialTextView materialTextView, @NonNull MaterialTextView textViewSubtitle) {
        this.rootView = rootView;
        this.errorInternetRoot = errorInternetRoot;
        this.lottieAnimationClearScreen = lottieAnimationClearScreen;
        this.materialTextView = materialTextView;
        this.textViewSubtitle = textViewSubtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;/*la vue racine*/
    }

    @NonNull
    public static ErrorNoDataFoundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorNoDataFoundBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the parent's layout params while leaving attachment to the next
        // step; when attachToParent is true, parent must be non-null because addView is called on
        // it.
        View root = inflater.inflate(R.layout.error_no_data_found, parent, false);/*inflate la layout*/
        if (attachToParent) {
            parent.addView(root);/*ajouter la vue au parent*/ }
        return bind(root);
    }

    @NonNull
    public static ErrorNoDataFoundBinding bind(@NonNull View rootView) {/*lie les vues de la racine*/
        // Keeps the ID being searched so that, after a break out of the labelled block, the
        // exception reports which view was absent.
        int id;
        missingId:{
            // The cast throws ClassCastException before any child lookup if the root is not a
            // ConstraintLayout.
            ConstraintLayout errorInternetRoot = (ConstraintLayout) rootView;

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

            id = R.id.textViewSubtitle;
            MaterialTextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSubtitle == null) {
                break missingId;
            }

            /*Retourne l'instance liee aux vues*/
            return new ErrorNoDataFoundBinding((ConstraintLayout) rootView, errorInternetRoot,
                    lottieAnimationClearScreen, materialTextView, textViewSubtitle);
        }
        // Example: if the Lottie view is found but materialTextView is not, id still equals
        // R.id.materialTextView, so the message ends with its resource name, id/materialTextView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
