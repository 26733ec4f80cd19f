/*
 * Declares typed references for the activity_qblive_personal_center data-binding layout and the
 * static entry points that inflate or bind it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal and every bind overload in ViewDataBinding's bind, both with the
 * activity_qblive_personal_center id. The result is cast to this type. The constructor stores
 * several views in fields whose names differ from the parameters that carry them.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityQblivePersonalCenterBinding extends ViewDataBinding {
  /**
   * Typed as FrameLayout and filled from the frameLayout parameter. The ConstraintLayout view in
   * this binding is layoutToolbar.
   */
  public final FrameLayout constraintLayout;

  public final ConstraintLayout layoutToolbar;

  public final ImageView secondImageView;

  public final ImageView firstImageView;

  public final RelativeLayout relativeLayout3;

  public final TabLayout tabLayout;

  public final TextView thirdTextView;

  public final TextView firstTextView;

  public final TextView fourthTextView;

  public final TextView secondTextView;

  /**
   * Parameter names map to differently named fields. qbliveBackImageView goes to secondImageView,
   * qbliveShareImageView to firstImageView, textView18 to thirdTextView, textView8 to
   * firstTextView, textView9 to fourthTextView, and userNamecopyTextView to secondTextView.
   * Callers must follow these parameter positions, because many neighbours share a type and a swap
   * would still compile.
   */
  public ActivityQblivePersonalCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameLayout, ConstraintLayout layoutToolbar,
      ImageView qbliveBackImageView, ImageView qbliveShareImageView,
      RelativeLayout relativeLayout3, TabLayout tabLayout, TextView textView18, TextView textView8,
      TextView textView9, TextView userNamecopyTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = frameLayout;
    this.layoutToolbar = layoutToolbar;
    this.secondImageView = qbliveBackImageView;
    this.firstImageView = qbliveShareImageView;
    this.relativeLayout3 = relativeLayout3;
    this.tabLayout = tabLayout;
    this.thirdTextView = textView18;
    this.firstTextView = textView8;
    this.fourthTextView = textView9;
    this.secondTextView = userNamecopyTextView;
  }

  /**
   * The overloads without a component call DataBindingUtil.getDefaultComponent() and pass a null component. The component
   * overloads skip that call.
   */
  public static ActivityQblivePersonalCenterBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Passes a null component to the four-argument overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ActivityQblivePersonalCenterBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates activity_qblive_personal_center into root, attaching only when attachToRoot is
    // true, then casts the returned binding to this type.
    return (ActivityQblivePersonalCenterBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_qblive_personal_center, root, attachToRoot, component);
  }

  public static ActivityQblivePersonalCenterBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to the (LayoutInflater, Object) overload with null, so there is no parent and no
    // attaching.
    return inflate(inflater, null);
  }

  public static ActivityQblivePersonalCenterBinding inflate(LayoutInflater inflater,
      Object component) {
    // The caller must add the returned root to a hierarchy itself, since no parent is given.
    return (ActivityQblivePersonalCenterBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_qblive_personal_center, null, false, component);
  }

  public static ActivityQblivePersonalCenterBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static ActivityQblivePersonalCenterBinding bind(View view,
      Object component) {
    // view is expected to be the root of an activity_qblive_personal_center hierarchy. The binding
    // found for it is cast to this type.
    return (ActivityQblivePersonalCenterBinding)bind(component, view, ResourceIdsLayout.activity_qblive_personal_center);
  }
}
