/*
 * Declares the data-binding form of the rate-active-deal screen, holding typed references to a
 * horizontal scroll view, two side layouts with their texts, a refresh layout, a list and the
 * title bar. The binding logic itself lives in a subclass. Every inflate overload funnels into
 * ViewDataBinding.inflateInternal with the same layout id, and both bind overloads go into
 * ViewDataBinding.bind, so the library chooses the concrete class and the caller gets it back cast
 * to this type. Overloads without a component argument pass null as the component.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

public abstract class ActivityRateActiveDealBinding extends ViewDataBinding {

  @NonNull
  public final ObservableHorizontalScrollView hs;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  /**
   * Field values arrive already resolved by the subclass; this constructor only stores them after
   * the base class has recorded the component, the root and the count of observed local fields.
   */
  public ActivityRateActiveDealBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ObservableHorizontalScrollView scrollView, LinearLayout leftLayout, LinearLayout rightLayout,
      SmartRefreshLayout refreshLayout, RecyclerView recyclerView, TitleBar titleBar,
      TextView leftText, TextView rightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hs = scrollView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @NonNull
  public static ActivityRateActiveDealBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is looked up, but a null component is passed on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityRateActiveDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // With a non-null root and attachToRoot true, the inflated view is added to that root;
    // otherwise it stays detached.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityRateActiveDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the library mapping this layout id to a subclass of this type.
    return (ActivityRateActiveDealBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_rate_active_deal, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRateActiveDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attachment, so the returned root is
    // detached.
    return (ActivityRateActiveDealBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_rate_active_deal, null, false, component);
  }

  public static ActivityRateActiveDealBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static ActivityRateActiveDealBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding class to construct for the given view.
    return (ActivityRateActiveDealBinding)bind(component, view, ResourceIdsLayout.activity_rate_active_deal);
  }
}
