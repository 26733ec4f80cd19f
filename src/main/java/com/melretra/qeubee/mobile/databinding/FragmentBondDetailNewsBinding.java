/*
 * Declares the view fields for the bond-detail news layout, a frame and a tab strip, plus static
 * factories that inflate or bind that layout and cast the result to this type. A subclass finds
 * the views and passes them to the constructor, which stores them in final fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentBondDetailNewsBinding extends ViewDataBinding {

    /**
     * Supplied from the subclass's slot 2, while tabLayout comes from slot 1.
     */
    public final android.widget.FrameLayout frameLayout;
    public final com.google.android.material.tabs.TabLayout tabLayout;

    public FragmentBondDetailNewsBinding(Object _bindingComponent, View _root, int _localFieldCount
, android.widget.FrameLayout frameLayout
, com.google.android.material.tabs.TabLayout tabLayout
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * Default overloads call DataBindingUtil.getDefaultComponent() and then forward a null bindingComponent. The
     * overloads taking a bindingComponent skip the check.
     */
    public static FragmentBondDetailNewsBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentBondDetailNewsBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attach set to false returns the view unattached for the caller to
        // add.
        return (FragmentBondDetailNewsBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_news, null, false, bindingComponent);
    }

    public static FragmentBondDetailNewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentBondDetailNewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When root is non-null and attachToRoot is false, root only provides layout parameters.
        return (FragmentBondDetailNewsBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_news, root, attachToRoot, bindingComponent);
    }

    public static FragmentBondDetailNewsBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static FragmentBondDetailNewsBinding bind(View view, Object bindingComponent) {
        // Wraps a view that is already inflated. The layout id decides which binding class
        // ViewDataBinding produces.
        return (FragmentBondDetailNewsBinding)bind(bindingComponent, view, ResourceIdsLayout.fragment_bond_detail_news);
    }

}
