/*
 * Declares the two view fields of the fragmentQbliveHome data-binding layout and the static
 * factories that produce it. Every path ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id. The library then returns the concrete subclass that
 * fills refreshLayout and recyclerView.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentQbliveHomeBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * rvRecommendedLive is stored as recyclerView, and _localFieldCount goes to the base class
   * unchanged.
   */
  public FragmentQbliveHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvRecommendedLive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerView = rvRecommendedLive;
  }

  @NonNull
  public static FragmentQbliveHomeBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static FragmentQbliveHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates and binds in one step; the result is cast, so the layout must map to this class or a
   * subclass of it.
   */
  @NonNull
  public static FragmentQbliveHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentQbliveHomeBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.fragmentQbliveHome, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQbliveHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentQbliveHomeBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.fragmentQbliveHome, null, false, component);
  }

  /**
   * Inflates with no parent, so the root stays unattached.
   */
  @NonNull
  public static FragmentQbliveHomeBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Binds an existing view tree, which must be the root of a fragmentQbliveHome inflation, as the
   * layout id given selects the binding.
   */
  public static FragmentQbliveHomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentQbliveHomeBinding) ViewDataBinding.bind(component, view,
        ResourceIdsLayout.fragmentQbliveHome);
  }
}
