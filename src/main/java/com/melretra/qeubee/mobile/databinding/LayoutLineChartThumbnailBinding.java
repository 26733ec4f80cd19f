/*
 * Binds the layout_line_chart_thumbnail layout, a LinearLayout whose only required child is a
 * LineChart from the com.github.mikephil.charting library. inflate produces the tree, and bind
 * confirms the chart is present before returning the binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLineChartThumbnailBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Looked up by thumbnailLineChart; a view with that id that is not a LineChart fails the cast at
   * the assignment in bind.
   */
  public final LineChart chart;

  public LayoutLineChartThumbnailBinding(LinearLayout rootView, LineChart chart) {
    this.rootView = rootView;
    this.chart = chart;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutLineChartThumbnailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLineChartThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout parameters for that parent
    // without adding it; the check below decides whether to add it.
    View root = inflater.inflate(ResourceIdsLayout.layout_line_chart_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLineChartThumbnailBinding bind(View rootView) {
    // The required child is looked up; if missing, this breaks out to report its id.
    int id;
    missingId: {
      id = ResourceIds2.thumbnailLineChart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      return new LayoutLineChartThumbnailBinding((LinearLayout) rootView, chart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
