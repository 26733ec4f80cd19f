/*
 * Wraps the item_bond_deal_header_item layout, whose root is a single TextView, so root and
 * headerItemText are the same object. bind checks the view and casts it, with no search by id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemBondDealHeaderItemBinding implements ViewBinding {
    @NonNull
    public final TextView root;

    @NonNull
    public final TextView headerItemText;

    public ItemBondDealHeaderItemBinding(@NonNull TextView rootView, @NonNull TextView headerItemText) {
        this.root = rootView;
        this.headerItemText = headerItemText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static ItemBondDealHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBondDealHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, only supplies layout params; attachToParent true needs it
        // non-null.
        View root = inflater.inflate(ResourceIdsLayout.item_bond_deal_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBondDealHeaderItemBinding bind(@NonNull View rootView) {
        // Rejects a null view with the message "rootView" before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException when the root is not a TextView.
        TextView headerItemText = (TextView) rootView;

        return new ItemBondDealHeaderItemBinding((TextView) rootView, headerItemText);
    }
}
