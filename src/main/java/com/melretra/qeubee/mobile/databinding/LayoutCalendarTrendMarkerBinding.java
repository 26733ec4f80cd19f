/*
 * Binds a marker layout with a LinearLayout root and two TextViews, found under the ids tvDate and
 * tvValue but stored in fields named dateText and valueText. inflate inflates the resource and
 * hands the root to bind. bind searches for the date view and then the value view, and throws a
 * NullPointerException naming the first id that is missing.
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

public final class LayoutCalendarTrendMarkerBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView dateText;

  public final TextView valueText;

  /**
   * Parameter names differ from the field names: tvDate goes into dateText and tvValue into
   * valueText.
   */
  public LayoutCalendarTrendMarkerBinding(LinearLayout rootView, TextView tvDate,
      TextView tvValue) {
    this.rootView = rootView;
    this.dateText = tvDate;
    this.valueText = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarTrendMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarTrendMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. With attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(ResourceIdsLayout.layout_calendar_trend_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarTrendMarkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If both views are missing, the error names tvDate because it is searched first and the break
    // happens before tvValue is assigned.
    missingId: {
      id = ResourceIds2.tvDate;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = ResourceIds2.tvValue;
      TextView tvValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a LinearLayout.
      return new LayoutCalendarTrendMarkerBinding((LinearLayout) rootView, tvDate, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
