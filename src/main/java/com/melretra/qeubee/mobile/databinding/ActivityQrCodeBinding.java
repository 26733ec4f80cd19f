/*
 * Declares typed references to the root ConstraintLayout, a DecoratedBarcodeView and an ImageView
 * of the activity_qr_code data-binding layout, along with the static entry points that inflate or
 * bind it. Inflate overloads end in ViewDataBinding.inflateInternal and bind overloads in
 * ViewDataBinding's bind, both with the activity_qr_code id, and the result is cast to this type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityQrCodeBinding extends ViewDataBinding {
  public final ConstraintLayout constraintLayout;

  public final DecoratedBarcodeView barcodeView;

  public final ImageView imageView;

  /**
   * constraintLayout receives the layout root.
   */
  public ActivityQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, DecoratedBarcodeView barcodeView, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.barcodeView = barcodeView;
    this.imageView = imageView;
  }

  /**
   * The overloads without a component call DataBindingUtil.getDefaultComponent() and pass a null component. The component
   * overloads skip that call.
   */
  public static ActivityQrCodeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ActivityQrCodeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates activity_qr_code into root, attaching only when attachToRoot is true, and casts the
    // returned binding to this type.
    return (ActivityQrCodeBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_qr_code, root, attachToRoot, component);
  }

  public static ActivityQrCodeBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to the (LayoutInflater, Object) overload with null, so there is no parent and
    // nothing is attached.
    return inflate(inflater, null);
  }

  public static ActivityQrCodeBinding inflate(LayoutInflater inflater,
      Object component) {
    // The caller must place the returned root into a hierarchy itself.
    return (ActivityQrCodeBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_qr_code, null, false, component);
  }

  public static ActivityQrCodeBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static ActivityQrCodeBinding bind(View view, Object component) {
    // view is expected to be the root of an activity_qr_code hierarchy.
    return (ActivityQrCodeBinding)bind(component, view, ResourceIdsLayout.activity_qr_code);
  }
}
