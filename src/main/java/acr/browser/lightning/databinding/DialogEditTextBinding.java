/*
 * Binds the dialog_edit_text layout, whose root is a LinearLayout, to typed fields for an edit
 * field and two icons. Both inflate overloads lead into bind. bind requires all three children,
 * checking them in the order clean_icon, dialog_edit_text, search_icon, and throws
 * NullPointerException naming the first one it cannot find.
 */
package acr.browser.lightning.databinding;

import acr.browser.lightning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogEditTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView cleanIcon;

    @NonNull
    public final AppCompatEditText dialogEditText;

    @NonNull
    public final ImageView searchIcon;

    private DialogEditTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView cleanIcon,
            @NonNull AppCompatEditText dialogEditText,
            @NonNull ImageView searchIcon) {
        this.rootView = rootView;
        this.cleanIcon = cleanIcon;
        this.dialogEditText = dialogEditText;
        this.searchIcon = searchIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditTextBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent and no attachment, the returned root stands alone until the caller places
        // it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is applied by hand after inflation so that the view handed to bind is the
        // layout's own root; true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.dialog_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditTextBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so the failure path below reports the ID that was missing
        // and not an earlier one.
        int id;
        missingId: {
            id = R.id.clean_icon;
            ImageView cleanIcon = ViewBindings.findChildViewById(rootView, id);
            if (cleanIcon == null) {
                break missingId;
            }

            id = R.id.dialog_edit_text;
            AppCompatEditText dialogEditText = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditText == null) {
                break missingId;
            }

            id = R.id.search_icon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. Another root type raises
            // ClassCastException, and only after all three children have been found.
            return new DialogEditTextBinding((LinearLayout) rootView, cleanIcon,
                    dialogEditText, searchIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
