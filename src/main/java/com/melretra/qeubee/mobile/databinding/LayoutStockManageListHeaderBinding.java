/*
 * Wraps a list header in a ConstraintLayout with four column label text views (name, code, price,
 * change) and a divider view. inflate produces the header and forwards its root to bind. bind
 * looks each child up by id in that order, divider last, and throws on the first miss.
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

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutStockManageListHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView changeHeaderView;

  /**
   * Typed only as View, so a view of any class under headerDivider satisfies bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView nameHeaderView;

  @NonNull
  public final TextView priceHeaderView;

  @NonNull
  public final TextView codeHeaderView;

  /**
   * The four TextView parameters are interchangeable to the compiler, so pass them in the order
   * bind uses: name, code, price, change.
   */
  public LayoutStockManageListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameHeaderView, @NonNull TextView codeHeaderView,
      @NonNull TextView priceHeaderView, @NonNull TextView changeHeaderView,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.nameHeaderView = nameHeaderView;
    this.codeHeaderView = codeHeaderView;
    this.priceHeaderView = priceHeaderView;
    this.changeHeaderView = changeHeaderView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockManageListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has nothing to build layout params from, so the header root
    // carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockManageListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutStockManageListHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockManageListHeaderBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    missingId: {
      id = ResourceIdsView.nameHeader;
      TextView nameHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (nameHeaderView == null) {
        break missingId;
      }

      id = ResourceIdsView.codeHeader;
      TextView codeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (codeHeaderView == null) {
        break missingId;
      }

      id = ResourceIdsView.priceHeader;
      TextView priceHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (priceHeaderView == null) {
        break missingId;
      }

      id = ResourceIdsView.changeHeader;
      TextView changeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (changeHeaderView == null) {
        break missingId;
      }

      id = ResourceIdsView.headerDivider;
      // The divider is checked after every label, so a header missing both a label and the divider
      // reports the label's id.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new LayoutStockManageListHeaderBinding((ConstraintLayout) rootView, nameHeaderView,
          codeHeaderView, priceHeaderView, changeHeaderView, dividerView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
