/*
 * Binds layout_lend_dr_item: a LinearLayout root with name, value and date texts, a RelativeLayout
 * row, a status text and a LineChartOverview chart. inflate creates the tree and bind resolves the
 * six children by id in order. It returns the binding only when all are present, and otherwise
 * throws a NullPointerException that names the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.chart.LineChartOverview;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLendDrItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView dateText;

  /**
   * A container view bound alongside the texts; bind requires it independently of statusText.
   */
  @NonNull
  public final RelativeLayout rowLayout;

  @NonNull
  public final TextView statusText;

  /**
   * Looked up by lend_chart_view, the same id constant LayoutLendCommonItemBinding uses; the
   * search is scoped to this root, so each binding gets its own chart.
   */
  @NonNull
  public final LineChartOverview chartView;

  /**
   * Stores the resolved views as given; argument order follows the field order.
   */
  public LayoutLendDrItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
      @NonNull TextView valueText, @NonNull TextView dateText, @NonNull RelativeLayout rowLayout,
      @NonNull TextView statusText, @NonNull LineChartOverview chartView) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.valueText = valueText;
    this.dateText = dateText;
    this.rowLayout = rowLayout;
    this.statusText = statusText;
    this.chartView = chartView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLendDrItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLendDrItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root, and parent only supplies layout
    // params.
    View root = inflater.inflate(ResourceIdsLayout.layout_lend_dr_item, parent, false);
    // When attachToParent is true, parent is used unchecked and must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLendDrItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // id is set before every lookup, so after a break it names the first child that could not be
    // found.
    missingId: {
      // Order: name, value, date, row layout, status, chart; with several missing, the earliest in
      // this order is reported.
      id = ResourceIds2.lend_dr_item_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.lend_dr_item_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.lend_dr_item_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds2.lend_dr_item_row_layout;
      RelativeLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.lend_dr_item_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds2.lend_chart_view;
      LineChartOverview chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the LinearLayout cast is the final check.
      return new LayoutLendDrItemBinding((LinearLayout) rootView, nameText, valueText, dateText,
          rowLayout, statusText, chartView);
    }
    // Resolves the failing id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
