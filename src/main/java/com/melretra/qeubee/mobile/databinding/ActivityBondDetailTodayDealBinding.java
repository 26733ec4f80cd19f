/*
 * Declares the data binding type for the today-deal layout, holding its four views as final fields
 * that the Impl subclass fills. The inflate and bind overloads that take no component delegate to
 * the overloads that take one, passing null. Those overloads hand the layout id to the
 * ViewDataBinding runtime and cast the result to this type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityBondDetailTodayDealBinding extends ViewDataBinding {
  @NonNull
  public final TextView dealCountText;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The Impl subclass passes 0 because it
   * observes no fields.
   */
  public ActivityBondDetailTodayDealBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dealCountText, FrameLayout contentContainer, TabLayout tabLayout, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dealCountText = dealCountText;
    this.contentContainer = contentContainer;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityBondDetailTodayDealBinding inflate(@NonNull LayoutInflater inflater) {
    // DataBindingUtil.getDefaultComponent() runs only in the overloads that take no component. Calling a
    // component-taking overload directly skips it.
    DataBindingUtil.getDefaultComponent();
    // Resolves to the LayoutInflater, Object overload, which inflates with no parent and
    // attachToRoot false.
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityBondDetailTodayDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityBondDetailTodayDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this abstract type, so the runtime has to build a subclass of it for
    // this layout id; otherwise the cast throws ClassCastException.
    return (ActivityBondDetailTodayDealBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.activity_bond_detail_today_deal, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBondDetailTodayDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation as the four-argument overload with no parent, so LayoutInflater gives the
    // root no layout params from a container.
    return (ActivityBondDetailTodayDealBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.activity_bond_detail_today_deal, null, false, component);
  }

  @NonNull
  public static ActivityBondDetailTodayDealBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ActivityBondDetailTodayDealBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view tree, and the layout id tells the runtime which binding class
    // to build for it.
    return (ActivityBondDetailTodayDealBinding) ViewDataBinding.bind(component, view,
        ResourceIdsLayout.activity_bond_detail_today_deal);
  }
}
