/*
 * Wraps an inflated header layout and exposes its four text views and one plain view as final
 * fields, so callers reach them without their own lookups. Callers create an instance through
 * inflate, which inflates the layout resource and hands the root to bind, or they call bind
 * directly on a root that already exists. bind looks up each required child in a fixed order and
 * either returns a fully populated binding or throws. A returned binding therefore never holds a
 * null field. The constructor only stores references and does no checking of its own.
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

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutBondManageListHeaderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, which getRoot returns. bind fills it by casting the passed view,
   * so that view must be a ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final TextView tvBondManageCode;

  public final TextView tvBondManageInterestRateLastestClosePrice;

  public final TextView tvBondManageLastTransaction;

  public final TextView tvBondManageTradingExchangeQuantity;

  public final View viewBondManageListEmptyLine;

  /**
   * Stores the given references as they are. bind is the path that guarantees none of them is
   * null, so a direct caller must keep that rule.
   */
  public LayoutBondManageListHeaderBinding(ConstraintLayout rootView, TextView tvBondManageCode,
      TextView tvBondManageInterestRateLastestClosePrice, TextView tvBondManageLastTransaction,
      TextView tvBondManageTradingExchangeQuantity, View viewBondManageListEmptyLine) {
    this.rootView = rootView;
    this.tvBondManageCode = tvBondManageCode;
    this.tvBondManageInterestRateLastestClosePrice = tvBondManageInterestRateLastestClosePrice;
    this.tvBondManageLastTransaction = tvBondManageLastTransaction;
    this.tvBondManageTradingExchangeQuantity = tvBondManageTradingExchangeQuantity;
    this.viewBondManageListEmptyLine = viewBondManageListEmptyLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static LayoutBondManageListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBondManageListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout parameters. Attaching is
    // left false here and done explicitly below.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_manage_list_header, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBondManageListHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Every lookup writes its id into id before searching, so on break id holds exactly the
    // missing one. For example, if the first two views are found and tvBondManageLastTransaction
    // is not, the third assignment is the last one and its name goes into the message.
    missingId: {
      id = ResourceIds2.tvBondManageCode;
      TextView tvBondManageCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBondManageCode == null) {
        break missingId;
      }

      id = ResourceIds2.tvBondManageInterestRateLastestClosePrice;
      TextView tvBondManageInterestRateLastestClosePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBondManageInterestRateLastestClosePrice == null) {
        break missingId;
      }

      id = ResourceIds2.tvBondManageLastTransaction;
      TextView tvBondManageLastTransaction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBondManageLastTransaction == null) {
        break missingId;
      }

      id = ResourceIds2.tvBondManageTradingExchangeQuantity;
      TextView tvBondManageTradingExchangeQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBondManageTradingExchangeQuantity == null) {
        break missingId;
      }

      id = ResourceIds2.viewBondManageListEmptyLine;
      View viewBondManageListEmptyLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBondManageListEmptyLine == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast fails with ClassCastException if
      // rootView is not a ConstraintLayout.
      return new LayoutBondManageListHeaderBinding((ConstraintLayout) rootView, tvBondManageCode,
          tvBondManageInterestRateLastestClosePrice, tvBondManageLastTransaction,
          tvBondManageTradingExchangeQuantity, viewBondManageListEmptyLine);
    }
    // Turns the numeric id into its resource name, which Android returns in package:type/entry
    // form, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
