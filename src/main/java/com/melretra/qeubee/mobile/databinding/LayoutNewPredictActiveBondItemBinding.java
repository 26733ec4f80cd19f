/*
 * Binds the newPredictActiveBondItem layout and exposes its seven looked-up descendants, among
 * them a LineChartOverview and several AppCompatTextView fields, as final references. Either
 * inflate overload inflates the layout and forwards the root to bind. bind resolves ids in field
 * order, casting each result to the field's declared type, and builds the binding only when all
 * seven are present. A missing id ends bind with a NullPointerException carrying that id's
 * resource name.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melretra.qeubee.ui.chart.LineChartOverview;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutNewPredictActiveBondItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as AppCompatTextView, so the view under predictItemValueText must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final TextView labelText;

  /**
   * A chart view from the ui.chart package. bind only locates it and does no setup on it.
   */
  @NonNull
  public final LineChartOverview chartView;

  @NonNull
  public final AppCompatTextView detailTextFirst;

  @NonNull
  public final AppCompatTextView detailTextSecond;

  @NonNull
  public final AppCompatTextView detailTextThird;

  /**
   * Arguments are positional and follow field order. valueText and the three detail fields share
   * the AppCompatTextView type, so reordering them still compiles but binds the wrong views.
   */
  public LayoutNewPredictActiveBondItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull AppCompatTextView valueText,
      @NonNull TextView labelText, @NonNull LineChartOverview chartView,
      @NonNull AppCompatTextView detailTextFirst, @NonNull AppCompatTextView detailTextSecond,
      @NonNull AppCompatTextView detailTextThird) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.chartView = chartView;
    this.detailTextFirst = detailTextFirst;
    this.detailTextSecond = detailTextSecond;
    this.detailTextThird = detailTextThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewPredictActiveBondItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewPredictActiveBondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the item's own root. When a parent is given, it
    // still shapes the root's layout params.
    View root = inflater.inflate(ResourceIdsLayout.newPredictActiveBondItem, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewPredictActiveBondItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if only predictItemChartView is missing, the first three lookups succeed, id is set
    // to that chart id, the break skips the constructor call, and the error names the chart id.
    missingId: {
      id = ResourceIds2.predictItemTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.predictItemValueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.predictItemLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.predictItemChartView;
      LineChartOverview chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = ResourceIds2.predictItemDetailTextFirst;
      AppCompatTextView detailTextFirst = ViewBindings.findChildViewById(rootView, id);
      if (detailTextFirst == null) {
        break missingId;
      }

      id = ResourceIds2.predictItemDetailTextSecond;
      AppCompatTextView detailTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (detailTextSecond == null) {
        break missingId;
      }

      id = ResourceIds2.predictItemDetailTextThird;
      AppCompatTextView detailTextThird = ViewBindings.findChildViewById(rootView, id);
      if (detailTextThird == null) {
        break missingId;
      }

      return new LayoutNewPredictActiveBondItemBinding((LinearLayout) rootView, titleText, valueText,
          labelText, chartView, detailTextFirst, detailTextSecond, detailTextThird);
    }
    // Converts the failing integer id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
