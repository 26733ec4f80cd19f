/*
 * Declares the single view field for the bond-detail web view layout and static factories that
 * inflate or bind that layout and cast the result to this type. The subclass passes the view into
 * the constructor, which stores it in a final field.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentBondDetailWebviewBinding extends ViewDataBinding {

    /**
     * In the subclass shown, this is the layout's root view itself, taken from slot 0.
     */
    public final com.melretra.qeubee.mobile.market.ui.bonddetail.card.BondDetailWebView webView;

    public FragmentBondDetailWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount
, com.melretra.qeubee.mobile.market.ui.bonddetail.card.BondDetailWebView webView
) {
        // _localFieldCount goes to ViewDataBinding, and the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    /**
     * Default overloads call DataBindingUtil.getDefaultComponent() and forward a null bindingComponent. The
     * overloads with an explicit one skip it.
     */
    public static FragmentBondDetailWebviewBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentBondDetailWebviewBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With a null parent and attach set to false, the view comes back unattached.
        return (FragmentBondDetailWebviewBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_webview, null, false, bindingComponent);
    }

    public static FragmentBondDetailWebviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentBondDetailWebviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // A non-null root with attachToRoot false only supplies layout parameters.
        return (FragmentBondDetailWebviewBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_webview, root, attachToRoot, bindingComponent);
    }

    public static FragmentBondDetailWebviewBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static FragmentBondDetailWebviewBinding bind(View view, Object bindingComponent) {
        // Binds an existing view rather than inflating one. The layout id picks the binding class.
        return (FragmentBondDetailWebviewBinding)bind(bindingComponent, view, ResourceIdsLayout.fragment_bond_detail_webview);
    }

}
