/*
 * Binds item_credit_margin_table_header, a LinearLayout root holding a left header LinearLayout
 * and a SyncHorizontalRecyclerView, to typed fields. bind finds both by id and returns a binding
 * only when both exist. The inflate overloads create the layout from its resource and hand the
 * root to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.SyncHorizontalRecyclerView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCreditMarginTableHeaderBinding implements ViewBinding {
    public final LinearLayout llLeftHeader;
    public final LinearLayout rootView;

    public final SyncHorizontalRecyclerView headerRecycler;

    public ItemCreditMarginTableHeaderBinding(LinearLayout rootView, LinearLayout llLeftHeader, SyncHorizontalRecyclerView headerRecycler) {
        this.rootView = rootView;
        this.llLeftHeader = llLeftHeader;
        this.headerRecycler = headerRecycler;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The lookup order is ll_left_header, then header_recycler. id holds whichever id was being
     * searched when a null came back, so with the left header present and no recycler, the message
     * names header_recycler. The root must be a LinearLayout, or the final cast throws
     * ClassCastException.
     */
    public static ItemCreditMarginTableHeaderBinding bind(View rootView) {
        int id = ResourceIds.ll_left_header;
        LinearLayout llLeftHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llLeftHeader != null) {
            id = ResourceIds.header_recycler;
            SyncHorizontalRecyclerView headerRecycler = (SyncHorizontalRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (headerRecycler != null) {
                return new ItemCreditMarginTableHeaderBinding((LinearLayout) rootView, llLeftHeader, headerRecycler);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemCreditMarginTableHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating without attaching lets parent supply layout parameters; addView runs only on
     * request and needs a non-null parent.
     */
    public static ItemCreditMarginTableHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_credit_margin_table_header, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
