/*
 * Binds a popup layout with a LinearLayout root and one FlexboxLayout, exposed as flexLayout. Both
 * inflate methods inflate the layout_home_spread_matrix_selector_popup resource and hand the root
 * to bind. bind requires the flex layout and otherwise throws with its resource name.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeMimeVoSelectorPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flexLayout;

  public LayoutHomeMimeVoSelectorPopupBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flexLayout) {
    this.rootView = rootView;
    this.flexLayout = flexLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMimeVoSelectorPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeMimeVoSelectorPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource inflated here is layout_home_spread_matrix_selector_popup; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(ResourceIdsLayout.layout_home_spread_matrix_selector_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMimeVoSelectorPopupBinding bind(@NonNull View rootView) {
    // Single required view, so the failure check is inline rather than in a labelled block.
    int id = ResourceIds2.flexLayout;
    FlexboxLayout flexLayout = ViewBindings.findChildViewById(rootView, id);
    if (flexLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new LayoutHomeMimeVoSelectorPopupBinding((LinearLayout) rootView, flexLayout);
  }
}
