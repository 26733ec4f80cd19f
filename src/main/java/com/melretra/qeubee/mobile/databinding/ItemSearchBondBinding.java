/*
 * Binds item_search_bond. inflate builds the tree from that layout, and bind locates a
 * content_layout ConstraintLayout, an ImageView and three text views beneath the root. If a lookup
 * fails, bind stops and throws NullPointerException with the name of the missing id. Callers use
 * the final fields to fill the row and getRoot to place it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchBondBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds bond_icon. The cast in bind throws ClassCastException if the view with that id is not an
   * ImageView.
   */
  @NonNull
  public final ImageView icon;

  /**
   * firstTextView, secondTextView and thirdTextView hold search_bond_leading_text,
   * search_bond_middle_text and search_bond_trailing_text, in that order.
   */
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  /**
   * Assigns without checks; only bind confirms that each view exists under the root.
   */
  public ItemSearchBondBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params because attachToRoot is false. A null parent combined
    // with attachToParent true makes addView throw.
    View root = inflater.inflate(ResourceIdsLayout.item_search_bond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBondBinding bind(@NonNull View rootView) {
    int id;
    // The order is container, icon, leading, middle, trailing. Example: if bond_icon is absent,
    // the block exits at the second step with id equal to bond_icon, and the text views are never
    // searched.
    missingId: {
      id = ResourceIds2.content_layout;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.bond_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds2.search_bond_leading_text;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds2.search_bond_middle_text;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds2.search_bond_trailing_text;
      TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root throws ClassCastException only
      // when all five children were found.
      return new ItemSearchBondBinding((ConstraintLayout) rootView, container, icon, firstTextView,
          secondTextView, thirdTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
