/*
 * Binds a minimal layout, a RelativeLayout root with one label TextView. inflate creates the tree
 * and passes it to bind, which finds the label or throws naming its id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutFeYMarkerViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView labelView;

  public LayoutFeYMarkerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView labelView) {
    this.rootView = rootView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeYMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeYMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching below keeps the root as the value given to bind.
    View root = inflater.inflate(ResourceIdsLayout.layout_fe_y_marker_view, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeYMarkerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so the only missing-view message this method can produce names
      // y_marker_label.
      id = ResourceIds2.y_marker_label;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast.
      return new LayoutFeYMarkerViewBinding((RelativeLayout) rootView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
