/*
 * Binds the item_bond_deal_row layout: a LinearLayout root holding a title TextView and a
 * SyncHorizontalRecyclerView. bind treats the root itself as rowLayout and then finds the list and
 * the title by id. If either is missing, bind throws a NullPointerException naming it. inflate
 * builds the tree and passes it to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.SyncHorizontalRecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBondDealRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Refers to the same object as root.
     */
    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final SyncHorizontalRecyclerView bondDealRowList;

    @NonNull
    public final TextView bondDealRowTitle;

    public ItemBondDealRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowLayout,
            @NonNull SyncHorizontalRecyclerView bondDealRowList, @NonNull TextView bondDealRowTitle) {
        this.root = rootView;
        this.rowLayout = rowLayout;
        this.bondDealRowList = bondDealRowList;
        this.bondDealRowTitle = bondDealRowTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBondDealRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBondDealRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies layout params; with attachToParent true the root is
        // added by hand, so the parent must be non-null.
        View root = inflater.inflate(ResourceIdsLayout.item_bond_deal_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBondDealRowBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException even if the children exist.
        LinearLayout rowLayout = (LinearLayout) rootView;

        int id;
        // The list is looked up before the title; the first null result leaves id set to it for
        // the message, e.g. a missing list names bond_deal_row_list even if the title is also
        // absent.
        missingId: {
            id = ResourceIds2.bond_deal_row_list;
            SyncHorizontalRecyclerView bondDealRowList =
                    (SyncHorizontalRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (bondDealRowList == null) {
                break missingId;
            }

            id = ResourceIds2.bond_deal_row_title;
            TextView bondDealRowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bondDealRowTitle == null) {
                break missingId;
            }

            return new ItemBondDealRowBinding((LinearLayout) rootView, rowLayout, bondDealRowList,
                    bondDealRowTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
