/*
 * Abstract data binding for the fragment_ranking_page layout, with a header container, icon, list
 * and two text views as final fields that a concrete subclass fills. All static inflate and bind
 * overloads reduce to ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout ID.
 * Overloads that lack a parent or binding component forward null for it, so callers choose only
 * whether to attach and which component to use.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentRankingPageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Views arrive in the order container, iconView, recyclerView, titleText, subtitleText, and the
   * subclass must match this order when casting its bindings array.
   */
  public FragmentRankingPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView iconView, RecyclerView recyclerView, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.iconView = iconView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static FragmentRankingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // The three-argument form fixes the binding component to null and forwards.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentRankingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // A non-null root lets the inflater build layout params from that container even when
    // attachToRoot is false.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_ranking_page, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentRankingPageBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Forwards with a null component, which yields a detached tree with no parent.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentRankingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_ranking_page, null, false, bindingComponent);
  }

  public static FragmentRankingPageBinding bind(@NonNull View root) {
    DataBindingUtil.getDefaultComponent();
    // root must already contain this layout's views, because bind maps an existing tree and does
    // not inflate.
    return bind(root, null);
  }

  public static FragmentRankingPageBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
    // The cast throws ClassCastException if the binding built for root is not of this type.
    return (FragmentRankingPageBinding)ViewDataBinding.bind(bindingComponent, root, ResourceIdsLayout.fragment_ranking_page);
  }
}
