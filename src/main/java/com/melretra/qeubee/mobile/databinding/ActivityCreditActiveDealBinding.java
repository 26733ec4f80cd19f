/*
 * Holds the views of the credit active deal layout as final fields of a data binding object: a
 * horizontal scroll view, two linear layouts, a refresh layout, a list, a title bar and two texts.
 * The inflate overloads build the tree from the fixed layout resource through
 * ViewDataBinding.inflateInternal. The bind overloads wrap an existing tree and cast the result.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.view.TitleBar;

import androidx.databinding.DataBindingUtil;

import app.resources.ResourceIdsLayout;

public abstract class ActivityCreditActiveDealBinding extends ViewDataBinding {
  /**
   * Filled from the constructor's scrollView parameter; the field name and the parameter name
   * differ.
   */
  @NonNull
  public final ObservableHorizontalScrollView hs;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  /**
   * After ViewDataBinding takes the component, root and observed-field count, each view is stored
   * in parameter order. The two layouts share a type, as do the two texts, so swapped arguments
   * would compile unnoticed.
   */
  public ActivityCreditActiveDealBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ObservableHorizontalScrollView scrollView, LinearLayout layoutFirst,
      LinearLayout layoutSecond, SmartRefreshLayout refreshLayout, RecyclerView recyclerView,
      TitleBar titleBar, TextView textFirst, TextView textSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hs = scrollView;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  public static ActivityCreditActiveDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Passes root and attachToRoot through unchanged with the component; only the layout resource is
   * fixed.
   */
  public static ActivityCreditActiveDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_credit_active_deal, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, passing a null component.
   */
  public static ActivityCreditActiveDealBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static ActivityCreditActiveDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_credit_active_deal, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than making a new tree.
   */
  public static ActivityCreditActiveDealBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static ActivityCreditActiveDealBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCreditActiveDealBinding)bind(component, view, ResourceIdsLayout.activity_credit_active_deal);
  }
}
