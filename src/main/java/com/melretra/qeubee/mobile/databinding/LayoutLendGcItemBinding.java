/*
 * Binds the layout_lend_gc_item layout's LinearLayout root to six required children: three
 * TextViews, a RelativeLayout, a value TextView and a LineChartOverview. inflate builds the view
 * tree and hands it to bind. bind checks the children in a fixed order and either returns a
 * binding with every field set or throws, so a returned binding never holds a null field.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.chart.LineChartOverview;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLendGcItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final RelativeLayout contentLayout;

  public final TextView valueText;

  /**
   * findChildViewById is generic, so its result is cast to LineChartOverview at the assignment in
   * bind; a view with this id of another type fails there with ClassCastException.
   */
  public final LineChartOverview chartOverview;

  public LayoutLendGcItemBinding(LinearLayout rootView, TextView firstText, TextView secondText,
      TextView thirdText, RelativeLayout contentLayout, TextView valueText,
      LineChartOverview chartOverview) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.contentLayout = contentLayout;
    this.valueText = valueText;
    this.chartOverview = chartOverview;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutLendGcItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only to give the root suitable layout parameters;
   * adding to the parent happens separately below, before bind runs.
   */
  public static LayoutLendGcItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_lend_gc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLendGcItemBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    // The lookups run in the order the constructor takes its arguments, so when several children
    // are missing only the first is reported. For example, with lendGcThirdText and
    // lendGcValueText both absent, id still holds lendGcThirdText at the break, and that name goes
    // into the message.
    missingId: {
      id = ResourceIds2.lendGcFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.lendGcSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.lendGcThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds2.lendGcContentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.lendGcValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.lendGcChartOverview;
      LineChartOverview chartOverview = ViewBindings.findChildViewById(rootView, id);
      if (chartOverview == null) {
        break missingId;
      }

      return new LayoutLendGcItemBinding((LinearLayout) rootView, firstText, secondText, thirdText,
          contentLayout, valueText, chartOverview);
    }
    // id keeps the value set just before the failing lookup, and getResourceName turns it into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
