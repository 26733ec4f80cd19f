/*
 * Binds the item_tender_price layout: a ConstraintLayout root holding a divider and two text
 * views. inflate builds the views and bind resolves the three children by id, throwing when one is
 * absent, so a returned binding holds all of them.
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

public final class ItemTenderPriceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Kept as a plain View; bind does no cast on it, so any widget type under dividerView is
     * accepted.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView changeText;

    public ItemTenderPriceBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
            @NonNull TextView priceText, @NonNull TextView changeText) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.priceText = priceText;
        this.changeText = changeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTenderPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach false keeps the return value the root of this layout, which bind
     * needs; attaching happens by addView when asked, which requires a non-null parent.
     */
    @NonNull
    public static ItemTenderPriceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.item_tender_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTenderPriceBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // If dividerView is found but priceText is missing, the break leaves id at priceText and
        // changeText is never looked up.
        missingId: {
            id = ResourceIds2.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds2.priceText;
            TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = ResourceIds2.changeText;
            TextView changeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (changeText == null) {
                break missingId;
            }

            // The root cast comes after the child lookups, so a missing child is reported before a
            // wrong root type.
            return new ItemTenderPriceBinding((ConstraintLayout) rootView, dividerView, priceText,
                    changeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
