/*
 * Exposes a frame container, tab strip, title text and title bar of the main index layout as
 * fields. Static factories inflate the layout or wrap a view already inflated from it. All paths
 * go through ViewDataBinding helpers keyed by ResourceIdsLayout.activityMainIndex, which return
 * the concrete subclass holding the located views.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityMainIndexBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout indexFlContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The container argument is stored as indexFlContainer. The other three views keep their names.
   */
  public ActivityMainIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TabLayout tabLayout, TextView title, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indexFlContainer = container;
    this.tabLayout = tabLayout;
    this.title = title;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityMainIndexBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return ActivityMainIndexBinding.inflate(inflater, null);
  }

  @NonNull
  public static ActivityMainIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing no root and no attachment gives a standalone view that has no layout params from a
    // parent.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityMainIndex, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityMainIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return ActivityMainIndexBinding.inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityMainIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // A non-null root lends layout params, and attachToRoot true also inserts the view into root.
    return ViewDataBinding.<ActivityMainIndexBinding>inflateInternal(inflater, ResourceIdsLayout.activityMainIndex, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMainIndexBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return ActivityMainIndexBinding.bind(view, null);
  }

  @NonNull
  public static ActivityMainIndexBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast only holds for a view inflated from activityMainIndex. Another layout produces a
    // different binding class.
    return (ActivityMainIndexBinding)bind(bindingComponent, view, ResourceIdsLayout.activityMainIndex);
  }
}
