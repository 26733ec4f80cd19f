/*
 * Binds a popup layout rooted at a LinearLayout whose only required child is a FlexboxLayout,
 * exposed as tabFlexLayout. Inflation goes through the inflate overloads into bind. bind searches
 * below the root for the flexbox by id and throws a NullPointerException naming the id when it is
 * absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import res.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class LayoutBondDetailSwitchTabPopupWindowBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FlexboxLayout tabFlexLayout;

  public LayoutBondDetailSwitchTabPopupWindowBinding(LinearLayout rootView,
      FlexboxLayout tabFlexLayout) {
    this.rootView = rootView;
    this.tabFlexLayout = tabFlexLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutBondDetailSwitchTabPopupWindowBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondDetailSwitchTabPopupWindowBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflated root is returned rather than the parent; a given
    // parent still supplies LayoutParams.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_switch_tab_popup_window, parent, false);
    // Attaching by hand needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBondDetailSwitchTabPopupWindowBinding bind(View rootView) {
    // id keeps the looked-up view id so a missing view can be named.
    int id;
    missingId: {
      id = ResourceIds.tabFlexLayout;
      // The lookup does not check the root itself, so a FlexboxLayout used as the root would not
      // be found.
      FlexboxLayout tabFlexLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabFlexLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutBondDetailSwitchTabPopupWindowBinding((LinearLayout) rootView, tabFlexLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
