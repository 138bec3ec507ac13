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
 * classe generee par le ViewBinding afin d'acceder aux vues du fichier error_internet.xml.
 * Ce binding verifie que toutes les vues requises sont presentes et non nulles.
 */
public final class ErrorInternetBinding implements ViewBinding {

    @NonNull
    /**la racine de la hierarchie de vues*/
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind casts the one root view into both fields.
     */
    @NonNull
    public final ConstraintLayout errorInternetRoot;

    @NonNull
    public final MaterialTextView headline;

    @NonNull
    /**la vue lottie contenue dans le layout error_internet.xml*/
    public final LottieAnimationView lottieAnimationClearScreen;

    @NonNull
    public final MaterialTextView materialTextView;

    @NonNull
    public final Button reloadPageButton;

    private ErrorInternetBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout errorInternetRoot, @NonNull MaterialTextView headline,
            @NonNull LottieAnimationView lottieAnimationClearScreen,
            @NonNull MaterialTextView materialTextView, @NonNull Button reloadPageButton) {
        this.rootView = rootView;
        this.errorInternetRoot = errorInternetRoot;
        this.headline = headline;
        this.lottieAnimationClearScreen = lottieAnimationClearScreen;
        this.materialTextView = materialTextView;
        this.reloadPageButton = reloadPageButton;

    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        /*retourner la vue racine de la layout de l'erreur d'internet*/
        return rootView;
    }

    /**
     * Inflate la hierarchie du layout de l'erreur d'internet
     */
    @NonNull
    public static ErrorInternetBinding inflate(@NonNull LayoutInflater inflater) {

        /*inflate sans parent*/
        return inflate(inflater, null, false);
    }

    /**
     * Inflate la hierarchie du fichier error_internet.xml
     */
    @NonNull
    public static ErrorInternetBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        /*inflate la vue associee au layout error_internet.xml*/
        View root = inflater.inflate(R.layout.error_internet, parent, false);
        // Inflation never attaches directly, so the returned view is the layout root that bind
        // expects, and attaching happens here. attachToParent true with a null parent throws a
        // NullPointerException.
        if (attachToParent) {
            /*ajouter la vue a l'element parent*/
            parent.addView(root); }
        /*retourner la liaison de la vue*/
        return bind(root);
    }


    /**
     * Throws a NullPointerException naming the first required view that was not found, or a
     * ClassCastException if the root is not a ConstraintLayout.
     */
    @NonNull
    public static ErrorInternetBinding bind(@NonNull View rootView) {
        /*cette variable contiendra l'id de la vue recherchee*/
        int id;
        // Each step stores the id before searching, so a break carries the missing id to the
        // message below. Views are checked in the order headline, animation, text, button.
        missingId:{
            ConstraintLayout errorInternetRoot = (ConstraintLayout) rootView;

            id = R.id.headline;
            MaterialTextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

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

            id = R.id.reload_page_button;
            Button reloadPageButton = ViewBindings.findChildViewById(rootView, id);
            if (reloadPageButton == null) {
                /*verifier si on a trouve le bouton permettant d'actualiser la page*/
                break missingId;
            }

            /*retourner l'instance avec les differentes vues trouvees*/
            return new ErrorInternetBinding((ConstraintLayout) rootView, errorInternetRoot, headline,
                    lottieAnimationClearScreen, materialTextView, reloadPageButton);
        }
        // Runs only after a break, so id names the first missing view.
        String missingId = rootView.getResources().getResourceName(id);

        /*si une vue requise manque, on leve une exception*/
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
