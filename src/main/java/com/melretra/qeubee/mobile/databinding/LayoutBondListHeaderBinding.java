/*
 * Binds a list header rooted at a ConstraintLayout: four ImageViews, two sort groups, two
 * column-header ConstraintLayouts and four header TextViews. bind resolves the twelve children in
 * a fixed order under the root and throws a NullPointerException naming the first id it cannot
 * find. The inflate overloads only create the root and hand it to bind. Each field's type must
 * match the view class behind its id in the layout, because the generic lookup result is cast to
 * that type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class LayoutBondListHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final ImageView iconFour;

  public final ConstraintLayout sortGroupOne;

  public final LinearLayout sortGroupTwo;

  public final ConstraintLayout columnHeaderOne;

  public final ConstraintLayout columnHeaderTwo;

  public final TextView headerTextOne;

  public final TextView headerTextTwo;

  public final TextView headerTextThree;

  public final TextView headerTextFour;

  /**
   * Stores the twelve views and the root as given; only bind checks them for null.
   */
  public LayoutBondListHeaderBinding(ConstraintLayout rootView,
      ImageView iconOne, ImageView iconTwo, ImageView iconThree,
      ImageView iconFour, ConstraintLayout sortGroupOne,
      LinearLayout sortGroupTwo, ConstraintLayout columnHeaderOne,
      ConstraintLayout columnHeaderTwo, TextView headerTextOne,
      TextView headerTextTwo, TextView headerTextThree,
      TextView headerTextFour) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.sortGroupOne = sortGroupOne;
    this.sortGroupTwo = sortGroupTwo;
    this.columnHeaderOne = columnHeaderOne;
    this.columnHeaderTwo = columnHeaderTwo;
    this.headerTextOne = headerTextOne;
    this.headerTextTwo = headerTextTwo;
    this.headerTextThree = headerTextThree;
    this.headerTextFour = headerTextFour;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes get no LayoutParams until the header is added
   * to a container.
   */
  public static LayoutBondListHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondListHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the header root, not the parent; the parent is used
    // only to build LayoutParams.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_list_header, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes its id before searching, so the id left in id after a break always names the
   * view that was missing.
   */
  public static LayoutBondListHeaderBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be named.
    int id;
    missingId: {
      id = ResourceIds.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ResourceIds.iconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ResourceIds.iconThree;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = ResourceIds.iconFour;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      // The two sort groups have different types, ConstraintLayout and LinearLayout. A view of the
      // wrong class under either id makes this assignment throw ClassCastException instead of
      // returning null.
      id = ResourceIds.sortGroupOne;
      ConstraintLayout sortGroupOne = ViewBindings.findChildViewById(rootView, id);
      if (sortGroupOne == null) {
        break missingId;
      }

      id = ResourceIds.sortGroupTwo;
      LinearLayout sortGroupTwo = ViewBindings.findChildViewById(rootView, id);
      if (sortGroupTwo == null) {
        break missingId;
      }

      id = ResourceIds.columnHeaderOne;
      ConstraintLayout columnHeaderOne = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderOne == null) {
        break missingId;
      }

      id = ResourceIds.columnHeaderTwo;
      ConstraintLayout columnHeaderTwo = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderTwo == null) {
        break missingId;
      }

      id = ResourceIds.headerTextOne;
      TextView headerTextOne = ViewBindings.findChildViewById(rootView, id);
      if (headerTextOne == null) {
        break missingId;
      }

      id = ResourceIds.headerTextTwo;
      TextView headerTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (headerTextTwo == null) {
        break missingId;
      }

      id = ResourceIds.headerTextThree;
      TextView headerTextThree = ViewBindings.findChildViewById(rootView, id);
      if (headerTextThree == null) {
        break missingId;
      }

      id = ResourceIds.headerTextFour;
      TextView headerTextFour = ViewBindings.findChildViewById(rootView, id);
      if (headerTextFour == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutBondListHeaderBinding((ConstraintLayout) rootView, iconOne, iconTwo,
          iconThree, iconFour, sortGroupOne, sortGroupTwo, columnHeaderOne, columnHeaderTwo,
          headerTextOne, headerTextTwo, headerTextThree, headerTextFour);
    }
    // For example, if headerTextThree is absent, the first ten views found are dropped and the
    // message carries the resource name of ResourceIds.headerTextThree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
