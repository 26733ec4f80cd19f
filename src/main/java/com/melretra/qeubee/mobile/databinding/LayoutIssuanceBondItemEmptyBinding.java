/*
 * Binds a layout whose only bound view is its LinearLayout root. The binding gives callers the
 * typed root through getRoot, with the same inflate and bind entry points as bindings that have
 * children.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIdsLayout;

/** View binding of layout_issuance_bond_item_empty.xml. */
public final class LayoutIssuanceBondItemEmptyBinding implements ViewBinding {
    private final LinearLayout rootView;

    private LayoutIssuanceBondItemEmptyBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutIssuanceBondItemEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutIssuanceBondItemEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_issuance_bond_item_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutIssuanceBondItemEmptyBinding bind(View rootView) {
        // With no children to look up, the only check is on rootView itself; without it, the cast
        // below would accept null and getRoot would later return null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any non-null root that is not a LinearLayout throws ClassCastException here.
        return new LayoutIssuanceBondItemEmptyBinding((LinearLayout) rootView);
    }
}
