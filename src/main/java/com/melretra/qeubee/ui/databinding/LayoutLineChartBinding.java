/*
 * Binds the line-chart layout, whose root LinearLayout holds a LineChart. bind requires only the
 * chart to be present and reuses the root itself as the chart container.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class LayoutLineChartBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LineChart lineChart;

  /**
   * Same object as rootView, because bind passes the root in for both parameters.
   */
  public final LinearLayout chartContainer;

  @Override
  public LinearLayout getRoot() {
          return rootView;
        }

  public LayoutLineChartBinding(
          LinearLayout rootView,
          LineChart lineChart,
          LinearLayout chartContainer
  ) {
    this.rootView = rootView;
    this.lineChart = lineChart;
    this.chartContainer = chartContainer;
  }

  public static LayoutLineChartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLineChartBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if one is given, but attaching is done by the addView below;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_line_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLineChartBinding bind(View rootView) {
    int id;
    // The chart is the only looked-up view, so line_chart is the only id that can reach the
    // exception below.
    missingId: {
      id = ViewIds.line_chart;
      LineChart lineChart = (LineChart) ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      // No lookup here: the root must itself be a LinearLayout, or this cast throws
      // ClassCastException rather than the missing-view error.
      LinearLayout chartContainer = (LinearLayout) rootView;

      return new LayoutLineChartBinding(chartContainer, lineChart, chartContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
