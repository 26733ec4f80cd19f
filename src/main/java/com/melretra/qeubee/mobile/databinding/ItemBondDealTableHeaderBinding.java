/*
 * Binds the item_bond_deal_table_header layout, a LinearLayout root holding one
 * SyncHorizontalRecyclerView. inflate builds the tree and passes it to bind. bind finds the list
 * by id and builds the holder, or throws a NullPointerException naming bond_deal_header_list.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.SyncHorizontalRecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBondDealTableHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SyncHorizontalRecyclerView bondDealHeaderList;

    public ItemBondDealTableHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull SyncHorizontalRecyclerView bondDealHeaderList) {
        this.root = rootView;
        this.bondDealHeaderList = bondDealHeaderList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBondDealTableHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBondDealTableHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only provides layout params; attachToParent true adds the root
        // afterwards and needs a non-null parent.
        View root = inflater.inflate(ResourceIdsLayout.item_bond_deal_table_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBondDealTableHeaderBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before the lookup, so the failure path below can name the missing view.
        missingId: {
            id = ResourceIds2.bond_deal_header_list;
            SyncHorizontalRecyclerView bondDealHeaderList =
                    (SyncHorizontalRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (bondDealHeaderList == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ItemBondDealTableHeaderBinding((LinearLayout) rootView, bondDealHeaderList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
