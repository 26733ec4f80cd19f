/*
 * Binds the speed-setting layout, whose root LinearLayout is also exposed as contentLayout, so
 * bind checks only for null and casts, with no child lookups.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutQbliveSpeedSettingBinding implements ViewBinding {
  public final LinearLayout root;

  public final LinearLayout contentLayout;

  public LayoutQbliveSpeedSettingBinding(LinearLayout root, LinearLayout linearLayout) {
    this.root = root;
    // contentLayout and root reference one object, since bind passes the root for both arguments.
    this.contentLayout = linearLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutQbliveSpeedSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutQbliveSpeedSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutQbliveSpeedSetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutQbliveSpeedSettingBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here, after the null check has passed.
    LinearLayout linearLayout = (LinearLayout) rootView;

    return new LayoutQbliveSpeedSettingBinding((LinearLayout) rootView, linearLayout);
  }
}
