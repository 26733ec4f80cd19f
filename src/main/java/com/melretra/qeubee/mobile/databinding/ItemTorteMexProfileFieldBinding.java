/*
 * Binds the profile field layout, a ConstraintLayout root with a divider, a label TextView and a
 * value TextView, to typed fields. inflate creates the view and hands it to bind. bind checks the
 * divider, label and value ids in that order and throws a NullPointerException naming the first
 * one absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexProfileFieldBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as plain View, so whatever view the layout places under profile_field_divider is
     * accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView fieldLabel;

    @NonNull
    public final TextView fieldValue;

    public ItemTorteMexProfileFieldBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divider, @NonNull TextView fieldLabel, @NonNull TextView fieldValue) {
        this.rootView = rootView;
        this.divider = divider;
        this.fieldLabel = fieldLabel;
        this.fieldValue = fieldValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexProfileFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexProfileFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent, because attaching is done by addView
        // below rather than by the inflater.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_profile_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexProfileFieldBinding bind(@NonNull View rootView) {
        int id;
        // An absent divider is reported even if the label and value are also absent. The first
        // null lookup breaks out of this block and skips the rest.
        missingId: {
            View divider = ViewBindings.findChildViewById(rootView, ResourceIds2.profile_field_divider);
            if (divider == null) {
                id = ResourceIds2.profile_field_divider;
                break missingId;
            }
            TextView fieldLabel = ViewBindings.findChildViewById(rootView, ResourceIds2.profile_field_label);
            if (fieldLabel == null) {
                id = ResourceIds2.profile_field_label;
                break missingId;
            }
            TextView fieldValue = ViewBindings.findChildViewById(rootView, ResourceIds2.profile_field_value);
            if (fieldValue == null) {
                id = ResourceIds2.profile_field_value;
                break missingId;
            }
            // The ConstraintLayout cast runs only after all three children have been found.
            return new ItemTorteMexProfileFieldBinding((ConstraintLayout) rootView, divider, fieldLabel, fieldValue);
        }
        // The message carries the id's resource name rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
