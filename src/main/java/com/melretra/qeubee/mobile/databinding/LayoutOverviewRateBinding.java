/*
 * Binds the overviewRate layout and exposes eighteen of its descendants: TextViews named title and
 * subtitle, three LineChartOverview charts, ten value TextViews and three RelativeLayouts. bind
 * looks them up in field order, which interleaves the charts with the value texts that follow
 * them: chartFirst and four value texts, chartSecond and four more, then chartThird and two. Each
 * id must resolve, or bind throws a NullPointerException with the missing id's name. The binding
 * holds only references and configures nothing.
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

import com.melretra.qeubee.ui.chart.LineChartOverview;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutOverviewRateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The first id bind checks, so when the layout lacks every expected view the error names this
   * one.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * chartFirst, chartSecond and chartThird share one type, so swapping them in the constructor
   * call would compile while binding the wrong chart.
   */
  @NonNull
  public final LineChartOverview chartFirst;

  /**
   * valueTextFirst through valueTextFourth follow chartFirst in both lookup order and argument
   * order.
   */
  @NonNull
  public final TextView valueTextFirst;

  @NonNull
  public final TextView valueTextSecond;

  @NonNull
  public final TextView valueTextThird;

  @NonNull
  public final TextView valueTextFourth;

  @NonNull
  public final LineChartOverview chartSecond;

  /**
   * valueTextFifth through valueTextEighth follow chartSecond in the same way.
   */
  @NonNull
  public final TextView valueTextFifth;

  @NonNull
  public final TextView valueTextSixth;

  @NonNull
  public final TextView valueTextSeventh;

  @NonNull
  public final TextView valueTextEighth;

  @NonNull
  public final LineChartOverview chartThird;

  /**
   * Only two value texts, the ninth and tenth, follow chartThird.
   */
  @NonNull
  public final TextView valueTextNinth;

  @NonNull
  public final TextView valueTextTenth;

  /**
   * The three RelativeLayouts are looked up last, after every chart and value text, so their
   * lookups are never reached if any earlier view is absent.
   */
  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final RelativeLayout layoutSecond;

  @NonNull
  public final RelativeLayout layoutThird;

  /**
   * Takes 19 arguments in exactly the field order and validates none of them, so callers that
   * bypass bind must supply non-null views themselves.
   */
  public LayoutOverviewRateBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LineChartOverview chartFirst,
      @NonNull TextView valueTextFirst, @NonNull TextView valueTextSecond,
      @NonNull TextView valueTextThird, @NonNull TextView valueTextFourth,
      @NonNull LineChartOverview chartSecond, @NonNull TextView valueTextFifth,
      @NonNull TextView valueTextSixth, @NonNull TextView valueTextSeventh,
      @NonNull TextView valueTextEighth, @NonNull LineChartOverview chartThird,
      @NonNull TextView valueTextNinth, @NonNull TextView valueTextTenth,
      @NonNull RelativeLayout layoutFirst, @NonNull RelativeLayout layoutSecond,
      @NonNull RelativeLayout layoutThird) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.chartFirst = chartFirst;
    this.valueTextFirst = valueTextFirst;
    this.valueTextSecond = valueTextSecond;
    this.valueTextThird = valueTextThird;
    this.valueTextFourth = valueTextFourth;
    this.chartSecond = chartSecond;
    this.valueTextFifth = valueTextFifth;
    this.valueTextSixth = valueTextSixth;
    this.valueTextSeventh = valueTextSeventh;
    this.valueTextEighth = valueTextEighth;
    this.chartThird = chartThird;
    this.valueTextNinth = valueTextNinth;
    this.valueTextTenth = valueTextTenth;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
  }

  /**
   * Returns the root typed as LinearLayout, the same object bind received and cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOverviewRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOverviewRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root even when a parent is given, and
    // bind needs that root for its LinearLayout cast.
    View root = inflater.inflate(ResourceIdsLayout.overviewRate, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOverviewRateBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if overviewRateChartSecond is absent, lookups one to seven succeed, the eighth
    // sets id to that chart id and breaks, and the message after the block names it.
    missingId: {
      id = ResourceIds2.overviewRateTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateChartFirst;
      LineChartOverview chartFirst = ViewBindings.findChildViewById(rootView, id);
      if (chartFirst == null) {
        break missingId;
      }

      // Value texts are resolved only after the chart before them was found, so a missing chart
      // hides any missing value text that follows it.
      id = ResourceIds2.overviewRateValueTextFirst;
      TextView valueTextFirst = ViewBindings.findChildViewById(rootView, id);
      if (valueTextFirst == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextSecond;
      TextView valueTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (valueTextSecond == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextThird;
      TextView valueTextThird = ViewBindings.findChildViewById(rootView, id);
      if (valueTextThird == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextFourth;
      TextView valueTextFourth = ViewBindings.findChildViewById(rootView, id);
      if (valueTextFourth == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateChartSecond;
      LineChartOverview chartSecond = ViewBindings.findChildViewById(rootView, id);
      if (chartSecond == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextFifth;
      TextView valueTextFifth = ViewBindings.findChildViewById(rootView, id);
      if (valueTextFifth == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextSixth;
      TextView valueTextSixth = ViewBindings.findChildViewById(rootView, id);
      if (valueTextSixth == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextSeventh;
      TextView valueTextSeventh = ViewBindings.findChildViewById(rootView, id);
      if (valueTextSeventh == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextEighth;
      TextView valueTextEighth = ViewBindings.findChildViewById(rootView, id);
      if (valueTextEighth == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateChartThird;
      LineChartOverview chartThird = ViewBindings.findChildViewById(rootView, id);
      if (chartThird == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextNinth;
      TextView valueTextNinth = ViewBindings.findChildViewById(rootView, id);
      if (valueTextNinth == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateValueTextTenth;
      TextView valueTextTenth = ViewBindings.findChildViewById(rootView, id);
      if (valueTextTenth == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateLayoutFirst;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateLayoutSecond;
      RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.overviewRateLayoutThird;
      RelativeLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The root cast requires a LinearLayout.
      return new LayoutOverviewRateBinding((LinearLayout) rootView, titleText, subtitleText,
          chartFirst, valueTextFirst, valueTextSecond, valueTextThird, valueTextFourth, chartSecond,
          valueTextFifth, valueTextSixth, valueTextSeventh, valueTextEighth, chartThird,
          valueTextNinth, valueTextTenth, layoutFirst, layoutSecond, layoutThird);
    }
    // Resolves the failing integer id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
