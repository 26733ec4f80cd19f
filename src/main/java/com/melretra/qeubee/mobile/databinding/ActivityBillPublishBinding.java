/*
 * Holds typed references to the 19 views of the activity_bill_publish layout and offers static
 * entry points that either inflate that layout or bind a view already inflated from it. Each
 * public bind or inflate call passes a null binding component to its Internal counterpart, which
 * names the layout id and casts the ViewDataBinding result to this type. The concrete subclass
 * ActivityBillPublishBindingImpl finds the views and hands them to the constructor in its declared
 * order.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityBillPublishBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final EditText amountEdit;

  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FlexboxLayout selectedLayout;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final RelativeLayout dateLayout;

  @NonNull
  public final RelativeLayout typeLayout;

  @NonNull
  public final FlexboxLayout attachLayout;

  @NonNull
  public final TextView labelOneText;

  @NonNull
  public final TextView labelTwoText;

  @NonNull
  public final TextView labelThreeText;

  @NonNull
  public final TextView labelFourText;

  @NonNull
  public final FlexboxLayout bottomLayout;

  /**
   * Each view argument is stored unchanged in the field of the same name, so callers must supply
   * them in exactly this order. Several share a type (four FlexboxLayouts, three EditTexts, three
   * ImageViews, five TextViews), so a swap would still compile but wire the wrong view.
   */
  public ActivityBillPublishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout tagsLayout, EditText titleEdit, EditText amountEdit, EditText remarkEdit,
      ImageView closeIcon, ImageView addIcon, ImageView arrowIcon, LinearLayout contentLayout,
      NestedScrollView scrollView, FlexboxLayout selectedLayout, TextView submitText,
      RelativeLayout dateLayout, RelativeLayout typeLayout, FlexboxLayout attachLayout,
      TextView labelOneText, TextView labelTwoText, TextView labelThreeText,
      TextView labelFourText, FlexboxLayout bottomLayout) {
    // _localFieldCount is the number of observable fields the superclass tracks;
    // ActivityBillPublishBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tagsLayout = tagsLayout;
    this.titleEdit = titleEdit;
    this.amountEdit = amountEdit;
    this.remarkEdit = remarkEdit;
    this.closeIcon = closeIcon;
    this.addIcon = addIcon;
    this.arrowIcon = arrowIcon;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.selectedLayout = selectedLayout;
    this.submitText = submitText;
    this.dateLayout = dateLayout;
    this.typeLayout = typeLayout;
    this.attachLayout = attachLayout;
    this.labelOneText = labelOneText;
    this.labelTwoText = labelTwoText;
    this.labelThreeText = labelThreeText;
    this.labelFourText = labelFourText;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public static ActivityBillPublishBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // The view is expected to be the root of an inflated activity_bill_publish layout.
    return bindInternal(view, null);
  }

  @NonNull
  public static ActivityBillPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // When attachToRoot is false, root only supplies layout parameters for the inflated root view,
    // as with LayoutInflater.
    return inflateInternal(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityBillPublishBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Same as inflate(inflater, null, false): with no parent, the layout's root gets no
    // parent-derived layout parameters.
    return inflateNoAttach(inflater, null);
  }

  public static ActivityBillPublishBinding bindInternal(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityBillPublishBinding)bind(bindingComponent, view, ResourceIdsLayout.activity_bill_publish);
  }

  public static ActivityBillPublishBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Unlike bind, this always creates new views from the layout before binding them.
    return (ActivityBillPublishBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_bill_publish, root, attachToRoot, bindingComponent);
  }

  public static ActivityBillPublishBinding inflateNoAttach(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityBillPublishBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_bill_publish, null, false, bindingComponent);
  }
}
