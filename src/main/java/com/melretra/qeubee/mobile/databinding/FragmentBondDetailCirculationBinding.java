/*
 * Declares the data-binding base type for the fragment_bond_detail_circulation layout: eight
 * public view fields set once by the constructor. Every inflate and bind overload goes to the
 * data-binding library with this layout id, and with the default component when none is given. The
 * library returns the concrete subclass, and the result is cast back to this type. The views
 * themselves are located by the subclass, which passes them in through the constructor.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import androidx.databinding.DataBindingUtil;

import app.resources.ResourceIdsLayout;

public abstract class FragmentBondDetailCirculationBinding extends ViewDataBinding {
  /**
   * Set from the view that the subclass passes as emptyText.
   */
  public final TextView emptyText;

  public final ObservableHorizontalScrollView hs;

  /**
   * Receives the headerLayout argument.
   */
  public final LinearLayout llContent;

  public final LinearLayout contentLayout;

  public final RecyclerView recyclerView;

  public final TextView totalText;

  public final TextView valueText;

  public final TextView countText;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks and is passed straight
   * to ViewDataBinding. The remaining arguments are stored as given.
   */
  public FragmentBondDetailCirculationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView emptyText, ObservableHorizontalScrollView scrollView,
      LinearLayout headerLayout, LinearLayout contentLayout, RecyclerView recyclerView,
      TextView totalText, TextView valueText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.hs = scrollView;
    this.llContent = headerLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.totalText = totalText;
    this.valueText = valueText;
    this.countText = countText;
  }

  public static FragmentBondDetailCirculationBinding inflate(LayoutInflater inflater) {
    // Uses the library's default component and a null parent through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBondDetailCirculationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Adds only the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBondDetailCirculationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and returns the binding built for it; the cast assumes
    // the library maps this layout id to a subclass of this type.
    return (FragmentBondDetailCirculationBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.fragment_bond_detail_circulation, root, attachToRoot, component);
  }

  public static FragmentBondDetailCirculationBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and no attach, using the given component.
    return (FragmentBondDetailCirculationBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.fragment_bond_detail_circulation, null, false, component);
  }

  public static FragmentBondDetailCirculationBinding bind(View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBondDetailCirculationBinding bind(View view,
      Object component) {
    // Asks the library for the binding of view under this layout id. If the view does not match
    // the layout, the library call fails before the cast.
    return (FragmentBondDetailCirculationBinding) ViewDataBinding.bind(component, view, ResourceIdsLayout.fragment_bond_detail_circulation);
  }
}
