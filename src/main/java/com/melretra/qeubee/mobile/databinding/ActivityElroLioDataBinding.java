/*
 * Gives typed access to a frame container, a tab strip and a title bar in one layout. Static
 * factories either inflate the layout or attach to a view already built from it. Each path passes
 * ResourceIdsLayout.activityElroLioData to a ViewDataBinding helper, and that helper returns the
 * concrete subclass holding the views it found.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

/**
 * Abstract holder for the activityElroLioData layout. The concrete instance comes from
 * inflateInternal or bind, keyed by the layout id.
 */
public abstract class ActivityElroLioDataBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The subclass supplies views it has already located; _localFieldCount is forwarded so the base
   * class can size its field listeners.
   */
  public ActivityElroLioDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, TabLayout tabLayout, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityElroLioDataBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return ActivityElroLioDataBinding.inflate(inflater, null);
  }

  @NonNull
  public static ActivityElroLioDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no root and no attachment, the returned view stands alone, and its layout params are
    // not taken from any parent.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityElroLioData, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityElroLioDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return ActivityElroLioDataBinding.inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityElroLioDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // A non-null root only lends layout params unless attachToRoot is true, in which case the view
    // is also added under root.
    return ViewDataBinding.<ActivityElroLioDataBinding>inflateInternal(inflater, ResourceIdsLayout.activityElroLioData, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityElroLioDataBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return ActivityElroLioDataBinding.bind(view, null);
  }

  @NonNull
  public static ActivityElroLioDataBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from activityElroLioData; any other layout yields
    // a different binding type.
    return (ActivityElroLioDataBinding)bind(bindingComponent, view, ResourceIdsLayout.activityElroLioData);
  }
}
