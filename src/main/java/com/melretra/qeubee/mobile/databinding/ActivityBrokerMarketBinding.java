/*
 * Holds the views of the broker market layout, a frame container, a tab strip and three images, as
 * final fields of a data binding object. The inflate overloads build the view tree from the fixed
 * layout resource through ViewDataBinding.inflateInternal, and the bind overloads wrap a tree that
 * already exists. No binding variables are declared, so callers only read views from it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.DataBindingUtil;

import app.resources.ResourceIdsLayout;

public abstract class ActivityBrokerMarketBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  /**
   * Passes the component, root and observed-field count to ViewDataBinding, then stores each view.
   * The three images share one type, so arguments in the wrong order would still compile and swap
   * them.
   */
  public ActivityBrokerMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, TabLayout tabLayout, ImageView imageFirst, ImageView imageSecond,
      ImageView imageThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.tabLayout = tabLayout;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
  }

  public static ActivityBrokerMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ActivityBrokerMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_broker_market, root, attachToRoot, component);
  }

  /**
   * Uses no parent and does not attach; it delegates to the component overload with a null
   * component.
   */
  public static ActivityBrokerMarketBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static ActivityBrokerMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_broker_market, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of building a new tree.
   */
  public static ActivityBrokerMarketBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static ActivityBrokerMarketBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBrokerMarketBinding)bind(component, view, ResourceIdsLayout.activity_broker_market);
  }
}
