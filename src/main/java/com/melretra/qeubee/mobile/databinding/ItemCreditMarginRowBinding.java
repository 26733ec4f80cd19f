/*
 * Gives typed access to the item_credit_margin_row layout: a row title and a
 * SyncHorizontalRecyclerView under a LinearLayout root. bind looks up both children by id and
 * throws on the first one missing. The inflate overloads create the view tree and pass it to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.SyncHorizontalRecyclerView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCreditMarginRowBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final SyncHorizontalRecyclerView rowRecycler;
    public final TextView txtRowTitle;

    public ItemCreditMarginRowBinding(LinearLayout rootView, SyncHorizontalRecyclerView rowRecycler, TextView txtRowTitle) {
        this.rootView = rootView;
        this.rowRecycler = rowRecycler;
        this.txtRowTitle = txtRowTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * row_recycler is looked up before txt_row_title. If the recycler is missing, the title is
     * never searched and the message names row_recycler. If only the title is missing, id has
     * moved on and the message names txt_row_title.
     */
    public static ItemCreditMarginRowBinding bind(View rootView) {
        int id = ResourceIds.row_recycler;
        SyncHorizontalRecyclerView rowRecycler = (SyncHorizontalRecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rowRecycler != null) {
            id = ResourceIds.txt_row_title;
            TextView txtRowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtRowTitle != null) {
                return new ItemCreditMarginRowBinding((LinearLayout) rootView, rowRecycler, txtRowTitle);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemCreditMarginRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is attached only when attachToParentp is true, and parent must then be non-null.
     * The root is added before bind validates its children.
     */
    public static ItemCreditMarginRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_credit_margin_row, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
