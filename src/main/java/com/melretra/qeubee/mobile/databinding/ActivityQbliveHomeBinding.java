/*
 * Declares typed references for the activity_qblive_home data-binding layout (app bar, collapsing
 * toolbar, banner, refresh layout, tabs and a ViewPager2) and the static entry points that inflate
 * or bind it. Each inflate overload ends in ViewDataBinding.inflateInternal, and each bind
 * overload ends in ViewDataBinding's bind, both with the activity_qblive_home id. The result is
 * cast to this type, whose final fields are set once by the constructor.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityQbliveHomeBinding extends ViewDataBinding {
  public final AppBarLayout appBarLayout;

  public final ImageView thirdImageView;

  public final Banner banner;

  public final ImageView firstImageView;

  public final SmartRefreshLayout refresh;

  public final ImageView secondImageView;

  public final TabLayout tabLayout;

  public final CollapsingToolbarLayout toolbarLayout;

  public final ViewPager2 viewPager;

  /**
   * Four parameter names differ from the fields they fill. backgroundImageView goes to
   * thirdImageView, qbliveImageView to firstImageView, searchImageView to secondImageView, and
   * refreshLayout to refresh. Callers must pass arguments by these parameter positions.
   */
  public ActivityQbliveHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageView backgroundImageView, Banner banner,
      ImageView qbliveImageView, SmartRefreshLayout refreshLayout, ImageView searchImageView,
      TabLayout tabLayout, CollapsingToolbarLayout toolbarLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.thirdImageView = backgroundImageView;
    this.banner = banner;
    this.firstImageView = qbliveImageView;
    this.refresh = refreshLayout;
    this.secondImageView = searchImageView;
    this.tabLayout = tabLayout;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  /**
   * The overloads without a component call DataBindingUtil.getDefaultComponent() and pass a null component. The component
   * overloads skip that call.
   */
  public static ActivityQbliveHomeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Passes a null component on to the four-argument overload, which inflates.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ActivityQbliveHomeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates activity_qblive_home into root, attaching only when attachToRoot is true, and casts
    // the returned binding to this type.
    return (ActivityQbliveHomeBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_qblive_home, root, attachToRoot, component);
  }

  public static ActivityQbliveHomeBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to the (LayoutInflater, Object) overload with null: no parent and no attaching.
    return inflate(inflater, null);
  }

  public static ActivityQbliveHomeBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attach false, the caller must place the returned root into a
    // hierarchy itself.
    return (ActivityQbliveHomeBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_qblive_home, null, false, component);
  }

  public static ActivityQbliveHomeBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component, so the lookup runs without a binding component.
    return bind(view, null);
  }

  public static ActivityQbliveHomeBinding bind(View view, Object component) {
    // view is expected to be the root of an activity_qblive_home hierarchy. The binding found for
    // it is cast to this type.
    return (ActivityQbliveHomeBinding)bind(component, view, ResourceIdsLayout.activity_qblive_home);
  }
}
