/*
 * Binds a layout rooted at a ConstraintLayout to typed final fields: a title, a custom quote line
 * chart, six quote text fields and two dividers. Both inflate overloads inflate the layout
 * resource and hand the root to bind. bind resolves ten children by id in order and throws on the
 * first one not found, naming it by its resource name. Instances hold only these references and
 * return the root from getRoot.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTradeQuoLineChartView;

import res.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class LayoutBondDetailMarketTradeQuoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final MarketTradeQuoLineChartView lineChart;

  public final TextView quoPriceText;

  public final TextView quoYieldText;

  public final TextView quoSizeText;

  public final TextView quoSpreadText;

  public final TextView quoTimeText;

  public final TextView quoSourceText;

  public final View topDivider;

  public final View bottomDivider;

  /**
   * Stores the views as given; the non-null checks are done only on the bind path.
   */
  public LayoutBondDetailMarketTradeQuoBinding(ConstraintLayout rootView,
      TextView titleText, MarketTradeQuoLineChartView lineChart,
      TextView quoPriceText, TextView quoYieldText, TextView quoSizeText,
      TextView quoSpreadText, TextView quoTimeText,
      TextView quoSourceText, View topDivider, View bottomDivider) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.lineChart = lineChart;
    this.quoPriceText = quoPriceText;
    this.quoYieldText = quoYieldText;
    this.quoSizeText = quoSizeText;
    this.quoSpreadText = quoSpreadText;
    this.quoTimeText = quoTimeText;
    this.quoSourceText = quoSourceText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams until a
   * container adds it.
   */
  public static LayoutBondDetailMarketTradeQuoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondDetailMarketTradeQuoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root, not the parent; the parent,
    // when given, only supplies LayoutParams.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_market_trade_quo, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids such as priceText, yieldText and lineChart are also looked up by the deal binding. Each
   * search is limited to the children of this rootView, so it finds only views inside this layout.
   */
  public static LayoutBondDetailMarketTradeQuoBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be named.
    int id;
    missingId: {
      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.lineChart;
      MarketTradeQuoLineChartView lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = ResourceIds.priceText;
      TextView quoPriceText = ViewBindings.findChildViewById(rootView, id);
      if (quoPriceText == null) {
        break missingId;
      }

      id = ResourceIds.yieldText;
      TextView quoYieldText = ViewBindings.findChildViewById(rootView, id);
      if (quoYieldText == null) {
        break missingId;
      }

      id = ResourceIds.volumeText;
      TextView quoSizeText = ViewBindings.findChildViewById(rootView, id);
      if (quoSizeText == null) {
        break missingId;
      }

      id = ResourceIds.timeText;
      TextView quoSpreadText = ViewBindings.findChildViewById(rootView, id);
      if (quoSpreadText == null) {
        break missingId;
      }

      id = ResourceIds.quoteTimeText;
      TextView quoTimeText = ViewBindings.findChildViewById(rootView, id);
      if (quoTimeText == null) {
        break missingId;
      }

      id = ResourceIds.sourceText;
      TextView quoSourceText = ViewBindings.findChildViewById(rootView, id);
      if (quoSourceText == null) {
        break missingId;
      }

      id = ResourceIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new LayoutBondDetailMarketTradeQuoBinding((ConstraintLayout) rootView, titleText,
          lineChart, quoPriceText, quoYieldText, quoSizeText, quoSpreadText, quoTimeText,
          quoSourceText, topDivider, bottomDivider);
    }
    // Reached only by a break; id still holds the constant of the view whose lookup returned null,
    // and getResourceName turns it into the full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
