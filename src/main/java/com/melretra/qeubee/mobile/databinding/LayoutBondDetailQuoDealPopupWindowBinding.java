/*
 * Binds a small popup layout rooted at a LinearLayout whose single required child is a TextView,
 * found by ResourceIds.popupTitleText and exposed as contentText. Both inflate overloads go
 * through bind, which finds the child or throws.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class LayoutBondDetailQuoDealPopupWindowBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView contentText;

  /**
   * The parameter named titleText is stored in contentText; bind passes it the view found by
   * popupTitleText.
   */
  public LayoutBondDetailQuoDealPopupWindowBinding(LinearLayout rootView,
      TextView titleText) {
    this.rootView = rootView;
    this.contentText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutBondDetailQuoDealPopupWindowBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondDetailQuoDealPopupWindowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_quo_deal_popup_window, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBondDetailQuoDealPopupWindowBinding bind(View rootView) {
    // id keeps the looked-up view id so a missing view can be named.
    int id;
    missingId: {
      id = ResourceIds.popupTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the popup's root view is not a LinearLayout.
      return new LayoutBondDetailQuoDealPopupWindowBinding((LinearLayout) rootView, titleText);
    }
    // The only way here is the break above, so id is always ResourceIds.popupTitleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
