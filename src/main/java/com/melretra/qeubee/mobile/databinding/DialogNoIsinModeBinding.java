/*
 * Exposes the dialog_no_isin_mode layout through typed fields: a LinearLayout root with a label, a
 * helper text, an input field, three spinners and two action texts. Either inflate overload builds
 * the tree and passes it to bind, which resolves the eight children in the order of the
 * constructor's parameters and stops at the first one absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class DialogNoIsinModeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Must be an EditText at runtime; a plain TextView under ResourceIds.inputField makes the
     * assignment in bind throw ClassCastException.
     */
    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView helperText;

    @NonNull
    public final TextView labelText;

    /**
     * firstSpinner, secondSpinner and thirdSpinner are told apart only by their ids; no adapter or
     * selection is set here.
     */
    @NonNull
    public final Spinner firstSpinner;

    @NonNull
    public final Spinner secondSpinner;

    @NonNull
    public final Spinner thirdSpinner;

    /**
     * The parameter order differs from the field order, starting with labelText and helperText, so
     * callers must pass views by this signature.
     */
    public DialogNoIsinModeBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
            @NonNull TextView helperText, @NonNull EditText inputField,
            @NonNull Spinner firstSpinner, @NonNull Spinner secondSpinner,
            @NonNull Spinner thirdSpinner, @NonNull TextView actionText,
            @NonNull TextView cancelText) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.actionText = actionText;
        this.cancelText = cancelText;
        this.helperText = helperText;
        this.labelText = labelText;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.thirdSpinner = thirdSpinner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNoIsinModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and returns the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNoIsinModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the result is the layout's root; a non-null parent only
        // supplies layout params.
        View root = inflater.inflate(ResourceIdsLayout.dialog_no_isin_mode, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNoIsinModeBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.helperText;
            TextView helperText = ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            id = ResourceIds.inputField;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            // The three Spinner lookups share a type, so exchanging two of these ids in the layout
            // would still bind without error, with the spinners swapped.
            id = ResourceIds.firstSpinner;
            Spinner firstSpinner = ViewBindings.findChildViewById(rootView, id);
            if (firstSpinner == null) {
                break missingId;
            }

            id = ResourceIds.secondSpinner;
            Spinner secondSpinner = ViewBindings.findChildViewById(rootView, id);
            if (secondSpinner == null) {
                break missingId;
            }

            id = ResourceIds.thirdSpinner;
            Spinner thirdSpinner = ViewBindings.findChildViewById(rootView, id);
            if (thirdSpinner == null) {
                break missingId;
            }

            id = ResourceIds.actionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ResourceIds.cancelText;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            // Reached only after all eight lookups found a view; the cast to LinearLayout throws
            // ClassCastException if the root is another type.
            return new DialogNoIsinModeBinding((LinearLayout) rootView, labelText, helperText, inputField, firstSpinner, secondSpinner, thirdSpinner, actionText, cancelText);
        }
        // If labelText and cancelText are both absent, labelText is reported, since the first
        // break skips every later lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
