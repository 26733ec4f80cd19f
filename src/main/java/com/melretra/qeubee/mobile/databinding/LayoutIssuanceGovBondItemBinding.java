/*
 * Exposes the views of the layout_issuance_gov_bond_item layout, whose root is a CardView, as
 * final fields: three icons, four text labels and eight rows. Each row is wrapped in a
 * RowItemLayoutBinding instead of being kept as a raw view, so a row's own children are reached
 * through that nested binding. The inflate overloads build the view tree and pass its root to
 * bind. bind resolves every id in turn and throws on the first one missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutIssuanceGovBondItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  /**
   * A nested binding over the view found at ResourceIds2.rowItem1. The field name row1 does not
   * match that id name.
   */
  @NonNull
  public final RowItemLayoutBinding row1;

  @NonNull
  public final RowItemLayoutBinding row2;

  @NonNull
  public final RowItemLayoutBinding row3;

  @NonNull
  public final RowItemLayoutBinding row4;

  @NonNull
  public final RowItemLayoutBinding row5;

  @NonNull
  public final RowItemLayoutBinding row6;

  @NonNull
  public final RowItemLayoutBinding row7;

  @NonNull
  public final RowItemLayoutBinding row8;

  /**
   * Parameters run icons, then rows, then labels, matching bind's lookup order. All rows share one
   * type and all labels another, so swapped arguments still compile.
   */
  public LayoutIssuanceGovBondItemBinding(@NonNull CardView rootView, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull RowItemLayoutBinding row1,
      @NonNull RowItemLayoutBinding row2, @NonNull RowItemLayoutBinding row3,
      @NonNull RowItemLayoutBinding row4, @NonNull RowItemLayoutBinding row5,
      @NonNull RowItemLayoutBinding row6, @NonNull RowItemLayoutBinding row7,
      @NonNull RowItemLayoutBinding row8, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView label4) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.row6 = row6;
    this.row7 = row7;
    this.row8 = row8;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIssuanceGovBondItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIssuanceGovBondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attachment is done by addView.
    // That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.layout_issuance_gov_bond_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIssuanceGovBondItemBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that yields null breaks out with id still set to that view's id. Only the
    // return inside the block avoids the exception below.
    missingId: {
      id = ResourceIds2.icon1;
      ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = ResourceIds2.icon2;
      ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = ResourceIds2.icon3;
      ImageView icon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = ResourceIds2.rowItem1;
      // Rows are fetched as plain View without a cast, since the row is passed straight to
      // RowItemLayoutBinding.bind.
      View row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }
      // Each row is bound right after its null check, before the next id is looked up, so rows are
      // wrapped in order from rowItem1 to rowItem8.
      RowItemLayoutBinding binding_row1 = RowItemLayoutBinding.bind(row1);

      id = ResourceIds2.rowItem2;
      View row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_row2 = RowItemLayoutBinding.bind(row2);

      id = ResourceIds2.rowItem3;
      View row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_row3 = RowItemLayoutBinding.bind(row3);

      id = ResourceIds2.rowItem4;
      View row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_row4 = RowItemLayoutBinding.bind(row4);

      id = ResourceIds2.rowItem5;
      View row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_row5 = RowItemLayoutBinding.bind(row5);

      id = ResourceIds2.rowItem6;
      View row6 = ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_row6 = RowItemLayoutBinding.bind(row6);

      id = ResourceIds2.rowItem7;
      View row7 = ViewBindings.findChildViewById(rootView, id);
      if (row7 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_row7 = RowItemLayoutBinding.bind(row7);

      id = ResourceIds2.rowItem8;
      View row8 = ViewBindings.findChildViewById(rootView, id);
      if (row8 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_row8 = RowItemLayoutBinding.bind(row8);

      // The labels use ids textView20 to textView23, which the horizontal-scroll item bindings in
      // this package do not look up.
      id = ResourceIds2.textView20;
      TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ResourceIds2.textView21;
      TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ResourceIds2.textView22;
      TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds2.textView23;
      TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      // The cast to CardView happens only here, so a root of another type fails with
      // ClassCastException after every child was found.
      return new LayoutIssuanceGovBondItemBinding((CardView) rootView, icon1, icon2, icon3,
          binding_row1, binding_row2, binding_row3, binding_row4, binding_row5, binding_row6,
          binding_row7, binding_row8, label1, label2, label3, label4);
    }
    // For example, a layout without rowItem5 binds rows 1 to 4, breaks with id set to rowItem5,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
