/*
 * Binds a list row made of a ConstraintLayout root with two LinearLayouts, five TextViews and a
 * divider view. bind looks up the eight children in constructor order, from left_layout down to
 * divider. It builds the binding only once all are found, and otherwise throws a
 * NullPointerException naming the first missing id. The text views are found under item_-prefixed
 * ids such as item_name_text, so giving them unprefixed ids in the layout would make bind throw.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class AdapterHomeOpenMarketItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A plain View set from the divider id. Like every other child here it is required, so a layout
   * without it makes bind fail.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView volumeText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final TextView priceText;

  /**
   * In this signature and in the lookups, changeText comes before volumeText, and volumeText
   * before priceText. Callers must pass arguments in this order, not the field order.
   */
  public AdapterHomeOpenMarketItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull TextView nameText, @NonNull TextView codeText, @NonNull TextView changeText,
      @NonNull TextView volumeText, @NonNull TextView priceText, @NonNull View divider) {
    this.rootView = rootView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.nameText = nameText;
    this.volumeText = volumeText;
    this.codeText = codeText;
    this.changeText = changeText;
    this.priceText = priceText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeOpenMarketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the row is attached nowhere and the caller places
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeOpenMarketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapter_home_open_market_item, parent, false);
    // Inflation used attachToRoot false, so the row root reaches bind. A null parent with
    // attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeOpenMarketItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, ResourceIds.left_layout);
      if (leftLayout == null) {
        id = ResourceIds.left_layout;
        break missingId;
      }

      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, ResourceIds.right_layout);
      if (rightLayout == null) {
        id = ResourceIds.right_layout;
        break missingId;
      }

      TextView nameText = ViewBindings.findChildViewById(rootView, ResourceIds.item_name_text);
      if (nameText == null) {
        id = ResourceIds.item_name_text;
        break missingId;
      }

      TextView codeText = ViewBindings.findChildViewById(rootView, ResourceIds.item_code_text);
      if (codeText == null) {
        id = ResourceIds.item_code_text;
        break missingId;
      }

      TextView changeText = ViewBindings.findChildViewById(rootView, ResourceIds.item_change_text);
      if (changeText == null) {
        id = ResourceIds.item_change_text;
        break missingId;
      }

      TextView volumeText = ViewBindings.findChildViewById(rootView, ResourceIds.item_volume_text);
      if (volumeText == null) {
        id = ResourceIds.item_volume_text;
        break missingId;
      }

      // Price is looked up after volume, matching the constructor's argument order.
      TextView priceText = ViewBindings.findChildViewById(rootView, ResourceIds.item_price_text);
      if (priceText == null) {
        id = ResourceIds.item_price_text;
        break missingId;
      }

      View divider = ViewBindings.findChildViewById(rootView, ResourceIds.divider);
      if (divider == null) {
        id = ResourceIds.divider;
        break missingId;
      }

      // The cast requires the root to be the row's ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AdapterHomeOpenMarketItemBinding((ConstraintLayout) rootView, leftLayout,
          rightLayout, nameText, codeText, changeText, volumeText, priceText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
