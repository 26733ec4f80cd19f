/*
 * Declares the data binding holder for the stock list management layout: a list container, a
 * search input, a RecyclerView, a title bar and nested bindings for a header and a footer. Every
 * static entry point ends in the library's inflateInternal or bind with the
 * activity_stock_list_manage layout and casts the result to this type, so the concrete binding the
 * library creates for that layout has to extend this class. The overloads without a component
 * argument pass null for it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

public abstract class ActivityStockListManageBinding extends ViewDataBinding{

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final EditText searchInput;

  /**
   * Nullable, unlike the other fields: the subclass passes null here when no view occupies the
   * footer slot, and likewise for the header below.
   */
  @Nullable
  public final LayoutStockManageListFooterBinding footerBinding;

  @Nullable
  public final LayoutStockManageListHeaderBinding headerBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * _localFieldCount goes straight to ViewDataBinding; it is the number of observed fields, and
   * the concrete subclass passes 0.
   */
  public ActivityStockListManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listContainer, EditText searchInput,
  LayoutStockManageListFooterBinding footerBinding,
      LayoutStockManageListHeaderBinding headerBinding, RecyclerView recyclerView,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.searchInput = searchInput;
    this.footerBinding = footerBinding;
    this.headerBinding = headerBinding;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityStockListManageBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithComponent(inflater, null);
  }

  @NonNull
  public static ActivityStockListManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // root and attachToRoot pass through unchanged, with null as the trailing component argument.
    return inflateWithParent(inflater, root, attachToRoot,null);
  }

  @NonNull
  public static ActivityStockListManageBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object parent) {
    return (ActivityStockListManageBinding) inflateInternal(inflater,
      ResourceIdsLayout.activity_stock_list_manage, null, false, parent);
  }

  @NonNull
  public static ActivityStockListManageBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object parent) {
    return (ActivityStockListManageBinding) inflateInternal(inflater,
      ResourceIdsLayout.activity_stock_list_manage, root, attachToRoot, parent);
  }

  @NonNull
  public static ActivityStockListManageBinding bind(@NonNull View root) {
    DataBindingUtil.getDefaultComponent();
    return bindWithComponent(root, null);
  }

  @NonNull
  public static ActivityStockListManageBinding bindWithComponent(@NonNull View root,
      @Nullable Object parent) {
    // The library's bind takes the component first, then the view and the layout ID, which is the
    // reverse of this method's parameter order.
    return (ActivityStockListManageBinding)bind(parent, root, ResourceIdsLayout.activity_stock_list_manage);
  }
}
