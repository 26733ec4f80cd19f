/*
 * Binds layout_chart_tooltip: a ConstraintLayout root and five TextViews looked up under
 * tooltip_title, tooltip_subtitle, tooltip_value, tooltip_change and tooltip_time. bind casts the
 * root, checks the five ids in that order, and throws NullPointerException naming the first one
 * absent. The inflate overloads inflate the layout and end in bind. The constructor stores each
 * TextView in a field whose name differs from its id, so callers must go by the field-to-id
 * mapping noted on each field.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class LayoutChartTooltipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Receives the view under tooltip_title.
   */
  @NonNull
  public final TextView priceText;

  /**
   * Receives the view under tooltip_subtitle.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Receives the view under tooltip_value.
   */
  @NonNull
  public final TextView changeText;

  /**
   * Receives the view under tooltip_change.
   */
  @NonNull
  public final TextView timeText;

  /**
   * Receives the view under tooltip_time.
   */
  @NonNull
  public final TextView volumeText;

  public LayoutChartTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView tooltipTitle,
      @NonNull TextView tooltipSubtitle, @NonNull TextView tooltipValue,
      @NonNull TextView tooltipChange, @NonNull TextView tooltipTime) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.priceText = tooltipTitle;
    this.titleText = tooltipSubtitle;
    this.changeText = tooltipValue;
    this.timeText = tooltipChange;
    this.volumeText = tooltipTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching happens below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_chart_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as contentLayout, with no lookup. This cast runs before any id is
      // set, so a root of another class fails with ClassCastException rather than the missing-view
      // message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // For example, if tooltip_title and tooltip_subtitle exist but tooltip_value does not, the
      // third check breaks with id equal to tooltip_value, and tooltip_change and tooltip_time are
      // never searched.
      id = ViewIds.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      id = ViewIds.tooltip_subtitle;
      TextView tooltipSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipSubtitle == null) {
        break missingId;
      }

      id = ViewIds.tooltip_value;
      TextView tooltipValue = ViewBindings.findChildViewById(rootView, id);
      if (tooltipValue == null) {
        break missingId;
      }

      id = ViewIds.tooltip_change;
      TextView tooltipChange = ViewBindings.findChildViewById(rootView, id);
      if (tooltipChange == null) {
        break missingId;
      }

      id = ViewIds.tooltip_time;
      TextView tooltipTime = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTime == null) {
        break missingId;
      }

      // contentLayout is passed twice, so rootView and contentLayout are the same object.
      return new LayoutChartTooltipBinding(contentLayout, contentLayout, tooltipTitle,
          tooltipSubtitle, tooltipValue, tooltipChange, tooltipTime);
    }
    // Reached only through a break, when id holds the first absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
