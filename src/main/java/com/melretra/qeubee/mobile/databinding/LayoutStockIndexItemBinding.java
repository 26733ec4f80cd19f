/*
 * Holds typed references for an index row: a LinearLayout root with name, price, change and rate
 * text views. inflate turns the row layout into views and hands its root to bind. bind checks the
 * four ids in order and builds the binding only when every one resolves; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutStockIndexItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView changeView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView rateView;

  /**
   * All four view parameters are TextView, so the compiler cannot catch a reordered call. Pass
   * them in the order bind uses: name, price, change, rate.
   */
  public LayoutStockIndexItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameView,
      @NonNull TextView priceView, @NonNull TextView changeView, @NonNull TextView rateView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.priceView = priceView;
    this.changeView = changeView;
    this.rateView = rateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is told not to attach, it returns the row root itself rather than
    // parent. That root is what bind needs to cast and search.
    View root = inflater.inflate(ResourceIdsLayout.layoutStockIndexItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockIndexItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    // Lookups run in a fixed order. For a row missing both price and rate, the exception names
    // indexPrice, because that lookup fails first.
    missingId: {
      id = ResourceIdsView.indexName;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = ResourceIdsView.indexPrice;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = ResourceIdsView.indexChange;
      TextView changeView = ViewBindings.findChildViewById(rootView, id);
      if (changeView == null) {
        break missingId;
      }

      id = ResourceIdsView.indexRate;
      TextView rateView = ViewBindings.findChildViewById(rootView, id);
      if (rateView == null) {
        break missingId;
      }

      return new LayoutStockIndexItemBinding((LinearLayout) rootView, nameView, priceView,
          changeView, rateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
