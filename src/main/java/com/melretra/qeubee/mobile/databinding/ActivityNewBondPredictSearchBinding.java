/*
 * Declares the data-binding class for the activityNewBondPredictSearch layout: five typed view
 * fields plus static inflate and bind entry points. Each entry point delegates to
 * ViewDataBinding's inflateInternal or bind with the layout id. Unlike the ViewBinding classes
 * alongside it, this class is abstract. Its views are filled in by a subclass such as
 * ActivityNewBondPredictSearchBindingImpl, which passes them in from its mapped view array.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.resources.ResourceIdsLayout;

public abstract class ActivityNewBondPredictSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final ImageView closeIcon;

  /**
   * _localFieldCount is forwarded to ViewDataBinding; ActivityNewBondPredictSearchBindingImpl
   * passes 0 because it observes no fields.
   */
  public ActivityNewBondPredictSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleView, EditText searchInput,
      SmartRefreshLayout refreshLayout, RecyclerView resultList, ImageView closeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.searchInput = searchInput;
    this.refreshLayout = refreshLayout;
    this.resultList = resultList;
    this.closeIcon = closeIcon;
  }

  /**
   * Inflates with no parent and no attachment by going through the deprecated (inflater,
   * component) overload with a null component.
   */
  @NonNull
  public static ActivityNewBondPredictSearchBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivityNewBondPredictSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  /**
   * Non-deprecated inflate paths end here; inflateInternal inflates the layout id and returns the
   * binding through its generic result type, so no cast is needed.
   */
  @NonNull
  public static ActivityNewBondPredictSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityNewBondPredictSearch,
        parent, attachToParent, component);
  }

  /**
   * Binds an existing view through the deprecated two-argument bind with a null component.
   */
  public static ActivityNewBondPredictSearchBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityNewBondPredictSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the general binding type for the given layout id, hence the
    // cast to this class.
    return (ActivityNewBondPredictSearchBinding) ViewDataBinding.bind(component, view,
        ResourceIdsLayout.activityNewBondPredictSearch);
  }

  @Deprecated
  @NonNull
  public static ActivityNewBondPredictSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument inflate with no parent and attachToParent false.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activityNewBondPredictSearch,
        null, false, component);
  }
}
