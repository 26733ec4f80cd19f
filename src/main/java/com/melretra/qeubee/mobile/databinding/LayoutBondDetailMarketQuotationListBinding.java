/*
 * Wraps a layout whose LinearLayout root has one required RecyclerView child, held in the field b.
 * Either inflate overload builds the tree and calls bind, which looks up that child by
 * ResourceIds2.b and throws with its resource name if it is absent, so a returned binding never
 * holds a null b.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/** View binding of layout_bond_detail_market_quotation_list.xml. */
public final class LayoutBondDetailMarketQuotationListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView b;

    private LayoutBondDetailMarketQuotationListBinding(LinearLayout rootView, RecyclerView b) {
        this.rootView = rootView;
        this.b = b;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutBondDetailMarketQuotationListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBondDetailMarketQuotationListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_market_quotation_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single child the labelled block has two outcomes: the RecyclerView is found and the
     * binding is built, or control falls to the throw below with id still set to ResourceIds2.b.
     */
    public static LayoutBondDetailMarketQuotationListBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.b;
            RecyclerView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            // The root is cast only after the child lookup succeeds, so a root that is not a
            // LinearLayout throws ClassCastException here.
            return new LayoutBondDetailMarketQuotationListBinding((LinearLayout) rootView, b);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
