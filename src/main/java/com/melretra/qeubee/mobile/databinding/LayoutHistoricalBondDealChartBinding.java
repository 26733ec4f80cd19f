/*
 * Binds a layout with a LinearLayout root and a single LineChart exposed as chart. Both inflate
 * methods end in bind. bind finds the chart by the dealChart id and fails with the resource name
 * when it is absent.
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

public final class LayoutHistoricalBondDealChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LineChart chart;

  public LayoutHistoricalBondDealChartBinding(@NonNull LinearLayout rootView,
      @NonNull LineChart chart) {
    this.rootView = rootView;
    this.chart = chart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoricalBondDealChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoricalBondDealChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_historical_bond_deal_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoricalBondDealChartBinding bind(@NonNull View rootView) {
    // With only one required view, bind checks it directly and needs no labelled block; the chart
    // is found under the dealChart id.
    int id = ResourceIds2.dealChart;
    LineChart chart = ViewBindings.findChildViewById(rootView, id);
    if (chart == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; any other type throws ClassCastException here.
    return new LayoutHistoricalBondDealChartBinding((LinearLayout) rootView, chart);
  }
}
