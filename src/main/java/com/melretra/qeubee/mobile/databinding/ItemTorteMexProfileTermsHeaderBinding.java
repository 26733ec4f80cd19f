/*
 * Wraps the profile terms header layout. Its binding holds only the LinearLayout root and looks up
 * no children. inflate creates the view and calls bind, which rejects a null view and casts it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemTorteMexProfileTermsHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public ItemTorteMexProfileTermsHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexProfileTermsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexProfileTermsHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below, so a true attachToParent needs a non-null parent.
        // The parent given to the inflater only sets layout params.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_profile_terms_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexProfileTermsHeaderBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // If the root is not a LinearLayout, this cast throws ClassCastException.
        return new ItemTorteMexProfileTermsHeaderBinding((LinearLayout) rootView);
    }
}
