/*
 * Binds the deal rate item: a LinearLayout root with four TextViews, a plain View, a
 * LineChartOverview and a RelativeLayout. bind looks up seven ids in order and throws, naming the
 * id, at the first one missing. Its first TextView and its chart use rateDealTextView and
 * rateDealChartOverview, the same ids LayoutRateActiveDealItemBinding looks up.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretra.qeubee.ui.chart.LineChartOverview;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRateDealItemBinding implements ViewBinding {
  public final LinearLayout root;

  public final LineChartOverview chartOverview;

  public final RelativeLayout relativeLayout;

  public final TextView textView;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  /**
   * Typed as View because bind takes it from the tree without any cast.
   */
  public final View view;

  /**
   * Parameters follow lookup order; the fields above are declared in a different order.
   */
  public LayoutRateDealItemBinding(LinearLayout root, TextView textView, TextView textView2,
      TextView textView3, TextView textView4, View view, LineChartOverview chartOverview,
      RelativeLayout relativeLayout) {
    this.root = root;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.view = view;
    this.chartOverview = chartOverview;
    this.relativeLayout = relativeLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutRateDealItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutRateDealItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutRateDealItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutRateDealItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.rateDealTextView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.rateDealTextView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds.rateDealTextView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds.rateDealTextView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // No cast is applied, so any view type with this id passes; only its absence triggers the
      // exception.
      id = ResourceIds.rateDealView;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // A view with this id that is not a LineChartOverview throws ClassCastException rather than
      // the missing-id exception.
      id = ResourceIds.rateDealChartOverview;
      LineChartOverview chartOverview =
          (LineChartOverview) ViewBindings.findChildViewById(rootView, id);
      if (chartOverview == null) {
        break missingId;
      }

      id = ResourceIds.rateDealRelativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // All seven lookups succeeded; the root cast is the last check and rejects a root that is
      // not a LinearLayout.
      return new LayoutRateDealItemBinding((LinearLayout) rootView, textView, textView2, textView3,
          textView4, view, chartOverview, relativeLayout);
    }
    // If rateDealView is missing, the four TextViews were already found and id holds rateDealView,
    // so the message names that view and the chart and RelativeLayout are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
