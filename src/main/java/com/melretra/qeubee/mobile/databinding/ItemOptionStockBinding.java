/*
 * Binds the item_option_stock layout to six typed child views plus its ConstraintLayout root.
 * inflate builds the tree and passes it to bind. bind looks each child up by id in declaration
 * order, stops at the first one that is absent, and otherwise hands all six to the constructor.
 * getRoot returns the root for the caller to place.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOptionStockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final LinearLayout chartLayout;

  @NonNull
  public final TextView volumeText;

  /**
   * Assigns the views without checking them; bind calls it only after all six lookups have
   * returned non-null views.
   */
  public ItemOptionStockBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText,
      @NonNull TextView codeText, @NonNull TextView priceText, @NonNull TextView changeText,
      @NonNull LinearLayout chartLayout, @NonNull TextView volumeText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.codeText = codeText;
    this.priceText = priceText;
    this.changeText = changeText;
    this.chartLayout = chartLayout;
    this.volumeText = volumeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout parameters for the root, while the false flag leaves
   * attachment to the addView call below, which requires parent to be non-null when attachToParent
   * is true.
   */
  @NonNull
  public static ItemOptionStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.item_option_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionStockBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id of the child that was not found,
    // for example stock_chart_layout when the first four children exist but the chart container
    // does not.
    int id;
    missingId: {
      id = ResourceIds2.stock_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.stock_code_text;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = ResourceIds2.stock_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds2.stock_change_text;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = ResourceIds2.stock_chart_layout;
      // chartLayout is the only LinearLayout here; a view with this id but another class fails
      // with ClassCastException from the generic lookup's cast instead of the missing-view path.
      LinearLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = ResourceIds2.stock_volume_text;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if bind is given a view
      // tree whose root is another type.
      return new ItemOptionStockBinding((ConstraintLayout) rootView, nameText, codeText, priceText,
          changeText, chartLayout, volumeText);
    }
    // Resolves the failing id to its resource name so the NullPointerException message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
