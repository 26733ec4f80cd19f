/*
 * Declares the view fields for the history-deal layout, a frame and a tab strip, plus the static
 * factories that inflate or bind that layout and cast the result to this type. A subclass finds
 * the views and passes them to the constructor, which stores them in final fields. Factories
 * without a parent inflate a detached view, with root null and attachToRoot false.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentBondDetailHistoryDealBinding extends ViewDataBinding {

    /**
     * Set from the subclass's slot 2, while tabLayout comes from slot 1, even though the
     * constructor lists the frame first.
     */
    public final android.widget.FrameLayout frameLayout;
    public final com.google.android.material.tabs.TabLayout tabLayout;

    public FragmentBondDetailHistoryDealBinding(Object _bindingComponent, View _root, int _localFieldCount
, android.widget.FrameLayout frameLayout
, com.google.android.material.tabs.TabLayout tabLayout
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * The default overloads run DataBindingUtil.getDefaultComponent() and pass a null bindingComponent. The
     * overloads with an explicit bindingComponent skip that check.
     */
    public static FragmentBondDetailHistoryDealBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentBondDetailHistoryDealBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attach set to false returns the view unattached, and the caller adds
        // it to a container.
        return (FragmentBondDetailHistoryDealBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_history_deal, null, false, bindingComponent);
    }

    public static FragmentBondDetailHistoryDealBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentBondDetailHistoryDealBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (FragmentBondDetailHistoryDealBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_history_deal, root, attachToRoot, bindingComponent);
    }

    public static FragmentBondDetailHistoryDealBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static FragmentBondDetailHistoryDealBinding bind(View view, Object bindingComponent) {
        // Uses the given view instead of inflating one. The layout id decides which binding class
        // ViewDataBinding builds for it.
        return (FragmentBondDetailHistoryDealBinding)bind(bindingComponent, view, ResourceIdsLayout.fragment_bond_detail_history_deal);
    }

}
