/*
 * Holds typed references to the nine views of the activity_bill_rediscount_search layout and
 * offers static bind and inflate entry points. Each public entry point passes a null binding
 * component to its Internal counterpart, which supplies the layout id and casts the result to this
 * type. The concrete subclass supplies the views in the constructor's declared order.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityBillRediscountSearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final FlexboxLayout tagLayout;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final TextView cancelText;

  /**
   * Views are stored unchanged in the fields of the same name. Swapping emptyText, confirmText and
   * cancelText, or headerLayout and resultLayout, would still compile but wire the wrong view.
   */
  public ActivityBillRediscountSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText searchEdit, FlexboxLayout tagLayout, ImageView clearIcon,
      LinearLayout headerLayout, LinearLayout resultLayout, TextView emptyText,
      TextView confirmText, RecyclerView resultList, TextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchEdit = searchEdit;
    this.tagLayout = tagLayout;
    this.clearIcon = clearIcon;
    this.headerLayout = headerLayout;
    this.resultLayout = resultLayout;
    this.emptyText = emptyText;
    this.confirmText = confirmText;
    this.resultList = resultList;
    this.cancelText = cancelText;
  }

  @NonNull
  public static ActivityBillRediscountSearchBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Expects the root view of an inflated activity_bill_rediscount_search layout.
    return bindInternal(view, null);
  }

  @NonNull
  public static ActivityBillRediscountSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // With attachToRoot false, root is used only for the layout parameters of the new root view.
    return inflateInternal(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityBillRediscountSearchBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Equivalent to inflate(inflater, null, false), so the new root has no parent and no
    // parent-derived layout parameters.
    return inflateNoAttach(inflater, null);
  }

  public static ActivityBillRediscountSearchBinding bindInternal(@NonNull View view,
      @Nullable Object bindingComponent) {
    // bindingComponent may be null, as it is when the public bind calls this.
    return (ActivityBillRediscountSearchBinding)bind(bindingComponent, view, ResourceIdsLayout.activity_bill_rediscount_search);
  }

  public static ActivityBillRediscountSearchBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Always inflates fresh views from the layout id before binding them.
    return (ActivityBillRediscountSearchBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_bill_rediscount_search, root, attachToRoot, bindingComponent);
  }

  public static ActivityBillRediscountSearchBinding inflateNoAttach(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ActivityBillRediscountSearchBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_bill_rediscount_search, null, false, bindingComponent);
  }
}
