/*
 * Holds typed references to the views of the layout_issuance_local_bond_item layout: a CardView
 * root with two icons, seven nested row sub-layouts and five text views. inflate builds the view
 * tree from that layout and passes it to bind. bind looks up each child by id in a fixed order,
 * wraps each row view in a RowItemLayoutBinding, and only then calls the constructor. A child that
 * cannot be found ends the lookup and is reported by its resource name, so a caller gets either a
 * binding with every field set or an exception.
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

/**
 * Each field is final and assigned once in the constructor, so a binding keeps pointing at the
 * views it was created from.
 */
public final class LayoutIssuanceLocalBondItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it receives to CardView,
   * so the layout's top element must be a CardView.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  /**
   * The seven row fields hold nested bindings rather than raw views, so callers reach a row's own
   * bound views through row1 to row7.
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
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  /**
   * Stores the already-resolved views as given and does no lookups or checks of its own, so
   * nothing here ties the arguments to one layout.
   */
  public LayoutIssuanceLocalBondItemBinding(@NonNull CardView rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull RowItemLayoutBinding row1,
      @NonNull RowItemLayoutBinding row2, @NonNull RowItemLayoutBinding row3,
      @NonNull RowItemLayoutBinding row4, @NonNull RowItemLayoutBinding row5,
      @NonNull RowItemLayoutBinding row6, @NonNull RowItemLayoutBinding row7,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText,
      @NonNull TextView dateText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.row6 = row6;
    this.row7 = row7;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.dateText = dateText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIssuanceLocalBondItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater has no container to build layout params from the root
    // element's XML size attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIssuanceLocalBondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call, so inflate returns the new root rather than the
    // parent. parent is passed only so the inflater can build layout params that fit that
    // container. Attaching, when asked for, is done by the explicit addView below.
    View root = inflater.inflate(ResourceIdsLayout.layout_issuance_local_bond_item, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must not be null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree with these ids, not only one made by inflate; the checks below are what
   * guarantee the fields are non-null.
   */
  @NonNull
  public static LayoutIssuanceLocalBondItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // id holds the id that was last looked up, so after a break it names exactly the child that
    // was missing; this is why it is declared outside the block.
    missingId: {
      // Lookups run in this order: left icon, right icon, rows 1 to 7, then the texts. When
      // several children are missing, only the first in that sequence is reported.
      id = ResourceIds2.local_bond_left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds2.local_bond_right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // Each row is bound into its own RowItemLayoutBinding as soon as it is found, so that nested
      // bind runs before the later ids here are checked.
      id = ResourceIds2.local_bond_row1;
      View row1;
      row1 = ViewBindings.findChildViewById(rootView, id);
      RowItemLayoutBinding binding_row1;
      if (row1 != null) {
        binding_row1 = RowItemLayoutBinding.bind(row1);
      } else {
        break missingId;
      }

      id = ResourceIds2.local_bond_row2;
      View row2;
      row2 = ViewBindings.findChildViewById(rootView, id);
      RowItemLayoutBinding binding_row2;
      if (row2 != null) {
        binding_row2 = RowItemLayoutBinding.bind(row2);
      } else {
        break missingId;
      }

      id = ResourceIds2.local_bond_row3;
      View row3;
      row3 = ViewBindings.findChildViewById(rootView, id);
      RowItemLayoutBinding binding_row3;
      if (row3 != null) {
        binding_row3 = RowItemLayoutBinding.bind(row3);
      } else {
        break missingId;
      }

      id = ResourceIds2.local_bond_row4;
      View row4;
      row4 = ViewBindings.findChildViewById(rootView, id);
      RowItemLayoutBinding binding_row4;
      if (row4 != null) {
        binding_row4 = RowItemLayoutBinding.bind(row4);
      } else {
        break missingId;
      }

      id = ResourceIds2.local_bond_row5;
      View row5;
      row5 = ViewBindings.findChildViewById(rootView, id);
      RowItemLayoutBinding binding_row5;
      if (row5 != null) {
        binding_row5 = RowItemLayoutBinding.bind(row5);
      } else {
        break missingId;
      }

      id = ResourceIds2.local_bond_row6;
      View row6;
      row6 = ViewBindings.findChildViewById(rootView, id);
      RowItemLayoutBinding binding_row6;
      if (row6 != null) {
        binding_row6 = RowItemLayoutBinding.bind(row6);
      } else {
        break missingId;
      }

      id = ResourceIds2.local_bond_row7;
      View row7;
      row7 = ViewBindings.findChildViewById(rootView, id);
      RowItemLayoutBinding binding_row7;
      if (row7 != null) {
        binding_row7 = RowItemLayoutBinding.bind(row7);
      } else {
        break missingId;
      }

      // The five text views are plain lookups with no nesting; each must exist somewhere below
      // rootView, at any depth.
      id = ResourceIds2.local_bond_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.local_bond_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.local_bond_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.local_bond_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds2.local_bond_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast fails with ClassCastException
      // if rootView is not a CardView, and that happens only after every child was found.
      return new LayoutIssuanceLocalBondItemBinding((CardView) rootView, leftIcon, rightIcon,
          binding_row1, binding_row2, binding_row3, binding_row4, binding_row5, binding_row6,
          binding_row7, titleText, subtitleText, valueText, dateText, statusText);
    }
    // Turns the numeric id into its full resource name (package:type/entry form), so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, an absent title text yields a message ending in the entry name
    // local_bond_title_text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
