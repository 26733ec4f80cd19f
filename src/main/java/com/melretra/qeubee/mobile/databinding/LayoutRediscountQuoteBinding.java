/*
 * Binds the layout_rediscount_quote layout under a ConstraintLayout root: a GridLayout, a
 * ReDiscountQuoteItemLeft view, a LinearLayout and two text views. Callers get the binding from
 * inflate or from bind on an existing view; bind checks the five children in order and throws
 * naming the first missing ID.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.market.ui.capital.billcard.ReDiscountQuoteItemLeft;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutRediscountQuoteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GridLayout gridLayout;

  /**
   * Custom view type; bind requires the view under quoteLeftItem to be a ReDiscountQuoteItemLeft,
   * or the assignment throws ClassCastException.
   */
  @NonNull
  public final ReDiscountQuoteItemLeft leftItem;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public LayoutRediscountQuoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout gridLayout, @NonNull ReDiscountQuoteItemLeft leftItem,
      @NonNull LinearLayout linearLayout, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.leftItem = leftItem;
    this.linearLayout = linearLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRediscountQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Creates the view tree detached, then attaches it to parent only when asked, so attachToParent
   * true needs a non-null parent.
   */
  @NonNull
  public static LayoutRediscountQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_rediscount_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each lookup, so the break always leaves it on the ID whose lookup
   * returned null.
   */
  @NonNull
  public static LayoutRediscountQuoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.quoteGridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = ResourceIds2.quoteLeftItem;
      ReDiscountQuoteItemLeft leftItem = ViewBindings.findChildViewById(rootView, id);
      if (leftItem == null) {
        break missingId;
      }

      id = ResourceIds2.quoteLinearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds2.quoteFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // quoteSecondText is also the ID LayoutRediscountQuoteSentimentBinding uses for its
      // secondText.
      id = ResourceIds2.quoteSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for the cast to succeed.
      return new LayoutRediscountQuoteBinding((ConstraintLayout) rootView, gridLayout, leftItem,
          linearLayout, firstText, secondText);
    }
    // Example: a tree holding the grid, left item and linear layout but missing quoteFirstText
    // reports quoteFirstText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
