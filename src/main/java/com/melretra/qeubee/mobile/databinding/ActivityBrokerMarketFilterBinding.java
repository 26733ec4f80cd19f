/*
 * Holds the views of the broker market filter layout, two lists, a title bar and two texts, as
 * final fields of a data binding object. The inflate overloads build the tree from the fixed
 * layout resource through ViewDataBinding.inflateInternal. The bind overloads wrap an existing
 * tree and cast the result to this type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.view.TitleBar;

import androidx.databinding.DataBindingUtil;

import app.resources.ResourceIdsLayout;

public abstract class ActivityBrokerMarketFilterBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerFirst;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  /**
   * Stores the views after ViewDataBinding takes the component, root and observed-field count. The
   * two lists share a type, as do the two texts, so a swapped argument would still compile.
   */
  public ActivityBrokerMarketFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerFirst, RecyclerView recyclerSecond,
      TitleBar titleBar, TextView textFirst, TextView textSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerFirst = recyclerFirst;
    this.recyclerSecond = recyclerSecond;
    this.titleBar = titleBar;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  public static ActivityBrokerMarketFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ActivityBrokerMarketFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_broker_market_filter, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, through the component overload with a null
   * component.
   */
  public static ActivityBrokerMarketFilterBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static ActivityBrokerMarketFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_broker_market_filter, null, false, component);
  }

  public static ActivityBrokerMarketFilterBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  /**
   * The cast narrows what ViewDataBinding.bind returns to this layout's binding type.
   */
  public static ActivityBrokerMarketFilterBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityBrokerMarketFilterBinding)bind(component, view, ResourceIdsLayout.activity_broker_market_filter);
  }
}
