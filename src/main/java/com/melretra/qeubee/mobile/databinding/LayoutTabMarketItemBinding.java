/*
 * Binds the layout_tab_market_item layout to its LinearLayout root and one TextView, marketLabel;
 * inflate builds the views and bind finds the child and creates the binding, or throws when it is
 * absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutTabMarketItemBinding implements ViewBinding {
    public final TextView marketLabel;

    public LayoutTabMarketItemBinding(LinearLayout root, TextView marketLabel) {
        this.root = root;
        this.marketLabel = marketLabel;
    }

    /**
     * marketLabel is found by the id tab_name. If it is absent, the throw reports that name via
     * getResourceName; if it is not a TextView, the assignment throws ClassCastException.
     */
    public static LayoutTabMarketItemBinding bind(View rootView) {
        int id;
        id = ResourceIdsView.tab_name;
        TextView marketLabel = ViewBindings.findChildViewById(rootView, id);
        if (marketLabel != null) {
            return new LayoutTabMarketItemBinding((LinearLayout) rootView, marketLabel);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LayoutTabMarketItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTabMarketItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent gives the root its layout parameters without attaching it; the addView below does
        // the attaching, and it needs parent to be non-null.
        View root = inflater.inflate(ResourceIdsLayout.layout_tab_market_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a failed lookup leaves the root already added to
        // parent.
        return bind(root);
    }

    public final LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
