/*
 * Binds the trend-chart layout, a LinearLayout holding a LineChart and a TabLayout, and hands both
 * out as final fields. Inflation always routes the new tree through bind. bind looks the two
 * children up in order and either returns a complete binding or throws, naming the first missing
 * id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutDirectPasteTrendChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LineChart chartView;

  @NonNull
  public final TabLayout tabLayout;

  public LayoutDirectPasteTrendChartBinding(@NonNull LinearLayout rootView,
      @NonNull LineChart chartView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDirectPasteTrendChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDirectPasteTrendChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with attachment done below, so bind receives the layout's own root and
    // not the parent.
    View root = inflater.inflate(ResourceIdsLayout.layout_direct_paste_trend_chart, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDirectPasteTrendChartBinding bind(@NonNull View rootView) {
    int id;
    // The chart is looked up before the tabs, so when both are absent the error names
    // trend_line_chart.
    missingId: {
      id = ResourceIds2.trend_line_chart;
      LineChart chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = ResourceIds2.trend_tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException, not with the
      // missing-view error.
      return new LayoutDirectPasteTrendChartBinding((LinearLayout) rootView, chartView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
