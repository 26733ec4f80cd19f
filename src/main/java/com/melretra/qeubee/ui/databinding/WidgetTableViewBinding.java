/*
 * Binds the table widget layout: a LinearLayout root holding a header FrameLayout, a divider view
 * and a body FrameLayout. inflate inflates the layout and passes its root to bind. bind resolves
 * the three children by id in that order and throws a NullPointerException naming the first absent
 * one.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class WidgetTableViewBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout headerLayer;

  /**
   * Kept as a plain View: bind does no cast, so any view type with this id is accepted.
   */
  public final View dividerView;

  public final FrameLayout bodyLayer;

  @Override
  public LinearLayout getRoot() {
          return rootView;
        }

  public WidgetTableViewBinding(
          LinearLayout rootView,
          FrameLayout headerLayer,
          View dividerView,
          FrameLayout bodyLayer
  ) {
    this.rootView = rootView;
    this.headerLayer = headerLayer;
    this.dividerView = dividerView;
    this.bodyLayer = bodyLayer;
  }

  /**
   * With no parent, the root is not attached and gets no parent-derived layout params.
   */
  public static WidgetTableViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetTableViewBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView attaches the root when asked and needs parent
    // to be non-null.
    View root = inflater.inflate(LayoutIds.widget_table_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetTableViewBinding bind(View rootView) {
    int id;
    // id follows the lookup in progress. For a layout missing both body_layer and divider_view,
    // divider_view is reported because it is checked first.
    missingId: {
      id = ViewIds.header_layer;
      FrameLayout headerLayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayer == null) {
        break missingId;
      }

      id = ViewIds.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.body_layer;
      FrameLayout bodyLayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyLayer == null) {
        break missingId;
      }

      // All three children exist; the root must be a LinearLayout or this cast throws.
      return new WidgetTableViewBinding((LinearLayout) rootView, headerLayer, dividerView,
              bodyLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
