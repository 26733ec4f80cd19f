/*
 * Wraps the item_bond_deal_header layout, whose root view is a HistoricalBondDealHeader. root and
 * bondDealHeader are the same object. bind checks that view and casts it, with no search by id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.HistoricalBondDealHeader;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemBondDealHeaderBinding implements ViewBinding {
    @NonNull
    public final HistoricalBondDealHeader root;

    @NonNull
    public final HistoricalBondDealHeader bondDealHeader;

    public ItemBondDealHeaderBinding(@NonNull HistoricalBondDealHeader rootView,
            @NonNull HistoricalBondDealHeader bondDealHeader) {
        this.root = rootView;
        this.bondDealHeader = bondDealHeader;
    }

    @Override
    @NonNull
    public HistoricalBondDealHeader getRoot() {
        return root;
    }

    @NonNull
    public static ItemBondDealHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBondDealHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only provides layout params here; attaching happens afterwards and needs
        // that parent to be non-null.
        View root = inflater.inflate(ResourceIdsLayout.item_bond_deal_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBondDealHeaderBinding bind(@NonNull View rootView) {
        // A null view fails here with the message "rootView" instead of later at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a HistoricalBondDealHeader.
        HistoricalBondDealHeader bondDealHeader = (HistoricalBondDealHeader) rootView;

        return new ItemBondDealHeaderBinding((HistoricalBondDealHeader) rootView, bondDealHeader);
    }
}
