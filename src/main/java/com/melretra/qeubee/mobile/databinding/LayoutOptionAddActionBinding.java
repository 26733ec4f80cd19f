/*
 * Binds the optionAddAction layout, which exposes no child views. The binding carries only its
 * LinearLayout root, and bind checks the root for null and casts it without any id lookups.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutOptionAddActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LayoutOptionAddActionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptionAddActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOptionAddActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.optionAddAction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOptionAddActionBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, this null check and the LinearLayout cast below are the only
    // ways bind can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutOptionAddActionBinding((LinearLayout) rootView);
  }
}
