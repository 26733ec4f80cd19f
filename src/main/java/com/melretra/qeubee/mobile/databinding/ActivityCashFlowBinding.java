/*
 * Holds the cash flow layout's list and title bar as final fields of a data binding object. The
 * inflate overloads build the tree from the fixed layout resource through
 * ViewDataBinding.inflateInternal. The bind overloads wrap an existing tree and cast the result to
 * this type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.view.TitleBar;

import androidx.databinding.DataBindingUtil;

import app.resources.ResourceIdsLayout;

public abstract class ActivityCashFlowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * ViewDataBinding receives the component, root and observed-field count before the two views are
   * stored.
   */
  public ActivityCashFlowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  public static ActivityCashFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Passes root and attachToRoot through unchanged with the component; only the layout resource is
   * fixed.
   */
  public static ActivityCashFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_cash_flow, root, attachToRoot, component);
  }

  /**
   * Uses no parent, no attaching and a null component, via the two-argument overload.
   */
  public static ActivityCashFlowBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static ActivityCashFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_cash_flow, null, false, component);
  }

  public static ActivityCashFlowBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static ActivityCashFlowBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCashFlowBinding)bind(component, view, ResourceIdsLayout.activity_cash_flow);
  }
}
