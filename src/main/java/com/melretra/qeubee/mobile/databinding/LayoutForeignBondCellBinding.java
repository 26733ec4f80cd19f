/*
 * Binds a cell layout: a LinearLayout root holding a title TextView, a divider view, an inner
 * LinearLayout and a value TextView. Inflation routes through bind, which looks up the four
 * children in order. bind returns a binding only when all exist and otherwise throws, naming the
 * first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutForeignBondCellBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  /**
   * Parameters run title, divider, content layout, value, which differs from the field declaration
   * order.
   */
  public LayoutForeignBondCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleView, @NonNull View dividerView, @NonNull LinearLayout contentLayout,
      @NonNull TextView valueView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutForeignBondCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutForeignBondCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching below ensures bind gets the cell's own root.
    View root = inflater.inflate(ResourceIdsLayout.layout_foreign_bond_cell, parent, false);
    // parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutForeignBondCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if the divider is missing, the title is found, the second lookup breaks, and the
      // message names divider. The content layout and value are not searched.
      id = ResourceIds2.foreign_bond_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Uses the same shared divider id as LayoutFeArrItemBinding. The result is typed as plain
      // View, so any widget with that id passes.
      id = ResourceIds2.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds2.foreign_bond_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.foreign_bond_value;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new LayoutForeignBondCellBinding((LinearLayout) rootView, titleView, dividerView,
          contentLayout, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
