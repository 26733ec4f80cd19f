/*
 * Declares the data binding type for an issue detail layout whose resource is
 * activity_bond_history_issue_detail. It holds seven views as final fields that the Impl subclass
 * fills. The inflate and bind overloads without a component pass a null component to the overloads
 * that take one. Those overloads hand the layout id to the ViewDataBinding runtime and cast the
 * returned object to this type.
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

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityObvaRixIssueDetailBinding extends ViewDataBinding {
  @NonNull
  public final ObservableHorizontalScrollView hs;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final LinearLayout bodyContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView emptyText;

  /**
   * Stores each view as given. The Impl subclass casts them out of its bindings array and passes 0
   * local fields.
   */
  public ActivityObvaRixIssueDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ObservableHorizontalScrollView scrollView,
      LinearLayout headerContainer, LinearLayout bodyContainer, SmartRefreshLayout refreshLayout,
      RecyclerView recyclerView, TitleBar titleBar, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hs = scrollView;
    this.headerContainer = headerContainer;
    this.bodyContainer = bodyContainer;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.emptyText = emptyText;
  }

  @NonNull
  public static ActivityObvaRixIssueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to the LayoutInflater, Object overload below, so the view is inflated with no
    // parent and not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityObvaRixIssueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the overloads without a component call DataBindingUtil.getDefaultComponent(). Callers that use the
    // component overloads directly bypass it.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityObvaRixIssueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only when the runtime builds a binding of this type for this layout id;
    // otherwise ClassCastException is thrown.
    return (ActivityObvaRixIssueDetailBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.activity_bond_history_issue_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityObvaRixIssueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false.
    return (ActivityObvaRixIssueDetailBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.activity_bond_history_issue_detail, null, false, component);
  }

  @NonNull
  public static ActivityObvaRixIssueDetailBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component. Unlike the overload it calls, this one runs
    // DataBindingUtil.getDefaultComponent() first.
    return bind(view, null);
  }

  @NonNull
  public static ActivityObvaRixIssueDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view tree, and the layout id chooses which binding class the runtime
    // builds.
    return (ActivityObvaRixIssueDetailBinding) ViewDataBinding.bind(component, view,
        ResourceIdsLayout.activity_bond_history_issue_detail);
  }
}
