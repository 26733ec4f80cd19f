/*
 * Declares the view fields for the credit-margin layout and the static factories that inflate or
 * bind it. A subclass fills the fields through the constructor. Every factory hands the same
 * layout id to inflateInternal or bind and casts the result to this type. Inflating without a
 * parent returns a detached view, with root null and attachToRoot false.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentBondDetailCreditMarginBinding extends ViewDataBinding {

    /**
     * Set from the recyclerView constructor argument, so the field name differs from the parameter
     * name.
     */
    public final androidx.recyclerview.widget.RecyclerView mainRecyclerView;
    public final android.widget.TextView textView;

    /**
     * The fields are final and set only here. _localFieldCount goes to ViewDataBinding, and the
     * subclass shown passes 0.
     */
    public FragmentBondDetailCreditMarginBinding(Object _bindingComponent, View _root, int _localFieldCount
, androidx.recyclerview.widget.RecyclerView recyclerView
, android.widget.TextView textView
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainRecyclerView = recyclerView;
        this.textView = textView;
    }

    /**
     * Only the overloads without a bindingComponent call DataBindingUtil.getDefaultComponent(), and then they
     * forward a null bindingComponent. The overloads that take one go straight to inflateInternal.
     */
    public static FragmentBondDetailCreditMarginBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentBondDetailCreditMarginBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (FragmentBondDetailCreditMarginBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_credit_margin, null, false, bindingComponent);
    }

    public static FragmentBondDetailCreditMarginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentBondDetailCreditMarginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When root is non-null but attachToRoot is false, LayoutInflater still uses root to build
        // the new view's layout parameters.
        return (FragmentBondDetailCreditMarginBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_credit_margin, root, attachToRoot, bindingComponent);
    }

    public static FragmentBondDetailCreditMarginBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static FragmentBondDetailCreditMarginBinding bind(View view, Object bindingComponent) {
        // Wraps a view that is already inflated rather than inflating again. The layout id selects
        // which binding class ViewDataBinding returns.
        return (FragmentBondDetailCreditMarginBinding)bind(bindingComponent, view, ResourceIdsLayout.fragment_bond_detail_credit_margin);
    }

}
