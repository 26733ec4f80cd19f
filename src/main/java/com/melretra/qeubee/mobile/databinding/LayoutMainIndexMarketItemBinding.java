/*
 * Binds layout_main_index_market_item, a row with a name TextView, an
 * ObservableHorizontalScrollView and five value TextViews under a LinearLayout root. bind looks up
 * the seven children in constructor order. It either returns the complete binding or throws a
 * NullPointerException naming the first id it could not find. Both inflate overloads end in bind,
 * so every path runs the same checks.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutMainIndexMarketItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView nameText;

  public final ObservableHorizontalScrollView scrollView;

  /**
   * priceText is bound to primaryText, an id other bindings here also use for their own text
   * fields, such as thirdText in LayoutLocalDealItemBinding.
   */
  public final TextView priceText;

  /**
   * This field and eighthText in LayoutLocalActiveDealRightItemBinding both come from the
   * changeText id.
   */
  public final TextView changeText;

  public final TextView rateText;

  public final TextView highText;

  public final TextView lowText;

  public LayoutMainIndexMarketItemBinding(LinearLayout rootView, TextView nameText,
      ObservableHorizontalScrollView scrollView, TextView priceText, TextView changeText,
      TextView rateText, TextView highText, TextView lowText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.scrollView = scrollView;
    this.priceText = priceText;
    this.changeText = changeText;
    this.rateText = rateText;
    this.highText = highText;
    this.lowText = lowText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates an unattached row; passing a parent to the other overload instead gives the root
   * layout parameters suited to that parent.
   */
  public static LayoutMainIndexMarketItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMainIndexMarketItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_main_index_market_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMainIndexMarketItemBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      id = ResourceIds2.indexNameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // If nameText is present but the scroll view and primaryText are both absent, id is
      // horizontalScrollView when the break fires, so that is the name reported.
      id = ResourceIds2.horizontalScrollView;
      ObservableHorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.primaryText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds2.changeText;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = ResourceIds2.indexRateText;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = ResourceIds2.indexHighText;
      TextView highText = ViewBindings.findChildViewById(rootView, id);
      if (highText == null) {
        break missingId;
      }

      id = ResourceIds2.indexLowText;
      TextView lowText = ViewBindings.findChildViewById(rootView, id);
      if (lowText == null) {
        break missingId;
      }

      // The cast needs the row's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all seven children were already found.
      return new LayoutMainIndexMarketItemBinding((LinearLayout) rootView, nameText, scrollView,
          priceText, changeText, rateText, highText, lowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
