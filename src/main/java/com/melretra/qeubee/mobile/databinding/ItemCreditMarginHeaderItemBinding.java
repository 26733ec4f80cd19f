/*
 * Binds item_credit_margin_header_item, a layout made of one TextView, so rootView and txtHeader
 * are the same object. bind skips id lookups and only checks for null before casting, while
 * inflate creates the view and routes it through bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemCreditMarginHeaderItemBinding implements ViewBinding {
    public final TextView rootView;
    public final TextView txtHeader;

    public ItemCreditMarginHeaderItemBinding(TextView rootView, TextView txtHeader) {
        this.rootView = rootView;
        this.txtHeader = txtHeader;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    /**
     * A null root throws a NullPointerException with the message rootView, and any root that is
     * not a TextView throws ClassCastException at the cast. No child search takes place.
     */
    public static ItemCreditMarginHeaderItemBinding bind(View rootView) {
        if (rootView != null) {
            // The layout's root is the text view itself.
            TextView txtHeader = (TextView) rootView;
            return new ItemCreditMarginHeaderItemBinding(txtHeader, txtHeader);
        }
        throw new NullPointerException("rootView");
    }

    public static ItemCreditMarginHeaderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParentp as true with a null parent makes addView throw.
     */
    public static ItemCreditMarginHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_credit_margin_header_item, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
