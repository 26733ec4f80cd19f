/*
 * Binds the calculator layout, whose one exposed view is a frame container, as a data binding
 * object. The inflate overloads build the tree from the fixed layout resource through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing tree. Both return this
 * type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import app.resources.ResourceIdsLayout;

public abstract class ActivityCalculatorBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Forwards the component, root and observed-field count to ViewDataBinding before storing the
   * container.
   */
  public ActivityCalculatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
  }

  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_calculator, root, attachToRoot, component);
  }

  /**
   * Uses no parent and does not attach; the component passed on is null.
   */
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_calculator, null, false, component);
  }

  public static ActivityCalculatorBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  /**
   * Casts what ViewDataBinding.bind returns for the calculator layout to this type.
   */
  public static ActivityCalculatorBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCalculatorBinding)bind(component, view, ResourceIdsLayout.activity_calculator);
  }
}
