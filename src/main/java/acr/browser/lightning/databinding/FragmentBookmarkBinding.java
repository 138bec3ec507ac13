package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * classe generee par le ViewBinding afin d'acceder aux vues du fichier fragment_bookmark.xml.
 * Ce binding verifie que toutes les vues requises sont presentes et non nulles.
 */
public final class FragmentBookmarkBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;/*la racine de la hierarchie de vues*/

    @NonNull
    public final RecyclerView bookmarkRecyclerView;/*la liste des signets*/

    /**
     * This is not a view but a nested binding over the included error_no_data_found layout, so its
     * child views are reached through it.
     */
    @NonNull
    public final ErrorNoDataFoundBinding errorData;/*la vue d'erreur lorsqu'aucune donnee n'est trouvee*/

    @NonNull
    public final AppCompatImageView ivBackButton;/*le bouton de retour*/

    @NonNull
    public final LinearLayoutCompat llToolbar;/*la barre d'outils*/

    @NonNull
    public final LottieAnimationView premiumLottieAnimation;/*l'animation lottie premium*/

    private FragmentBookmarkBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView bookmarkRecyclerView, @NonNull ErrorNoDataFoundBinding errorData,
            @NonNull AppCompatImageView ivBackButton, @NonNull LinearLayoutCompat llToolbar,
            @NonNull LottieAnimationView premiumLottieAnimation) {
        this.rootView = rootView;
        this.bookmarkRecyclerView = bookmarkRecyclerView;/*le recycler view contenu dans la layout des signets*/
        this.errorData = errorData;
        this.ivBackButton = ivBackButton;
        this.llToolbar = llToolbar;
        this.premiumLottieAnimation = premiumLottieAnimation;

    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;/*retourner la racine de la layout des signets*/
    }

    /**
     * Inflate la hierarchie de mise en page
     */
    @NonNull
    public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate la hierarchie de mise en page
     */
    @NonNull
    public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        /*Inflate la hierarchie de mise en page*/
        View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
        if (attachToParent) {
            // Inflation never attaches directly, so the layout root is returned for bind; a null
            // parent with attachToParent true throws a NullPointerException.
            parent.addView(root); }
        return bind(root);
    }

    /**
     * lie la hierarchie vues existante à l'objet de liaison vue
     */
    @NonNull
    public static FragmentBookmarkBinding bind(@NonNull View rootView) {
        int id;/*cette variable contiendra l'id de la vue recherchee*/
        missingId:{
            id = R.id.bookmark_recycler_view;
            RecyclerView bookmarkRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (bookmarkRecyclerView == null) {
                break missingId;
            }

            id = R.id.error_data;
            // The included layout is found as a plain View and only bound on the next step.
            View errorData = ViewBindings.findChildViewById(rootView, id);
            if (errorData == null) {
                break missingId;
            }
            // Binding the include here throws its own NullPointerException for a missing child, or
            // a ClassCastException if its root is not a ConstraintLayout. This happens before the
            // back button, toolbar and animation are checked.
            ErrorNoDataFoundBinding binding = ErrorNoDataFoundBinding.bind(errorData);

            id = R.id.iv_back_button;
            AppCompatImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
            if (ivBackButton == null) {
                break missingId;
            }

            id = R.id.ll_toolbar;
            LinearLayoutCompat llToolbar = ViewBindings.findChildViewById(rootView, id);
            if (llToolbar == null) {
                break missingId;
            }

            id = R.id.premium_lottie_animation;
            LottieAnimationView premiumLottieAnimation = ViewBindings.findChildViewById(rootView, id);
            if (premiumLottieAnimation == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup has succeeded. A root of the wrong
            // type is reported only once all views exist.
            return new FragmentBookmarkBinding((ConstraintLayout) rootView, bookmarkRecyclerView, binding,
                    ivBackButton, llToolbar, premiumLottieAnimation);
        }
        String missingId = rootView.getResources().getResourceName(id);/*nom de la ressource de la vue manquante*/
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
