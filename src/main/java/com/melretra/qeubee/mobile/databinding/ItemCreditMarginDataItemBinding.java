/*
 * Binds item_credit_margin_data_item, whose root is a single TextView, so rootView and txtData
 * refer to the same view. inflate creates the view from the layout, and bind wraps it without any
 * id lookup.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemCreditMarginDataItemBinding implements ViewBinding {
    public final TextView rootView;
    public final TextView txtData;

    public ItemCreditMarginDataItemBinding(TextView rootView, TextView txtData) {
        this.rootView = rootView;
        this.txtData = txtData;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    /**
     * Rejects a null root with a NullPointerException whose message is rootView. A root that is
     * not a TextView fails the cast with ClassCastException instead. Both fields receive the same
     * object, so changes made through txtData show on getRoot.
     */
    public static ItemCreditMarginDataItemBinding bind(View rootView) {
        if (rootView != null) {
            // The layout's root is the text view itself.
            TextView txtData = (TextView) rootView;
            return new ItemCreditMarginDataItemBinding(txtData, txtData);
        }
        throw new NullPointerException("rootView");
    }

    public static ItemCreditMarginDataItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParentp is true.
     */
    public static ItemCreditMarginDataItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_credit_margin_data_item, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
