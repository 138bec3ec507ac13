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

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Classe generee avec ViewBinding pour acceder aux differentes vues du fichier dialog_proxy_connection.xml.
 * Ce binding verifie que toutes les vues requises sont presentes et non nulles.
 */
public final class DialogProxyConnectionBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;/*la racine de la hierarchie de vues*/

    /**
     * defaultRoot holds the same FrameLayout as rootView; bind passes the one root view into both
     * fields.
     */
    @NonNull
    public final FrameLayout defaultRoot;/*la racine de la hierarchie de vues, la meme que celle retournee par getRoot()*/

    @NonNull
    public final View fadeBackground;

    @NonNull
    public final AppCompatImageView ivCloseButton;/*le bouton de fermeture*/

    @NonNull
    public final AppCompatImageView ivCountry;/*l'image utilisee pour indiquer le pays*/

    @NonNull
    public final LinearProgressIndicator linearProgressIndicator;/*l'indicateur de progression*/

    @NonNull
    public final TextView tryPremium;/*le texte incite a essayer la version premium*/

    @NonNull
    public final TextView tvContinueButton;/*texte du bouton continuer*/

    @NonNull
    public final TextView tvSubtitle;/*sous-titre*/

    @NonNull
    public final TextView tvTitle;/*titre de la boite de dialogue de proxy*/

    /**
     * Only bind creates instances, and only after every required view has been found, so no field
     * is ever null.
     */
    private DialogProxyConnectionBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout defaultRoot, @NonNull View fadeBackground,
            @NonNull AppCompatImageView ivCloseButton, @NonNull AppCompatImageView ivCountry,
            @NonNull LinearProgressIndicator linearProgressIndicator,
            @NonNull TextView tryPremium, @NonNull TextView tvContinueButton,
            @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.defaultRoot = defaultRoot;
        this.fadeBackground = fadeBackground;
        this.ivCloseButton = ivCloseButton;
        this.ivCountry = ivCountry;
        this.linearProgressIndicator = linearProgressIndicator;
        this.tryPremium = tryPremium;
        this.tvContinueButton = tvContinueButton;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;/*les differentes assignations des composants de la layout dialog_proxy_connection.xml*/
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;/*retourner la racine de la hierarchie*/
    }

    /**
     * Inflate la hierarchie de mise en page
     */
    @NonNull
    public static DialogProxyConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate la hierarchie de mise en page
     */
    @NonNull
    public static DialogProxyConnectionBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        /*Inflate la hierarchie de mise en page*/
        View root = inflater.inflate(R.layout.dialog_proxy_connection, parent, false);
        // The layout is always inflated with attachToParent false, so that inflate returns the
        // layout root rather than the parent, which is what bind needs. Attaching is done here
        // instead. Passing true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);/*ajouter la hierarchie de vues au parent*/ }
        return bind(root);/*lier les vues de la racine*/
    }

    /**
     * lie la hierarchie vues existante à l'objet de liaison vue
     */
    @NonNull
    public static DialogProxyConnectionBinding bind(@NonNull View rootView) {
        /*Recherche de la vue specifiee pour chaque ID*/
        int id;
        // Each step stores the id before searching, so a break leaves id holding the view that was
        // not found, and that id is named in the exception below. Lookups run in order, so only
        // the first missing view is reported.
        missingId:{
            // The root must itself be a FrameLayout; otherwise a ClassCastException is thrown
            // before any child lookup.
            FrameLayout defaultRoot = (FrameLayout) rootView;

            id = R.id.fadeBackground;/*id du fond de la boite de dialogue*/
            // findChildViewById searches the descendants of rootView, not rootView itself.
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

            id = R.id.linear_progress_indicator;
            LinearProgressIndicator linearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (linearProgressIndicator == null) {
                break missingId;
            }

            id = R.id.try_premium;
            TextView tryPremium = ViewBindings.findChildViewById(rootView, id);
            if (tryPremium == null) {
                break missingId;
            }

            id = R.id.tv_continue_button;
            TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (tvContinueButton == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogProxyConnectionBinding((FrameLayout) rootView, defaultRoot, fadeBackground,
                    ivCloseButton, ivCountry, linearProgressIndicator, tryPremium, tvContinueButton,
                    tvSubtitle, tvTitle);
        }
        // Reached only through a break. The resource name has the form package:id/entry, so a
        // missing title ends in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
