/*
 * Binds layout_chart_point_marker: a LinearLayout root holding a plain view and two TextViews,
 * looked up under point_dot, point_label and point_value. bind searches them in that order and
 * throws NullPointerException naming the first absent id. The inflate overloads inflate the layout
 * and finish through bind. The constructor parameters carry the lookup names, while the fields use
 * other names.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class LayoutChartPointMarkerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view found under point_dot.
   */
  @NonNull
  public final View chartPointMarkerColor;

  /**
   * Holds the TextView found under point_label.
   */
  @NonNull
  public final TextView chartPointMarkerTitle;

  /**
   * Holds the TextView found under point_value.
   */
  @NonNull
  public final TextView chartPointMarkerValue;

  public LayoutChartPointMarkerBinding(@NonNull LinearLayout rootView, @NonNull View pointDot,
      @NonNull TextView pointLabel, @NonNull TextView pointValue) {
    this.rootView = rootView;
    this.chartPointMarkerColor = pointDot;
    this.chartPointMarkerTitle = pointLabel;
    this.chartPointMarkerValue = pointValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartPointMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartPointMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params while attachToRoot is false; the explicit addView below
    // attaches when asked and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_chart_point_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartPointMarkerBinding bind(@NonNull View rootView) {
    int id;
    // For example, with point_dot and point_label present but point_value absent, the third check
    // breaks with id equal to point_value, which the message then names.
    missingId: {
      id = ViewIds.point_dot;
      View pointDot = ViewBindings.findChildViewById(rootView, id);
      if (pointDot == null) {
        break missingId;
      }

      id = ViewIds.point_label;
      TextView pointLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointLabel == null) {
        break missingId;
      }

      id = ViewIds.point_value;
      TextView pointValue = ViewBindings.findChildViewById(rootView, id);
      if (pointValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LayoutChartPointMarkerBinding((LinearLayout) rootView, pointDot, pointLabel,
          pointValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
