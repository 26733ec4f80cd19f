/*
 * Binds the layout_rediscount_quote_sentiment layout under a ConstraintLayout root: a dual bar
 * chart, a dual line chart, a progress bar and two text views. inflate creates the tree and hands
 * it to bind, which looks up the five children in order and throws with the first missing ID's
 * name.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.widgets.QDualBarChart;
import com.melretra.qeubee.mobile.widgets.QDualLineChart;
import com.melretra.qeubee.mobile.widgets.VSProgressBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutRediscountQuoteSentimentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QDualBarChart barChart;

  @NonNull
  public final QDualLineChart lineChart;

  @NonNull
  public final VSProgressBar progressBar;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Keeps the views as passed; null checks happen only in bind.
   */
  public LayoutRediscountQuoteSentimentBinding(@NonNull ConstraintLayout rootView,
      @NonNull QDualBarChart barChart, @NonNull QDualLineChart lineChart,
      @NonNull VSProgressBar progressBar, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.lineChart = lineChart;
    this.progressBar = progressBar;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRediscountQuoteSentimentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root to parent manually when attachToParent is
   * true; parent must then be non-null.
   */
  @NonNull
  public static LayoutRediscountQuoteSentimentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_rediscount_quote_sentiment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is bar chart, line chart, progress bar, first text, second text, so when several
   * are absent the earliest one is reported.
   */
  @NonNull
  public static LayoutRediscountQuoteSentimentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.sentimentBarChart;
      // The chart and progress bar types are checked when each generic result is assigned; a
      // different widget under their IDs throws ClassCastException instead of the missing-view
      // error.
      QDualBarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = ResourceIds2.sentimentLineChart;
      QDualLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = ResourceIds2.sentimentProgressBar;
      VSProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds2.sentimentFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // Uses quoteSecondText, the same ID as secondText in LayoutRediscountQuoteBinding, rather
      // than a sentiment-prefixed one.
      id = ResourceIds2.quoteSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new LayoutRediscountQuoteSentimentBinding((ConstraintLayout) rootView, barChart,
          lineChart, progressBar, firstText, secondText);
    }
    // Example: with sentimentProgressBar absent, bind stops after the two charts and the message
    // names sentimentProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
