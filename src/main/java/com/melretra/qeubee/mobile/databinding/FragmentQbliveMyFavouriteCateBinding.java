/*
 * Abstract data binding for the fragment_qblive_my_favourite_cate layout that holds a RecyclerView
 * and a title TextView as final fields set by a concrete subclass. The inflate and bind overloads
 * differ only in whether they take a parent and a binding component. The shorter forms forward
 * null for the missing values and pass the same layout ID to ViewDataBinding, which returns the
 * binding registered for that layout.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentQbliveMyFavouriteCateBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * The parameter order is recyclerView, then titleText; the subclass must pass its found views in
   * this order.
   */
  public FragmentQbliveMyFavouriteCateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public static FragmentQbliveMyFavouriteCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Adds a null binding component and reuses the four-argument overload.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentQbliveMyFavouriteCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // A non-null root lets the inflater size the new root from the container even when
    // attachToRoot is false.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_qblive_my_favourite_cate, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentQbliveMyFavouriteCateBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // The one-argument form yields a detached tree with no parent and no binding component.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentQbliveMyFavouriteCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_qblive_my_favourite_cate, null, false, bindingComponent);
  }

  public static FragmentQbliveMyFavouriteCateBinding bind(@NonNull View root) {
    DataBindingUtil.getDefaultComponent();
    // Binds an existing tree instead of inflating a new one, so root must already hold this
    // layout's views.
    return bind(root, null);
  }

  public static FragmentQbliveMyFavouriteCateBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // The cast throws ClassCastException if root belongs to a layout whose binding is of another
    // type.
    return (FragmentQbliveMyFavouriteCateBinding)ViewDataBinding.bind(bindingComponent, root, ResourceIdsLayout.fragment_qblive_my_favourite_cate);
  }
}
