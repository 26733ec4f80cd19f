/*
 * Declares the data-binding class for fragment_historical_bond_deal, exposing its RecyclerView and
 * empty-state TextView. Every inflate and bind overload funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. The result is
 * cast to this abstract type, so callers see only the two fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsLayout;

/**
 * Abstract so that a concrete subclass fills the fields from the layout's mapped views and
 * implements the rebinding methods.
 */
public abstract class FragmentHistoricalBondDealBinding extends ViewDataBinding {
  public final RecyclerView mainRecyclerView;

  public final TextView emptyText;

  /**
   * Passes the component, root and local field count to ViewDataBinding, then stores list as
   * mainRecyclerView and emptyText as given.
   */
  public FragmentHistoricalBondDealBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainRecyclerView = list;
    this.emptyText = emptyText;
  }

  public static FragmentHistoricalBondDealBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component is fetched but not used; null is what gets passed on as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static FragmentHistoricalBondDealBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static FragmentHistoricalBondDealBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static FragmentHistoricalBondDealBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates this layout into root, attaching it when attachToRoot is true, and
    // returns the binding as this type.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_historical_bond_deal, root, attachToRoot, component);
  }

  public static FragmentHistoricalBondDealBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and no attachment, using the supplied component.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_historical_bond_deal, null, false, component);
  }

  public static FragmentHistoricalBondDealBinding bind(View view,
      Object component) {
    // The binding is looked up for view against this layout id and cast to this type.
    return (FragmentHistoricalBondDealBinding)ViewDataBinding.bind(component, view, ResourceIdsLayout.fragment_historical_bond_deal);
  }
}
