/*
 * Binds item_credit_matrix_term, whose root is itself a TextView, so rootView and secondTextView
 * hold the same object. bind only null-checks and casts, with no child lookup, and inflate builds
 * the view and passes it through bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemCreditMatrixTermBinding implements ViewBinding {
    public final TextView rootView;
    /**
     * Filled from the constructor's txtTerm argument; bind passes the root view for both
     * arguments.
     */
    public final TextView secondTextView;

    public ItemCreditMatrixTermBinding(TextView rootView, TextView txtTerm) {
        this.rootView = rootView;
        this.secondTextView = txtTerm;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    /**
     * A null root raises a NullPointerException with the message rootView, and a root of another
     * type raises ClassCastException.
     */
    public static ItemCreditMatrixTermBinding bind(View rootView) {
        if (rootView != null) {
            // The layout's root is the text view itself.
            TextView txtTerm = (TextView) rootView;
            return new ItemCreditMatrixTermBinding(txtTerm, txtTerm);
        }
        throw new NullPointerException("rootView");
    }

    public static ItemCreditMatrixTermBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCreditMatrixTermBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_credit_matrix_term, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
