/*
 * Binds the dialog_trend_chart layout: a LinearLayout root that holds two image views, a LineChart
 * from the charting library and a title text view. inflate builds the view tree detached and then
 * adds it to a parent only when asked. Both inflate paths end in bind, which collects the four
 * children by id and builds the binding. A missing child stops bind with an exception naming its
 * id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTrendChartBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final LineChart chartView;

  public final TextView titleText;

  /**
   * Keeps the given views as final fields; bind passes only views it has already checked for null.
   */
  public DialogTrendChartBinding(LinearLayout rootLayout, ImageView leftIcon,
      ImageView rightIcon, LineChart chartView, TextView titleText) {
    this.rootLayout = rootLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.chartView = chartView;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static DialogTrendChartBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent, so no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static DialogTrendChartBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The new tree is never attached by inflate itself; that keeps root as the layout root for
    // bind.
    View root = inflater.inflate(ResourceIdsLayout.dialog_trend_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up left_icon, right_icon, line_chart and tv_title beneath rootView, and all four must
   * exist.
   */
  public static DialogTrendChartBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIdsView.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIdsView.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIdsView.line_chart;
      // The lookup is typed by the local variable, so a line_chart view of another class fails
      // with ClassCastException rather than returning null.
      LineChart chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogTrendChartBinding((LinearLayout) rootView, leftIcon, rightIcon, chartView,
          titleText);
    }
    // Converts the id of the first missing view to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
