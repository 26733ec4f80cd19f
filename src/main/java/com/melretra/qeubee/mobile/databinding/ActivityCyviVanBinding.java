/*
 * Exposes the tab strip, pager and title bar of one layout as fields, with static entry points
 * that either inflate that layout or wrap a view already inflated from it. Each inflate and bind
 * overload ends in a ViewDataBinding helper keyed by ResourceIdsLayout.activityCyviVan. That
 * helper returns the concrete subclass, which locates the three views and hands them to this
 * constructor.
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
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

/**
 * Abstract holder for the activityCyviVan layout. The concrete instance comes from
 * inflateInternal or bind, keyed by the layout id.
 */
public abstract class ActivityCyviVanBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Reached only through a subclass that has already found the three views. The vpPage argument is
   * stored as viewPager, and _localFieldCount tells the base class how many observable fields to
   * track.
   */
  public ActivityCyviVanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabLayout tabLayout, ViewPager2 vpPage, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = vpPage;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityCyviVanBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return ActivityCyviVanBinding.inflate(inflater, null);
  }

  @NonNull
  public static ActivityCyviVanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false gives a detached view whose layout params are not
    // resolved against any parent.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityCyviVan, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityCyviVanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return ActivityCyviVanBinding.inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityCyviVanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When root is non-null, its layout params shape the inflated view. attachToRoot true also
    // adds that view to root, so it needs a non-null root.
    return ViewDataBinding.<ActivityCyviVanBinding>inflateInternal(inflater, ResourceIdsLayout.activityCyviVan, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityCyviVanBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return ActivityCyviVanBinding.bind(view, null);
  }

  @NonNull
  public static ActivityCyviVanBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from activityCyviVan; any other layout
    // yields a different binding type.
    return (ActivityCyviVanBinding)bind(bindingComponent, view, ResourceIdsLayout.activityCyviVan);
  }
}
