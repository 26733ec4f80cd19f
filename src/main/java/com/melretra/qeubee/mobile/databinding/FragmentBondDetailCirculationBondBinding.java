/*
 * Declares the data-binding base type for the fragment_bond_detail_circulation_bond layout, with
 * typed references to a FrameLayout and a TabLayout. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with this layout id, and the default component fills in whenever
 * the caller supplies none. The bind overloads ask the library for the binding of an existing view
 * under the same id. Each result is cast to this abstract type, and the concrete subclass passes
 * the two views to the constructor.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.DataBindingUtil;

import app.resources.ResourceIdsLayout;

public abstract class FragmentBondDetailCirculationBondBinding extends ViewDataBinding {
  public final FrameLayout contentFrame;

  public final TabLayout tabLayout;

  /**
   * Forwards the component, root and local field count to ViewDataBinding and stores the two views
   * without checks.
   */
  public FragmentBondDetailCirculationBondBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentFrame, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.tabLayout = tabLayout;
  }

  public static FragmentBondDetailCirculationBondBinding inflate(LayoutInflater inflater) {
    // Inflates with the default component, a null parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBondDetailCirculationBondBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBondDetailCirculationBondBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast relies on the library returning a binding of this type for this layout id.
    return (FragmentBondDetailCirculationBondBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.fragment_bond_detail_circulation_bond, root, attachToRoot, component);
  }

  public static FragmentBondDetailCirculationBondBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates without a parent and leaves the result detached, using the given component.
    return (FragmentBondDetailCirculationBondBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.fragment_bond_detail_circulation_bond, null, false, component);
  }

  public static FragmentBondDetailCirculationBondBinding bind(View view) {
    // Binds an existing view with the library's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBondDetailCirculationBondBinding bind(View view,
      Object component) {
    // Gets the binding for view under this layout id from the library and casts it to this type.
    return (FragmentBondDetailCirculationBondBinding) ViewDataBinding.bind(component, view, ResourceIdsLayout.fragment_bond_detail_circulation_bond);
  }
}
