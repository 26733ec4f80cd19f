/*
 * Binds layout_lend_common_item: a LinearLayout root with a title, an inner content LinearLayout,
 * value and sub-value texts, a RelativeLayout footer with its text, and a LineChartOverview chart.
 * inflate creates the tree and bind looks up the seven children by id in order. It builds the
 * binding only when all are found, and otherwise throws a NullPointerException naming the first
 * missing id.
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

public final class LayoutLendCommonItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * The two container fields, contentLayout and footerLayout, are bound alongside the text views,
   * and bind requires each one separately.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView subValueText;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Found by the id lend_chart_view, the same constant LayoutLendDrItemBinding uses; each lookup
   * is limited to its own root, so the two layouts do not interfere.
   */
  @NonNull
  public final LineChartOverview chartView;

  /**
   * Assigns the seven views and the root as passed, with no lookups.
   */
  public LayoutLendCommonItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull LinearLayout contentLayout, @NonNull TextView valueText,
      @NonNull TextView subValueText, @NonNull RelativeLayout footerLayout,
      @NonNull TextView footerText, @NonNull LineChartOverview chartView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.valueText = valueText;
    this.subValueText = subValueText;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.chartView = chartView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLendCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLendCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the new root; parent only supplies layout
    // params.
    View root = inflater.inflate(ResourceIdsLayout.layout_lend_common_item, parent, false);
    // parent is dereferenced when attachToParent is true, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLendCommonItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // id is set before each lookup, so it names the failing child after a break.
    missingId: {
      // Order: title, content, value, sub-value, footer layout, footer text, chart; the first
      // missing one in this order is reported.
      id = ResourceIds2.lend_common_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.lend_common_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.lend_common_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.lend_common_sub_value_text;
      TextView subValueText = ViewBindings.findChildViewById(rootView, id);
      if (subValueText == null) {
        break missingId;
      }

      id = ResourceIds2.lend_common_footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.lend_common_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ResourceIds2.lend_chart_view;
      LineChartOverview chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the LinearLayout cast comes last, so a wrong
      // root type surfaces as ClassCastException.
      return new LayoutLendCommonItemBinding((LinearLayout) rootView, titleText, contentLayout,
          valueText, subValueText, footerLayout, footerText, chartView);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
