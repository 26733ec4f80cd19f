/*
 * Binds a chart layout: a LinearLayout root holding a LineChart and three LinearLayouts labelled
 * left, center and right. Both inflate methods funnel into bind, which can also take a root
 * inflated elsewhere. bind finds the chart and then each side layout in a fixed order, and it
 * stops at the first one that is absent. The exposed fields are therefore set only when all four
 * children exist.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFtbChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout rightLayout;

  public LayoutFtbChartBinding(@NonNull LinearLayout rootView, @NonNull LineChart chart,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout centerLayout,
      @NonNull LinearLayout rightLayout) {
    // Plain assignment with no checks; the views come from bind or from a caller that has already
    // found them.
    this.rootView = rootView;
    this.chart = chart;
    this.leftLayout = leftLayout;
    this.centerLayout = centerLayout;
    this.rightLayout = rightLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFtbChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFtbChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching happens below,
    // and only when asked for.
    View root = inflater.inflate(ResourceIdsLayout.layout_ftb_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFtbChartBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // The chart is checked first, so a layout missing both the chart and a side layout reports
      // the chart.
      id = ResourceIds2.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = ResourceIds2.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ResourceIds2.centerLayout;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // Casting to LinearLayout ties bind to this layout's root type; any other root throws
      // ClassCastException.
      return new LayoutFtbChartBinding((LinearLayout) rootView, chart, leftLayout, centerLayout,
          rightLayout);
    }
    // getResourceName turns the numeric id kept from the failed step into its resource name for
    // the message, and it throws its own exception if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
