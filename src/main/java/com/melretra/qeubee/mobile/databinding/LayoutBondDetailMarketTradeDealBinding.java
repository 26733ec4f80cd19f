/*
 * Binds a layout rooted at a LinearLayout to typed final fields: a bar chart, a custom line chart,
 * four deal text fields, four row containers, a divider and three footer texts. Callers either
 * inflate the layout resource through one of the two inflate overloads or pass an already inflated
 * view to bind. Both paths end in bind, which looks up each child by id in a fixed order and fails
 * on the first one it cannot find. The resulting object holds only references and returns the root
 * from getRoot.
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

import com.github.mikephil.charting.charts.BarChart;
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTradeDealLineChartView;

import res.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class LayoutBondDetailMarketTradeDealBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final BarChart barChart;

  public final TextView chartTitleText;

  public final MarketTradeDealLineChartView lineChart;

  /**
   * Same object as rootView: bind takes it from the root cast, not from an id lookup.
   */
  public final LinearLayout dealContainer;

  public final TextView dealPriceText;

  public final TextView dealYieldText;

  public final TextView dealVolumeText;

  public final TextView dealTimeText;

  public final RelativeLayout firstRow;

  public final RelativeLayout secondRow;

  public final RelativeLayout thirdRow;

  public final RelativeLayout fourthRow;

  public final View divider;

  public final TextView footerLeftText;

  public final TextView footerCenterText;

  public final TextView footerRightText;

  /**
   * Does no null checks of its own; when called from bind, every argument has already been checked
   * to be non-null.
   */
  public LayoutBondDetailMarketTradeDealBinding(LinearLayout rootView,
      BarChart barChart, TextView chartTitleText,
      MarketTradeDealLineChartView lineChart, LinearLayout dealContainer,
      TextView dealPriceText, TextView dealYieldText,
      TextView dealVolumeText, TextView dealTimeText,
      RelativeLayout firstRow, RelativeLayout secondRow,
      RelativeLayout thirdRow, RelativeLayout fourthRow, View divider,
      TextView footerLeftText, TextView footerCenterText,
      TextView footerRightText) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.chartTitleText = chartTitleText;
    this.lineChart = lineChart;
    this.dealContainer = dealContainer;
    this.dealPriceText = dealPriceText;
    this.dealYieldText = dealYieldText;
    this.dealVolumeText = dealVolumeText;
    this.dealTimeText = dealTimeText;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.divider = divider;
    this.footerLeftText = footerLeftText;
    this.footerCenterText = footerCenterText;
    this.footerRightText = footerRightText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the root's
   * layout_ attributes are ignored until the view is added somewhere.
   */
  public static LayoutBondDetailMarketTradeDealBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondDetailMarketTradeDealBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root instead of the parent, while a non-null
    // parent still supplies LayoutParams; attaching is then done by hand below.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_market_trade_deal, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id in id before searching, so a null result breaks out of the labelled
   * block with id naming exactly that view. findChildViewById searches the children of rootView,
   * not rootView itself, and casts the result to the declared field type.
   */
  public static LayoutBondDetailMarketTradeDealBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be named.
    int id;
    missingId: {
      id = ResourceIds.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView chartTitleText = ViewBindings.findChildViewById(rootView, id);
      if (chartTitleText == null) {
        break missingId;
      }

      id = ResourceIds.lineChart;
      MarketTradeDealLineChartView lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      // The root is used directly because the child lookup skips rootView. This cast, like the one
      // in the constructor call, throws ClassCastException if the inflated root is not a
      // LinearLayout.
      LinearLayout dealContainer = (LinearLayout) rootView;

      id = ResourceIds.priceText;
      TextView dealPriceText = ViewBindings.findChildViewById(rootView, id);
      if (dealPriceText == null) {
        break missingId;
      }

      id = ResourceIds.yieldText;
      TextView dealYieldText = ViewBindings.findChildViewById(rootView, id);
      if (dealYieldText == null) {
        break missingId;
      }

      id = ResourceIds.volumeText;
      TextView dealVolumeText = ViewBindings.findChildViewById(rootView, id);
      if (dealVolumeText == null) {
        break missingId;
      }

      id = ResourceIds.timeText;
      TextView dealTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dealTimeText == null) {
        break missingId;
      }

      id = ResourceIds.firstRow;
      RelativeLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ResourceIds.secondRow;
      RelativeLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ResourceIds.thirdRow;
      RelativeLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = ResourceIds.fourthRow;
      RelativeLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.footerLeftText;
      TextView footerLeftText = ViewBindings.findChildViewById(rootView, id);
      if (footerLeftText == null) {
        break missingId;
      }

      id = ResourceIds.footerCenterText;
      TextView footerCenterText = ViewBindings.findChildViewById(rootView, id);
      if (footerCenterText == null) {
        break missingId;
      }

      id = ResourceIds.footerRightText;
      TextView footerRightText = ViewBindings.findChildViewById(rootView, id);
      if (footerRightText == null) {
        break missingId;
      }

      // Reached only when all fifteen id lookups have returned a view.
      return new LayoutBondDetailMarketTradeDealBinding((LinearLayout) rootView, barChart,
          chartTitleText, lineChart, dealContainer, dealPriceText, dealYieldText, dealVolumeText,
          dealTimeText, firstRow, secondRow, thirdRow, fourthRow, divider, footerLeftText,
          footerCenterText, footerRightText);
    }
    // Reached only through a break. For example, if fourthRow is absent, id still holds
    // ResourceIds.fourthRow, and getResourceName turns it into the full package:type/name string
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
