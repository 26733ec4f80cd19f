/*
 * Abstract data binding for the fragment_qblive_my_favourite layout that exposes its tab strip and
 * pager as final fields, which a concrete subclass supplies. Every static inflate and bind
 * overload ends in either ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout
 * ID. Those calls build the binding registered for the layout. Overloads without a binding
 * component forward null.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentQbliveMyFavouriteBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Receives views the subclass has already found. The local field count goes to ViewDataBinding
   * and sets how many observables it can track; the subclass passes 0.
   */
  public FragmentQbliveMyFavouriteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabLayout tabs, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentQbliveMyFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Forwards with a null binding component, so inflateInternal attaches the root only if
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentQbliveMyFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_qblive_my_favourite, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentQbliveMyFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentQbliveMyFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the root is left detached and gets no layout params from a container.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_qblive_my_favourite, null, false, bindingComponent);
  }

  public static FragmentQbliveMyFavouriteBinding bind(@NonNull View root) {
    DataBindingUtil.getDefaultComponent();
    return bind(root, null);
  }

  public static FragmentQbliveMyFavouriteBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // The cast throws ClassCastException if the binding built for root is not of this type.
    return (FragmentQbliveMyFavouriteBinding)ViewDataBinding.bind(bindingComponent, root, ResourceIdsLayout.fragment_qblive_my_favourite);
  }
}
