/*
 * Binds layout_chart_minute_tooltip: the LinearLayout root, a LinearLayout found under
 * field_container and a TextView under tooltip_time. bind checks the two children in that order
 * and throws NullPointerException naming the first absent id. The inflate overloads inflate the
 * layout and route through bind.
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

public final class LayoutChartMinuteTooltipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view found under field_container, passed in through the constructor's fieldContainer
   * parameter.
   */
  @NonNull
  public final LinearLayout headerLayout;

  /**
   * The same object as rootView whenever built by bind.
   */
  @NonNull
  public final LinearLayout minuteTooltipLayout;

  /**
   * Holds the view found under tooltip_time, passed in as tooltipTime.
   */
  @NonNull
  public final TextView timeText;

  public LayoutChartMinuteTooltipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fieldContainer, @NonNull LinearLayout minuteTooltipLayout,
      @NonNull TextView tooltipTime) {
    this.rootView = rootView;
    this.headerLayout = fieldContainer;
    this.minuteTooltipLayout = minuteTooltipLayout;
    this.timeText = tooltipTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartMinuteTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartMinuteTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params; the root is added to it below only when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_chart_minute_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartMinuteTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If field_container is missing, the break occurs before the root cast below, so
      // field_container is the id reported.
      id = ViewIds.field_container;
      LinearLayout fieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldContainer == null) {
        break missingId;
      }

      // The root layout is exposed both as the root and as its own field.
      LinearLayout minuteTooltipLayout = (LinearLayout) rootView;

      // id is reassigned here, so a missing tooltip_time is the name reported.
      id = ViewIds.tooltip_time;
      TextView tooltipTime = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTime == null) {
        break missingId;
      }

      return new LayoutChartMinuteTooltipBinding(minuteTooltipLayout, fieldContainer,
          minuteTooltipLayout, tooltipTime);
    }
    // Reached only by a break; getResourceName turns id into the name shown in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
