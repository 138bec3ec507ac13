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
 * classe generee par le ViewBinding afin d'acceder aux differentes vues du fichier error_something_wrong_browsing.xml.
 * Ce binding verifie que toutes les vues requises sont presentes et non nulles.
 */
public final class ErrorSomethingWrongBrowsingBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    /**le bouton de choix du serveur*/
    public final Button choiceServerButton;

    /**
     * Same object as rootView.
     */
    @NonNull
    /**la racine de la layout error_something_wrong_browsing.xml*/
    public final ConstraintLayout errorSomethingWrongRoot;

    @NonNull
    /**la vue Lottie de la layout error_something_wrong_browsing.xml*/
    public final LottieAnimationView lottieAnimationClearScreen;

    @NonNull
    /**le materialTextView de la layout error_something_wrong_browsing.xml*/
    public final MaterialTextView materialTextView;

    @NonNull
    /**le sous-titre de la layout error_something_wrong_browsing.xml*/
    public final MaterialTextView subTitleTxtView;

    private ErrorSomethingWrongBrowsingBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button choiceServerButton,
            @NonNull ConstraintLayout errorSomethingWrongRoot,
            @NonNull LottieAnimationView lottieAnimationClearScreen,
            @NonNull MaterialTextView materialTextView, @NonNull MaterialTextView subTitleTxtView) {
        this.rootView = rootView;
        this.choiceServerButton = choiceServerButton;

        this.errorSomethingWrongRoot = errorSomethingWrongRoot;

        this.lottieAnimationClearScreen = lottieAnimationClearScreen;

        this.materialTextView = materialTextView;
        this.subTitleTxtView = subTitleTxtView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        /*retourner la racine de la hierarchie de vues*/
        return rootView;
    }

    /**
     * Inflate la hierarchie depuis le fichier de mise en pages error_something_wrong_browsing.xml.
     */
    @NonNull
    public static ErrorSomethingWrongBrowsingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    /**
     * Inflate la hierarchie depuis le fichier de mise en pages error_something_wrong_browsing.xml.
     */
    @NonNull
    public static ErrorSomethingWrongBrowsingBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.error_something_wrong_browsing, parent, false);
        // Inflation never attaches directly, so the layout root is returned for bind; a null
        // parent with attachToParent true throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);/*ajouter la vue au parent*/
        }
        return bind(root);
    }

    /*lier les differentes vues de la racine*/
    @NonNull
    public static ErrorSomethingWrongBrowsingBinding bind(@NonNull View rootView) {
        int id;
        missingId:{
            // The button is checked before the root is cast. A missing button is reported by name
            // even if the root has the wrong type.
            id = R.id.choice_server_button;
            Button choiceServerButton = ViewBindings.findChildViewById(rootView, id);
            if (choiceServerButton == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws a ClassCastException here, before the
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

            /*retourner l'instance associée à cette classe*/
            return new ErrorSomethingWrongBrowsingBinding((ConstraintLayout) rootView, choiceServerButton,
                    errorSomethingWrongRoot, lottieAnimationClearScreen, materialTextView, subTitleTxtView);
        }
        // Only reached after a break, so id always holds the first missing view; later views are
        // not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
