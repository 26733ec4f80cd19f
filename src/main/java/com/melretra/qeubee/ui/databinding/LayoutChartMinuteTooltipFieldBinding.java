/*
 * Wraps layout_chart_minute_tooltip_field, a LinearLayout root with a label TextView and a value
 * TextView. bind finds field_label and then field_value, and returns a binding only when both
 * exist. Otherwise it throws NullPointerException naming the first missing id. inflate produces
 * the tree and passes it to bind.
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

public final class LayoutChartMinuteTooltipFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view under field_label, passed in as the constructor's fieldLabel.
   */
  @NonNull
  public final TextView tvLabel;

  /**
   * Holds the view under field_value, passed in as fieldValue.
   */
  @NonNull
  public final TextView valueText;

  public LayoutChartMinuteTooltipFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fieldLabel, @NonNull TextView fieldValue) {
    this.rootView = rootView;
    this.tvLabel = fieldLabel;
    this.valueText = fieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartMinuteTooltipFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartMinuteTooltipFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching is done below when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(LayoutIds.layout_chart_minute_tooltip_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartMinuteTooltipFieldBinding bind(@NonNull View rootView) {
    int id;
    // If field_label resolves but field_value does not, id is field_value at the break and that
    // name appears in the message.
    missingId: {
      id = ViewIds.field_label;
      TextView fieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = ViewIds.field_value;
      TextView fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LayoutChartMinuteTooltipFieldBinding((LinearLayout) rootView, fieldLabel,
          fieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
